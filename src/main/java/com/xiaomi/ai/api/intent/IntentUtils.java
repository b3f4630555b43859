/*
 * Converts the intent model between Java objects and Jackson trees by two routes: the shared
 * objectMapper, extended by IntentModule for Optional, wire-named types and Miai values, and
 * reflective calls to the static read(JsonNode) and write(...) methods that entity, action and
 * domain classes define. A slot travels as an object whose "values" array readSlot and writeSlot
 * walk, sending EntityType values the reflective way and the rest through the mapper. Intentions
 * and dialog tasks are read with their slots still a JsonNode, so writeSlots takes raw trees as
 * well as typed slots when they are written back.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.deser.std.ReferenceTypeDeserializer;
import com.fasterxml.jackson.databind.deser.std.StdDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeDeserializer;
import com.fasterxml.jackson.databind.jsontype.TypeSerializer;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.databind.ser.Serializers;
import com.fasterxml.jackson.databind.ser.std.ReferenceTypeSerializer;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.fasterxml.jackson.databind.type.ReferenceType;
import com.fasterxml.jackson.databind.type.TypeBindings;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.type.TypeModifier;
import com.fasterxml.jackson.databind.util.ClassUtil;
import com.fasterxml.jackson.databind.util.NameTransformer;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the intent model as JSON trees. Beans go field by field under their field
 * names, an empty Optional is left out, enums (and other types with a static String write and a
 * static read(String)) go by their wire names, and a Miai value keeps its JSON as it came.
 */
public class IntentUtils {
    /**
     * Only fields are seen, of any visibility, so getters and setters never add or rename
     * properties. NON_ABSENT drops null fields and, because IntentModule turns Optional into a
     * reference type, empty Optionals too. Unknown JSON keys are skipped rather than failing a
     * read, and a bean with no fields is written as {} instead of throwing.
     */
    public static final ObjectMapper objectMapper = new ObjectMapper()
            .registerModule(new IntentModule())
            .setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setSerializationInclusion(JsonInclude.Include.NON_ABSENT)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

    /** Reads {"values": [...]} into a slot; a missing node gives null. */
    public static <T> Slot<T> readSlot(JsonNode node, Class<T> type) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // A missing slot stays null, but a node with no "values" key gives an empty slot, since
        // path() yields a missing node that iterates as nothing.
        if (node == null) {
            return null;
        }
        List<T> values = new ArrayList<T>();
        for (JsonNode value : node.path("values")) {
            // Each element is converted on its own, so one element that cannot be read fails the
            // whole slot.
            values.add(readValue(value, type));
        }
        return new Slot<T>(values);
    }

    /** Reads a slot whose values have type arguments, such as a list of beans. */
    public static <T> Slot<T> readSlot(JsonNode node, JavaType type) throws JsonProcessingException {
        if (node == null) {
            return null;
        }
        List<T> values = new ArrayList<T>();
        for (JsonNode value : node.path("values")) {
            // Goes straight to the mapper with no EntityType dispatch; the JavaType carries type
            // arguments that a Class cannot, e.g. a list of AppInfo records per value.
            values.add(objectMapper.<T>treeToValue(value, type));
        }
        return new Slot<T>(values);
    }

    @SuppressWarnings("unchecked")
    private static <T> T readValue(JsonNode value, Class<T> type) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // When the requested type is a JsonNode kind that the element already is, such as
        // JsonNode.class itself, the tree is returned untouched.
        if (type.isInstance(value)) {
            return (T) value;
        }
        if (EntityType.class.isAssignableFrom(type)) {
            // Entity types are built by their own public static read(JsonNode); a missing method
            // throws NoSuchMethodException and a failure inside it comes out as
            // InvocationTargetException.
            return (T) type.getMethod("read", JsonNode.class).invoke(null, value);
        }
        // Everything else goes through the mapper, so a type with a static read(String) is read by
        // its wire name, e.g. "RecentCall" becomes FilterType.RecentCall.
        return objectMapper.treeToValue(value, type);
    }

    public static JsonNode writeSlot(Object slot) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ArrayNode values = objectMapper.createArrayNode();
        for (Object value : ((Slot<?>) slot).getValues()) {
            // Entity values go through their own static write, others through the mapper, so enums
            // come out as their wire-name strings.
            values.add(value instanceof EntityType ? writeEntityType((EntityType) value) : toJsonNode(value));
        }
        ObjectNode node = objectMapper.createObjectNode();
        node.set("values", values);
        return node;
    }

    /**
     * Reads the entity choice of a domain: the nested class of that name in the domain class
     * (a domain here or in the domain package; "__" is put before a name that is a Java keyword,
     * or "_" after it).
     * No choice, or one the domain does not have, gives general.
     */
    @SuppressWarnings("unchecked")
    public static <T extends EntityType> T readEntityType(JsonNode node, String domain, Optional<String> entityChoice) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Stays general when there is no choice or when no candidate class below is an EntityType.
        Class<?> type = general.class;
        if (entityChoice.isPresent()) {
            String pkg = IntentUtils.class.getPackage().getName();
            // The domain package is tried before the intent package; the "$" makes each name a
            // nested class of the domain class.
            for (String name : new String[]{pkg + ".domain." + domain + "$", pkg + "." + domain + "$"}) {
                Class<?> found = findClass(name + entityChoice.get());
                // The plain name is tried first, then with "__" in front, then with "_" after;
                // e.g. choice "switch" in WindowOpener finds no WindowOpener$switch and settles on
                // WindowOpener$__switch, while "record" ends at record_.
                found = found != null ? found : findClass(name + "__" + entityChoice.get());
                found = found != null ? found : findClass(name + entityChoice.get() + "_");
                // A class that exists but is not an EntityType does not stop the search; the next
                // package is tried.
                if (found != null && EntityType.class.isAssignableFrom(found)) {
                    type = found;
                    break;
                }
            }
        }
        // The chosen class must have a public static read(JsonNode); it is invoked with a null
        // receiver.
        return (T) type.getMethod("read", JsonNode.class).invoke(null, node);
    }

    private static Class<?> findClass(String name) {
        try {
            // Class.forName also initializes the class it loads; only a missing class maps to
            // null, other loading errors still propagate.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public static JsonNode writeEntityType(EntityType entity) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The write method is looked up with the entity's runtime class as the exact parameter
        // type, so a write declared only for a supertype is not found and NoSuchMethodException is
        // thrown.
        return (JsonNode) entity.getClass().getMethod("write", entity.getClass()).invoke(null, entity);
    }

    /** Writes the slots of an intention or a dialog task: as they are, through their own static write, or as a bean. */
    private static JsonNode writeSlots(Object slots) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Slots read by readIntention or readDialogTask are still a JsonNode and are written back
        // unchanged; null stays null.
        if (slots == null || slots instanceof JsonNode) {
            return (JsonNode) slots;
        }
        if (slots instanceof EntityType) {
            return writeEntityType((EntityType) slots);
        }
        Method write = staticMethod(slots.getClass(), "write", slots.getClass());
        // A public static write taking the slots' own class wins; without one the slots are
        // written as a bean through the mapper.
        return write != null ? (JsonNode) write.invoke(null, slots) : toJsonNode(slots);
    }

    public static JsonNode writeIntention(Intention intention) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode node = objectMapper.createObjectNode();
        // put with a null string stores a JSON null, so name, id, category and sub_category are
        // always present keys.
        node.put("name", intention.getName());
        node.put("id", intention.getId());
        if (intention.getInfo() != null) {
            node.set("info", toJsonNode(intention.getInfo()));
        }
        // ObjectNode.set turns a null slots tree into a JSON null rather than dropping the key.
        node.set("slots", writeSlots(intention.getSlots()));
        node.put("category", intention.getCategory());
        node.put("sub_category", intention.getSubCategory());
        if (intention.getTask().isPresent()) {
            // The task must already hold a JsonNode, as readIntention leaves it; any other content
            // fails this cast.
            node.set("task", (JsonNode) intention.getTask().get());
        }
        return node;
    }

    /** Reads an intention whose slots stay JSON; slotAs() reads them as the action later. */
    public static Intention readIntention(JsonNode node) throws JsonProcessingException {
        // Info is read only when the key exists and is not JSON null; otherwise the intention has
        // null info.
        IntentionInfo info = node.hasNonNull("info") ? objectMapper.treeToValue(node.get("info"), IntentionInfo.class) : null;
        // Missing or non-text fields give null through textValue(); slots may be null when the key
        // is absent.
        Intention<JsonNode> intention = new Intention<JsonNode>(node.path("name").textValue(), info, node.get("slots"),
                node.path("category").textValue(), node.path("sub_category").textValue(), node.path("id").textValue());
        // An absent "task" key gives an empty Optional, while an explicit JSON null is a NullNode
        // and so counts as present.
        intention.setTask(Optional.ofNullable(node.get("task")));
        return intention;
    }

    public static JsonNode writeDialogTask(DialogTask task) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        ObjectNode node = objectMapper.createObjectNode();
        node.put("name", task.getName());
        if (task.getAction() != null) {
            // The action is written through its wire name and left out when null.
            node.put("action", DialogTask.DialogAction.write(task.getAction()));
        }
        node.set("slots", writeSlots(task.getSlots()));
        if (task.getError_type().isPresent()) {
            node.put("error_type", DialogTask.ErrorType.write((DialogTask.ErrorType) task.getError_type().get()));
        }
        // focus_slots is written on every call, even when the list is empty, e.g. a freshly built
        // task writes "focus_slots":[].
        node.set("focus_slots", toJsonNode(task.getFocus_slots()));
        return node;
    }

    /** Reads a dialog task whose slots stay JSON; slotAs() reads them by the action. */
    @SuppressWarnings("unchecked")
    public static DialogTask readDialogTask(JsonNode node) throws JsonProcessingException {
        DialogTask<JsonNode> task = new DialogTask<JsonNode>(node.path("name").textValue(),
                DialogTask.DialogAction.read(node.path("action").textValue()), DialogTask.ErrorType.read(node.path("error_type").textValue()));
        if (node.has("slots")) {
            task.setSlots(node.get("slots"));
        }
        if (node.has("focus_slots")) {
            // Read as a raw List, so elements take Jackson's default types (strings for the usual
            // list of slot names).
            task.setFocus_slots(fromJsonNode(node.get("focus_slots"), List.class));
        }
        return task;
    }

    /** Reads an intention's slots as its action, through the action class's static read(JsonNode). */
    public static action readAction(JsonNode node, action.ActionName name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The action class is the class that declares the ActionName type; a top-level ActionName
        // has none and is rejected before any reflection on it.
        Class<?> type = name.getClass().getEnclosingClass();
        if (type == null) {
            throw new NoSuchMethodException("no action class for " + name.intentName());
        }
        // The action class needs a public static read(JsonNode); the result is cast to action.
        return (action) type.getMethod("read", JsonNode.class).invoke(null, node);
    }

    public static String toJsonString(Object value) throws JsonProcessingException {
        // Uses the shared mapper, so the module's Optional and wire-name rules apply to every
        // string written here.
        return objectMapper.writeValueAsString(value);
    }

    public static JsonNode toJsonNode(Object value) {
        return objectMapper.valueToTree(value);
    }

    public static <T> T fromJsonNode(JsonNode node, Class<T> type) throws JsonProcessingException {
        return objectMapper.treeToValue(node, type);
    }

    private static Method staticMethod(Class<?> type, String name, Class<?> parameter) {
        try {
            Method method = type.getMethod(name, parameter);
            // Only public methods, inherited ones included, are seen; an instance method with the
            // same name and parameter gives null so it is never invoked with a null receiver.
            return Modifier.isStatic(method.getModifiers()) ? method : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    /**
     * Jackson's serialize and deserialize methods may only throw IOException, so reflective
     * failures are wrapped to fit through them.
     */
    private static Object invoke(Method method, Object argument) throws IOException {
        try {
            return method.invoke(null, argument);
        } catch (InvocationTargetException | IllegalAccessException e) {
            throw new IOException(e);
        }
    }

    /** Teaches the mapper Optional, wire names and Miai values. */
    private static class IntentModule extends SimpleModule {
        @Override
        public void setupModule(SetupContext context) {
            // Calls the base setup first so the plain SimpleModule registration is kept.
            super.setupModule(context);
            context.addTypeModifier(new TypeModifier() {
                @Override
                public JavaType modifyType(JavaType type, Type jdkType, TypeBindings bindings, TypeFactory typeFactory) {
                    // Leaves other types, and Optionals already upgraded, alone so the upgrade
                    // happens only once per type.
                    if (type.getRawClass() != Optional.class || type.isReferenceType()) {
                        return type;
                    }
                    // Turning Optional<X> into a reference type makes Jackson ask for reference
                    // (de)serializers below and lets NON_ABSENT treat an empty one as absent; a
                    // raw Optional gets an unknown content type.
                    return ReferenceType.upgradeFrom(type, type.containedTypeOrUnknown(0));
                }
            });
            context.addSerializers(new Serializers.Base() {
                @Override
                public JsonSerializer<?> findReferenceSerializer(SerializationConfig config, ReferenceType type, BeanDescription beanDesc,
                        TypeSerializer contentTypeSerializer, JsonSerializer<Object> contentValueSerializer) {
                    // Returning null for other reference types leaves them to Jackson's own
                    // handling.
                    return type.getRawClass() == Optional.class ? new OptionalSerializer(type, contentTypeSerializer, contentValueSerializer) : null;
                }

                @Override
                public JsonSerializer<?> findSerializer(SerializationConfig config, JavaType type, BeanDescription beanDesc) {
                    final Method write = staticMethod(type.getRawClass(), "write", type.getRawClass());
                    // Only a static write returning String qualifies; domain classes whose write
                    // returns a JsonNode fall back to the default serializers.
                    if (write == null || write.getReturnType() != String.class) {
                        return null;
                    }
                    return new StdSerializer<Object>(Object.class) {
                        @Override
                        public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
                            // Writes the wire name as a JSON string, e.g. FilterType.Default
                            // becomes "Default".
                            gen.writeString((String) invoke(write, value));
                        }
                    };
                }
            });
            context.addDeserializers(new Deserializers.Base() {
                @Override
                public JsonDeserializer<?> findReferenceDeserializer(ReferenceType type, DeserializationConfig config, BeanDescription beanDesc,
                        TypeDeserializer contentTypeDeserializer, JsonDeserializer<?> contentDeserializer) {
                    return type.getRawClass() == Optional.class ? new OptionalDeserializer(type, contentTypeDeserializer, contentDeserializer) : null;
                }

                @Override
                public JsonDeserializer<?> findEnumDeserializer(Class<?> type, DeserializationConfig config, BeanDescription beanDesc) {
                    // Enums with a static read(String) are read by wire name; without one, null
                    // lets Jackson use its default enum deserializer.
                    return wireNameDeserializer(type);
                }

                @Override
                public JsonDeserializer<?> findBeanDeserializer(JavaType type, DeserializationConfig config, BeanDescription beanDesc) {
                    final Class<?> raw = type.getRawClass();
                    // All types except Miai values may be wire-named; a null result leaves
                    // Jackson's bean deserializer in charge.
                    if (!Miai.Value.class.isAssignableFrom(raw)) {
                        return wireNameDeserializer(raw);
                    }
                    return new StdDeserializer<Object>(raw) {
                        @Override
                        public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                            // The no-arg constructor may be non-public, since access fixing is
                            // allowed; the whole JSON subtree is then kept raw on the value.
                            Miai.Value value = (Miai.Value) ClassUtil.createInstance(raw, true);
                            value.setJson((JsonNode) p.readValueAsTree());
                            return value;
                        }
                    };
                }
            });
        }

        private static JsonDeserializer<?> wireNameDeserializer(final Class<?> type) {
            final Method read = staticMethod(type, "read", String.class);
            // read must be static, take a String and return exactly this type, or Jackson's
            // default handling stays.
            if (read == null || read.getReturnType() != type) {
                return null;
            }
            return new StdDeserializer<Object>(type) {
                @Override
                public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
                    // getValueAsString gives the text of a scalar and null for an object or array,
                    // so read also decides what those map to; e.g. "nope" becomes
                    // FilterType.Default.
                    return invoke(read, p.getValueAsString());
                }
            };
        }
    }

    private static class OptionalSerializer extends ReferenceTypeSerializer<Optional<?>> {
        OptionalSerializer(ReferenceType type, TypeSerializer vts, JsonSerializer<Object> valueSer) {
            // Static typing is off, so the content serializer is chosen from each value's runtime
            // class.
            super(type, false, vts, valueSer);
        }

        OptionalSerializer(OptionalSerializer base, BeanProperty property, TypeSerializer vts, JsonSerializer<?> valueSer,
                NameTransformer unwrapper, Object suppressableValue, boolean suppressNulls) {
            super(base, property, vts, valueSer, unwrapper, suppressableValue, suppressNulls);
        }

        @Override
        protected ReferenceTypeSerializer<Optional<?>> withResolved(BeanProperty prop, TypeSerializer vts, JsonSerializer<?> valueSer, NameTransformer unwrapper) {
            // Jackson calls this while contextualizing; returning this subclass keeps the Optional
            // accessors below in the resolved serializer.
            return new OptionalSerializer(this, prop, vts, valueSer, unwrapper, _suppressableValue, _suppressNulls);
        }

        @Override
        public ReferenceTypeSerializer<Optional<?>> withContentInclusion(Object suppressableValue, boolean suppressNulls) {
            // Carries the content inclusion rule into a new instance of the same subclass for the
            // same reason.
            return new OptionalSerializer(this, _property, _valueTypeSerializer, _valueSerializer, _unwrapper, suppressableValue, suppressNulls);
        }

        @Override
        protected boolean _isValuePresent(Optional<?> value) {
            // Decides presence for NON_ABSENT, so empty Optionals are left out of written objects.
            return value.isPresent();
        }

        @Override
        protected Object _getReferenced(Optional<?> value) {
            return value.get();
        }

        @Override
        protected Object _getReferencedIfPresent(Optional<?> value) {
            return value.isPresent() ? value.get() : null;
        }
    }

    private static class OptionalDeserializer extends ReferenceTypeDeserializer<Optional<?>> {
        OptionalDeserializer(JavaType type, TypeDeserializer typeDeser, JsonDeserializer<?> deser) {
            // No value instantiator is given; Optionals are built only through referenceValue.
            super(type, null, typeDeser, deser);
        }

        @Override
        protected ReferenceTypeDeserializer<Optional<?>> withResolved(TypeDeserializer typeDeser, JsonDeserializer<?> valueDeser) {
            return new OptionalDeserializer(_fullType, typeDeser, valueDeser);
        }

        @Override
        public Optional<?> getNullValue(DeserializationContext ctxt) {
            // A JSON null becomes an empty Optional, never a null field.
            return Optional.empty();
        }

        @Override
        public Optional<?> referenceValue(Object contents) {
            return Optional.ofNullable(contents);
        }

        @Override
        public Optional<?> updateReference(Optional<?> reference, Object contents) {
            // Replaces rather than merges, so reading into an existing Optional drops its old
            // content.
            return Optional.ofNullable(contents);
        }

        @Override
        public Object getReferenced(Optional<?> reference) {
            return reference.isPresent() ? reference.get() : null;
        }
    }
}
