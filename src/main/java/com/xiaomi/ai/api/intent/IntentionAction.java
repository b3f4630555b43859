/*
 * Lets an action report the ActionName that IntentUtils.readAction uses to find its class.
 */
package com.xiaomi.ai.api.intent;

/** An action that an intention's slots can be read as. */
public interface IntentionAction {
    action.ActionName actionName();
}
