package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.slots.Miai;

/** A slot value type shared by the domains; it keeps its JSON as it came. */
public class VehiclePosition extends Miai.Value {
}
