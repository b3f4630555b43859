/*
 * Base for type-id writers. Subclasses write the prefix and suffix around a value, and the shared
 * helpers build the WritableTypeId that says where the id goes, based on this serializer's
 * inclusion style.
 */
package typing;

import util.Assertions;

import app.naming.PropertyName;

import annotation.TypeAnnotations;

import core.JsonException;
import core.JsonGenerator;
import core.JsonToken;

import typeid.WritableTypeId;

public abstract class TypeSerializer {
    public abstract TypeSerializer forProperty(PropertyName propertyName);

    public abstract TypeAnnotations.Inclusion getTypeInclusion();

    public abstract WritableTypeId writeTypePrefix(JsonGenerator g, WritableTypeId typeId) throws JsonException;

    public abstract WritableTypeId writeTypeSuffix(JsonGenerator g, WritableTypeId writableTypeId);

    public abstract String getPropertyName();

    /**
     * Maps the inclusion style to a placement. The three property styles also take
     * getPropertyName(), and the two wrapper styles leave the name unset; for example,
     * EXTERNAL_PROPERTY becomes PARENT_PROPERTY with the property name. Any other style reaches
     * Assertions.fail.
     */
    public WritableTypeId typeWriteContext(Object value, JsonToken valueShape) {
        WritableTypeId typeId = new WritableTypeId(value, valueShape);
        switch (getTypeInclusion()) {
            case EXISTING_PROPERTY:
                typeId.include = WritableTypeId.Include.PAYLOAD_PROPERTY;
                typeId.propertyName = getPropertyName();
                break;
            case EXTERNAL_PROPERTY:
                typeId.include = WritableTypeId.Include.PARENT_PROPERTY;
                typeId.propertyName = getPropertyName();
                break;
            case PROPERTY:
                typeId.include = WritableTypeId.Include.METADATA_PROPERTY;
                typeId.propertyName = getPropertyName();
                break;
            case WRAPPER_ARRAY:
                typeId.include = WritableTypeId.Include.WRAPPER_ARRAY;
                break;
            case WRAPPER_OBJECT:
                typeId.include = WritableTypeId.Include.WRAPPER_OBJECT;
                break;
            default:
                Assertions.fail();
                break;
        }
        return typeId;
    }

    /**
     * Builds the same context and also records the class that the id is taken from.
     */
    public WritableTypeId typeWriteContextForClass(Object value, Class idForValue, JsonToken valueShape) {
        WritableTypeId typeId = typeWriteContext(value, valueShape);
        typeId.valueClass = idForValue;
        return typeId;
    }

    /**
     * Builds the same context with an explicit id value already set.
     */
    public WritableTypeId typeWriteContextForId(Object value, JsonToken valueShape, Object typeId) {
        WritableTypeId wt = typeWriteContext(value, valueShape);
        wt.id = typeId;
        return wt;
    }

}
