package com.xiaomi.ai.api.intent;

/** A bean used as a slot value; IntentUtils maps it field by field. */
public interface DomainType {
}
