/*
 * Ignores the name it is given and returns an empty Optional for every input.
 */
package com.xiaomi.ai.api.intent;

import com.xiaomi.common.Optional;

/** Finds the typed action of an intent name. This library registers no action. */
class ActionFormatRegistry {
    static Optional<action.ActionName> findActionName(String name) {
        return Optional.empty();
    }
}
