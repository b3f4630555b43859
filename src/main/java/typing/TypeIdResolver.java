/*
 * Maps between type ids and types: init receives the base type, ids come from values or
 * value-and-class pairs, and typeFromId turns an id back into a resolved type.
 */
package typing;

import app.naming.ResolvedType;
import app.naming.TypeContext;

public interface TypeIdResolver {
    void init(ResolvedType resolvedType);

    ResolvedType typeFromId(TypeContext typeContext, String str);

    String idFromValue(Object obj);

    String idFromValueAndType(Object obj, Class cls);

    String getDescForKnownTypeIds();

    String getMechanism();

}
