/*
 * Declares callbacks for an operation's item batches, updates, integer progress, cancellation, and
 * a final result with a success flag and two strings.
 */
package callback;

import java.util.ArrayList;

/**
 * 结果回调
 */

public interface ResultCallback {

    void onItems(ArrayList data);

    void onUpdate2(ArrayList data);

    void onProgress(int data);

    void onCancel();

    void onResult(boolean isSuccess, String data, String dest);
}
