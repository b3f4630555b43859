// Stand-in for the vendor speech SDK's AuthCapability: lets the app hand the SDK its advertising id (OAID).
package com.xiaomi.ai.android.capability;

public abstract class AuthCapability {
    public abstract String getOaid();
}
