// Stand-in for the vendor platform's miui.accounts.ExtraAccountManager (not served by any registry): the
// vendor account is the first account of type "com.xiaomi" in the framework's AccountManager.
package miui.accounts;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public class ExtraAccountManager {
    private static final String ACCOUNT_TYPE = "com.xiaomi";

    public static Account getXiaomiAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        return accounts.length > 0 ? accounts[0] : null;
    }
}
