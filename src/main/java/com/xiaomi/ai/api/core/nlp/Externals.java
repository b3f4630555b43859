/*
 * Holds a shared enum whose constants carry fixed numeric ids; Jackson maps an unrecognized name
 * to UNKNOWN, id 0.
 */
package com.xiaomi.ai.api.core.nlp;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

/**
 * 共享类型
 */
public class Externals {
    public enum PPRejectionType {
        @JsonEnumDefaultValue
        UNKNOWN(0),
        Accept(1),
        Reject(2),
        Unclear(3);

        private int id;

        PPRejectionType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
