// Stand-in for the vendor platform's miui.provider.Recordings (the sound recorder's provider, not
// rebuilt here): the address of its call recordings view.
package miui.provider;

import android.net.Uri;

public class Recordings {

    public static final class CallRecordsView {
        public static final Uri CONTENT_URI = Uri.parse("content://recordings/call_records_view");
    }
}
