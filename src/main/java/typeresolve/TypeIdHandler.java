package typeresolve;

import app.io.Generator;
import app.io.GeneratorException;
import app.io.type.WritableTypeId;
import app.naming.PropertyInfo;
import typing.TypeIdResolver;
import typing.TypeSerializer;

/**
 * Resolves ids through a TypeIdResolver and leaves the actual prefix and suffix writing to the
 * Generator.
 */
public abstract class TypeIdHandler extends TypeSerializer
{
    /**
     * Object that handles type id to instance mapping and vice versa
     */
    protected final TypeIdResolver idResolver;

    /**
     * Property to use for including type information, if inclusion
     * method uses one kind or another.
     */
    protected final PropertyInfo typeInfo;

    protected TypeIdHandler(TypeIdResolver idRes, PropertyInfo pntt) {
        idResolver = idRes;
        typeInfo = pntt;
    }
    
    /*
    /**********************************************************
    /* Public API
    /**********************************************************
     */

    @Override
    public String getPropertyName() { return null; }

    /*
    /**********************************************************
    /* Type serialization
    /**********************************************************
     */

    @Override
    public WritableTypeId writeTypePrefix(Generator g,
            WritableTypeId typeIdDef) throws GeneratorException
    {
        // The id is filled in before the prefix is written, so the prefix carries it.
        ensureTypeId(typeIdDef);
        return g.writeTypePrefix(typeIdDef);
    }

    @Override
    public WritableTypeId writeTypeSuffix(Generator g,
            WritableTypeId typeIdDef)
    {
        // No id lookup happens here; the same typeIdDef from the prefix is passed through.
        return g.writeTypeSuffix(typeIdDef);
    }

    protected void ensureTypeId(WritableTypeId typeId) {
        // An id already set by the caller is kept as is.
        if (typeId.id == null) {
            final Object value = typeId.value;
        	Class<?> typeCls = typeId.forClass;
        	
            if (typeCls == null) {
                typeId.id = idFromValue(value);
            } else {
                // A known declared class lets a null value still resolve to an id.
                typeId.id = idFromValueAndType(value, typeCls);
            }
        }
    }

    /**
     * Overridable hook called when no type id could be determined for a value.
     * This only occurs when {@link #idFromValue} and other id-from-value
     * methods return null.
     *
     * @param value Value to use for determining polymorphic type
     */
    protected void onTypeIdMissing(Object value) { }

    /*
    /**********************************************************
    /* Further helper methods
    /**********************************************************
     */

    /**
     * Method called to (try to) figure out external type ID, given
     * configured {@link TypeIdResolver}: returns null if no id available.
     */
    protected String idFromValue(Object value) {
        String id = idResolver.idFromValue(value);
        // A null id is reported through the hook but still returned, so callers must handle null.
        if (id == null) {
            onTypeIdMissing(value);
        }
        return id;
    }

    /**
     * Same as {@link #idFromValue(Object)}, just called when value static type being
     * used is known.
     * Call onTypeIdMissing if type cannot be resolved.
     */
    protected String idFromValueAndType(Object value, Class<?> type) {
        String id = idResolver.idFromValueAndType(value, type);
        if (id == null) {
            onTypeIdMissing(value);
        }
        return id;
    }
}
