/*
 * Callback that receives the highlighted rows once a dial-pad query finishes.
 */
package callback;

import java.util.List;

/**
 * Receives the highlighted rows of a finished dial-pad (T9) query.
 */
public interface QueryCallback {
    void onQueryComplete(List highlights);
}
