/*
 * Typed actions share this base and answer actionName() from IntentionAction.
 * IntentUtils.readAction finds an action's class as the class that encloses its ActionName.
 * EntityName pairs a domain with an optional choice, the same pair that readEntityType resolves to
 * a nested class.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Optional;

/** Base of the typed actions that an intention's slots can be read as. */
public abstract class action implements IntentionAction {
    /** The intent name, category and sub-category of an action. */
    public interface ActionName {
        String intentName();

        String getCategory();

        String getSubCategory();
    }

    /** An entity's domain and, unless the entity is general, the name of its entity choice. */
    public static class EntityName {
        private final String domain;
        private final Optional<String> choice;

        public EntityName(String domain, Optional<String> choice) {
            this.domain = domain;
            this.choice = choice;
        }

        public String getDomain() {
            return domain;
        }

        public Optional<String> getChoice() {
            return choice;
        }
    }
}
