/*
 * Groups six knowledge value kinds as nested Miai.Value subclasses. The mapper fills each one with
 * the incoming JSON subtree and writes that tree back unchanged.
 */
package com.xiaomi.ai.api.intent.domain;

import com.xiaomi.ai.api.intent.slots.Miai;

/** Knowledge slot value types; each keeps its JSON as it came. */
public class Knowledge {
    public static class SemanticInfo extends Miai.Value {
    }

    public static class Individual extends Miai.Value {
    }

    public static class Lexicon extends Miai.Value {
    }

    public static class InfoBox extends Miai.Value {
    }

    public static class Relation extends Miai.Value {
    }

    public static class RelationEntity extends Miai.Value {
    }
}
