/*
 * Runtime-retained annotation that carries a schema id string, which is empty when none is given.
 */
package app.schema;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SchemaId {
  String id() default "";
}
