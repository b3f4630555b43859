/*
 * Base for readers of values that carry type ids. Subclasses supply typed and plain
 * deserialization and the null and empty values, and the static helpers read a single JSON scalar
 * as a basic Java value.
 */
package typing;

import app.naming.DeserializationContext;
import app.naming.PropertyName;
import app.naming.ResolvedType;

import annotation.TypeAnnotations;

import core.JsonParser;
import core.JsonToken;

public abstract class ValueDeserializer {
    public abstract Object deserializeWithType(JsonParser p, DeserializationContext ctxt);

    /**
     * Delegates using the raw class of the resolved type.
     */
    public static Object deserializeScalarValue(JsonParser p, DeserializationContext ctxt, ResolvedType valueType) {
        return deserializeScalarValueAs(p, ctxt, valueType.getRawClass());
    }

    /**
     * Returns a value only when the token's natural Java type can be assigned to valueClass;
     * otherwise, and for a null or non-scalar token, it returns null. For example,
     * VALUE_NUMBER_INT with Number or Object gives an Integer, but with Long or int.class it gives
     * null.
     */
    public static Object deserializeScalarValueAs(JsonParser p, DeserializationContext ctxt, Class valueClass) {
        JsonToken token = p.currentToken();
        if (token == null) {
            return null;
        }
        switch (token) {
            case VALUE_STRING:
                if (valueClass.isAssignableFrom(String.class)) {
                    return p.getText();
                }
                return null;
            case VALUE_NUMBER_INT:
                if (valueClass.isAssignableFrom(Integer.class)) {
                    return Integer.valueOf(p.getIntValue());
                }
                return null;
            case VALUE_NUMBER_FLOAT:
                if (valueClass.isAssignableFrom(Double.class)) {
                    return Double.valueOf(p.getDoubleValue());
                }
                return null;
            case VALUE_TRUE:
                if (valueClass.isAssignableFrom(Boolean.class)) {
                    return true;
                }
                return null;
            case VALUE_FALSE:
                if (valueClass.isAssignableFrom(Boolean.class)) {
                    return false;
                }
                return null;
            default:
                return null;
        }
    }
    public abstract ValueDeserializer withResolvedProperty(PropertyName propName);

    public abstract Class handledType();

    public abstract String getTypeIdName();

    public abstract TypeIdResolver getTypeIdResolver();

    public abstract Object getNullValue(JsonParser jsonParser, DeserializationContext ctxt);

    public abstract Object getEmptyValue(JsonParser p, DeserializationContext ctxt);

    public abstract TypeAnnotations.Inclusion getInclusion();

    public abstract Object deserialize(JsonParser p, DeserializationContext ctxt);

}
