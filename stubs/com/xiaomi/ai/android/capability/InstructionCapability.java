// Stand-in for the vendor speech SDK's InstructionCapability: the app's handler for the cloud's instructions.
package com.xiaomi.ai.android.capability;

import com.xiaomi.ai.api.common.Instruction;

public abstract class InstructionCapability {
    public abstract boolean process(Instruction instruction);
}
