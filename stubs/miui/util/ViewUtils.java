// Stand-in for the vendor platform's miui.util.ViewUtils (not served by any registry): night mode is
// the framework's UI mode of the context.
package miui.util;

import android.content.Context;
import android.content.res.Configuration;

public class ViewUtils {

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
