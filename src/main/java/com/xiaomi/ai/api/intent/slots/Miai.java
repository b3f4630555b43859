/*
 * Gathers the shared slot value kinds. All are subclasses of Value with no fields of their own, so
 * they differ only by type.
 */
package com.xiaomi.ai.api.intent.slots;

import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.JsonNode;

/** The shared slot value types. Each keeps its JSON value as it came (IntentUtils reads and writes it). */
public class Miai {
    public static class Value {
        /**
         * Null until setJson is called; the IntentUtils deserializer sets it to the whole incoming
         * subtree.
         */
        private JsonNode json;

        @JsonValue
        public JsonNode getJson() {
            return json;
        }

        public void setJson(JsonNode json) {
            this.json = json;
        }
    }

    public static class Age extends Value {
    }

    public static class Artist extends Value {
    }

    public static class City extends Value {
    }

    public static class Color extends Value {
    }

    public static class ContentProvider extends Value {
    }

    public static class Country extends Value {
    }

    public static class Currency extends Value {
    }

    public static class Date extends Value {
    }

    public static class Datetime extends Value {
    }

    public static class District extends Value {
    }

    public static class Duration extends Value {
    }

    public static class Episode extends Value {
    }

    public static class Fraction extends Value {
    }

    public static class Location extends Value {
    }

    public static class MovieName extends Value {
    }

    public static class Number extends Value {
    }

    public static class Ordinal extends Value {
    }

    public static class Province extends Value {
    }

    public static class RadioName extends Value {
    }

    public static class Season extends Value {
    }

    public static class Song extends Value {
    }

    public static class Timezone extends Value {
    }

    public static class Town extends Value {
    }
}
