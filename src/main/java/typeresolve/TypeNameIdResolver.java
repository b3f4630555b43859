package typeresolve;

import app.config.MapperConfig;
import app.naming.AnnotatedClass;
import app.naming.DatabindContext;
import app.naming.JavaType;
import typing.NamedType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Type id resolver that uses type names declared by annotations as type
 * identifiers, or simple class names where no such name is declared.
 */
public class TypeNameIdResolver extends TypeIdResolverBase
{
    /**
     * Separate Map used for mapping from type to id, used when serializing values
     */
    protected final Map _typeToId;

    /**
     * Separate Map used for mapping from id to type (actual type to use; often
     * but not always same as declared type), used during deserialization.
     */
    protected final Map _idToType;

    protected final MapperConfig _config;

    /**
     * Either map may be null: a resolver built by create for serialization only has no id-to-type
     * map.
     */
    protected TypeNameIdResolver(MapperConfig config, JavaType baseType, Map typeToId, Map idToType) {
        super(baseType, config.getTypeFactory());
        _config = config;
        _typeToId = typeToId;
        _idToType = idToType;
    }

    /**
     * Helper method that returns the class name without its package part.
     */
    protected static String simpleName(Class<?> cls) {
        // Strips the package but keeps any nesting. For example, "a.b.Outer$Inner" becomes
        // "Outer$Inner". A class in the default package is returned unchanged.
        String n = cls.getName();
        final int ix = n.lastIndexOf('.');
        if (ix >= 0) {
            return n.substring(ix+1);
        }
        return n;
    }

    public static TypeNameIdResolver create(MapperConfig config, JavaType baseType, Collection<NamedType> subtypes,
            boolean forSer, boolean forDeser) {

        // sanity check
        if (forSer == forDeser) {
            // Exactly one of forSer and forDeser must be true. Both or neither is rejected.
            throw new IllegalArgumentException();
        }

        Map typeToId = null;
        Map idToType = null;
        if (forSer) {
            typeToId = new HashMap<>();
        }
        if (forDeser) {
            idToType = new HashMap<>();
            // A deserializing resolver still gets a type-to-id map, so idFromClass always has a
            // map it can fill lazily.
            typeToId = new TreeMap<>();
        }

        // With null subtypes both maps start empty, and ids then come only from idFromClass.
        if (subtypes != null) {

            for (NamedType t : subtypes) {
                Class<?> cls = t.getType();
                String id = t.hasName() ? t.getName() : simpleName(cls);
                if (forSer) {
                    // Keyed by class name rather than Class, matching the lookup key in
                    // idFromClass.
                    typeToId.put(cls.getName(), id);
                }
                if (forDeser) {
                    JavaType prev = (JavaType)idToType.get(id);
                    // keep an already registered subtype of this class under the same id
                    if ((prev == null) || !cls.isAssignableFrom(prev.getRawClass())) {
                        // Example: if B extends A and both use id "x", registering A after B keeps
                        // B, while registering B after A replaces A.
                        idToType.put(id, config.constructType(cls));
                    }
                }
            }
        }
        return new TypeNameIdResolver(config, baseType, typeToId, idToType);
    }

    @Override
    public String idFromValue(Object value) {
        // The value must be non-null. Callers with a possibly null value use idFromValueAndType.
        return idFromClass(value.getClass());
    }

    @Override
    public JavaType typeFromId(DatabindContext context, String id) {
        return idToTypeOrNull(id);
    }

    @Override
    public String getDescForKnownTypeIds() {
        // Copies into a sorted set so the listed ids come out in a stable order.
        return new TreeSet<String>(_idToType.keySet()).toString();
    }

    @Override
    public String idFromValueAndType(Object value, Class<?> cls) {
        // For a null value, the id comes from the declared class instead of the runtime class.
        return (value == null) ? idFromClass(cls) : idFromValue(value);
    }

    protected JavaType idToTypeOrNull(String id) {
        return (JavaType) _idToType.get(id);
    }

    protected String idFromClass(Class<?> clazz)
    {
        if (clazz == null) {
            // A null class yields a null id, which TypeIdHandler reports as a missing id.
            return null;
        }
        // normalize through the type factory to get the raw class
        clazz = _typeFactory.constructType(clazz).getRawClass();

        String key = clazz.getName();
        String name;
        // The maps are plain HashMap or TreeMap, so the lookup and insert share one lock. Each id
        // is computed once and then cached.
        synchronized (_typeToId) {
            name = (String) _typeToId.get(key);
            if (name == null) {
                // prefer a type name declared by annotations
                if(_config.isAnnotationProcessingEnabled()) {
                    AnnotatedClass ac = _config.introspectClassAnnotations(clazz);
                    name = _config.getAnnotationIntrospector().findTypeName(ac.getClassInfo());
                }
                // Falls back to the simple class name when annotation processing is off or no type
                // name is declared.
                if (name == null) {
                    name = simpleName(clazz);
                }
                _typeToId.put(key, name);
            }
        }
        return name;
    }

    @Override
    public String toString() {
        return String.format("[%s; id-to-type=%s]", getClass().getName(), _idToType);
    }
}
