/*
 * Declares a single callback that receives a batch of items as a raw ArrayList.
 */
package callback;

import java.util.ArrayList;

public interface ListCallback {
    void onItems(ArrayList data);
}
