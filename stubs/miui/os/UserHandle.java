// Stand-in for the vendor platform's miui.os.UserHandle (not served by any registry): the framework's user id.
package miui.os;

public class UserHandle {

    public static int myUserId() {
        return android.os.UserHandle.myUserId();
    }
}
