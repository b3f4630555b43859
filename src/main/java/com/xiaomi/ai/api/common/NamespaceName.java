/*
 * Runtime-retained annotation on a type that gives a payload class its namespace and name. Neither
 * element has a default, so every use must set both.
 */
package com.xiaomi.ai.api.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** The namespace and name under which a payload class travels. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NamespaceName {
    String name();

    String namespace();
}
