/*
 * Base for a slot entity that exposes its value through __1() or entity() and builds an
 * action.EntityName from class simple names.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Optional;

public abstract class IntentionEntity<A extends EntityType, B extends EntityType> {
    /** A domain overrides either __1() or entity(); each one answers with the other. */
    protected A __1() {
        // Overriding neither method makes the two call each other until StackOverflowError.
        return entity();
    }

    protected A entity() {
        return __1();
    }

    public action.EntityName entityName() {
        Class entityClass = __1().getClass();

        // An entity of type general gives an empty choice.
        Optional<String> entityChoice = (entityClass != general.class) ? Optional.of(entityClass.getSimpleName()) : Optional.empty();
        return new action.EntityName(getClass().getSimpleName(), entityChoice);
    }

}
