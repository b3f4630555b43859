/*
 * Abstract lookup of subtypes, either from an annotated class or from a property together with its
 * base type. Collect and resolve methods exist in both forms, each returning a Collection whose
 * contents the subclass decides.
 */
package typing;

import app.naming.ResolvedType;

import config.MapperConfig;

import introspect.AnnotatedClass;
import introspect.AnnotatedMember;

import java.util.Collection;

public abstract class SubtypeResolver {
    public abstract Collection collectSubtypesByClass(MapperConfig config, AnnotatedClass annotatedClass);

    public abstract Collection collectSubtypesByTypeId(MapperConfig config, AnnotatedMember property, ResolvedType baseType);

    public abstract Collection resolveSubtypesByClass(MapperConfig config, AnnotatedClass rootTypeName);

    public abstract Collection resolveSubtypesByTypeId(MapperConfig config, AnnotatedMember property, ResolvedType baseType);

}
