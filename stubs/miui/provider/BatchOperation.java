// Stand-in for the vendor platform's miui.provider.BatchOperation (not served by any registry):
// collects ContentProviderOperations and applies them through the ContentResolver in one batch.
package miui.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.ArrayList;

public class BatchOperation {
    private final ContentResolver resolver;
    private final String authority;
    private final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

    public BatchOperation(ContentResolver resolver, String authority) {
        this.resolver = resolver;
        this.authority = authority;
    }

    public int size() {
        return operations.size();
    }

    public void add(ContentProviderOperation operation) {
        operations.add(operation);
    }

    /** Applies and clears the collected operations. */
    public void execute() {
        try {
            resolver.applyBatch(authority, operations);
        } catch (RemoteException | OperationApplicationException e) {
            throw new IllegalStateException(e);
        } finally {
            operations.clear();
        }
    }
}
