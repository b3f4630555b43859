/*
 * Configures and builds the type-id serializer and deserializer for a resolved type. init and each
 * with method return a TypeResolverBuilder, so the settings can be chained before calling a build
 * method.
 */
package typing;

import app.naming.DeserializationConfig;
import app.naming.FeatureConfig;
import app.naming.ResolvedType;

import java.util.Collection;

import annotation.TypeAnnotations;

public interface TypeResolverBuilder {
    ValueDeserializer buildTypeDeserializer(DeserializationConfig deserializationConfig, ResolvedType resolvedType, Collection collection);

    TypeSerializer buildTypeSerializer(FeatureConfig serializationConfig, ResolvedType resolvedType, Collection collection);

    Class getDefaultImpl();

    TypeResolverBuilder init(TypeAnnotations.IdSpec idSpec, TypeIdResolver typeIdResolver);

    TypeResolverBuilder withDefaultImpl(Class defaultImpl);

    TypeResolverBuilder withInclusion(TypeAnnotations.Inclusion includeAs);

    TypeResolverBuilder withRequireTypeIdHandling(boolean requireTypeIdHandling);

    TypeResolverBuilder withTypeProperty(String property);
}
