// Stand-in for the vendor speech SDK's ErrorCapability: the app's handler for engine errors.
package com.xiaomi.ai.android.capability;

import com.xiaomi.ai.error.AivsError;

public abstract class ErrorCapability {
    public abstract void onError(AivsError error);
}
