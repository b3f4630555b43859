/*
 * Holds one intent entity whose concrete type is the type parameter T, and converts it to and from
 * Jackson JSON trees. read passes the incoming node, the fixed label "UnknownIntent" and the
 * optional version to IntentUtils.readEntityType, then wraps the entity it returns. write hands
 * the stored entity to IntentUtils.writeEntityType and returns the tree built there. The field
 * entity_type is the only state, and entity(), the getter and the chained setter all share it. The
 * nested classes are fieldless EntityType markers: each has a static read that ignores its input
 * and a static write that returns IntentUtils.objectMapper.createObjectNode(), so a marker adds no
 * data of its own.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * The second type argument of IntentionEntity is fixed to general while T varies per instance.
 * read, write and setEntityType use the raw type, so T is not checked at those boundaries.
 */
public class UnknownIntent<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null until setEntityType is called; write on such an instance passes null
     * on to IntentUtils.writeEntityType.
     */
    public UnknownIntent() {
    }

    /**
     * Stores the given entity as is, with no null check; read builds every instance it returns
     * through this constructor.
     */
    public UnknownIntent(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * The label "UnknownIntent" and version go to IntentUtils.readEntityType unchanged, and
     * whatever entity it returns becomes entity_type. This method adds no checks, and any of the
     * four declared exceptions raised there reaches the caller untouched.
     */
    public static UnknownIntent read(JsonNode reader, Optional<String> version) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return new UnknownIntent<>(IntentUtils.readEntityType(reader, "UnknownIntent", version));
    }

    /**
     * Reads the private field directly, so a null val throws NullPointerException before any
     * conversion. The cast means a JsonNode that is not an ObjectNode coming back from
     * writeEntityType fails here with ClassCastException, even though the declared return type is
     * JsonNode.
     */
    public static JsonNode write(UnknownIntent val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (ObjectNode) IntentUtils.writeEntityType(val.entity_type);
    }

    /**
     * Gives IntentionEntity the same object as getEntityType, so both views stay in step after
     * setEntityType.
     */
    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public T getEntityType() {
        return entity_type;
    }

    /**
     * Returns this so calls chain, e.g. new UnknownIntent<>().setEntityType(new
     * UnknownIntent.music()); the raw return type drops T, so the chained result needs a cast to
     * get it back.
     */
    @Required
    public UnknownIntent setEntityType(T val) {
        entity_type = val;
        return this;
    }

    /**
     * A fieldless marker usable as T, e.g. UnknownIntent<UnknownIntent.weather>; because it is a
     * static nested class, it needs no enclosing UnknownIntent instance to construct.
     */
    public static class weather
            implements EntityType {

        /**
         * reader is never consulted, so any node, null included, gives a new weather marker, and
         * malformed input goes undetected here.
         */
        public static weather read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new weather();
        }

        /**
         * The argument is never read, so null is accepted. The result is whatever
         * IntentUtils.objectMapper.createObjectNode() returns, the same call every marker's write makes.
         */
        public static ObjectNode write(weather intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Like every marker here, voice has only the implicit no-argument constructor that read calls;
     * declaring a constructor with parameters would break new voice() unless a no-argument one is
     * kept.
     */
    public static class voice
            implements EntityType {

        public static voice read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new voice();
        }

        public static ObjectNode write(voice intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class video
            implements EntityType {

        /**
         * Declares four checked exceptions that its body never throws; code calling it must still
         * catch or declare them.
         */
        public static video read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new video();
        }

        /**
         * Ignores intent, so adding a field to video would not change the output unless this body
         * is changed to write that field.
         */
        public static ObjectNode write(video intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class transportTicket
            implements EntityType {

        public static transportTicket read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Creates a new object on every call with no caching, so two reads give distinct
            // transportTicket instances that compare unequal under the inherited Object.equals.
            return new transportTicket();
        }

        public static ObjectNode write(transportTicket intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * A write followed by a read gives a new translation marker; since the class has no fields,
     * nothing is lost in either direction.
     */
    public static class translation
            implements EntityType {

        public static translation read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new translation();
        }

        public static ObjectNode write(translation intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class time
            implements EntityType {

        /**
         * The parameter is unused; passing the node for this entity, an unrelated node or null all
         * give the same kind of result.
         */
        public static time read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new time();
        }

        public static ObjectNode write(time intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * EntityType cannot require static members, so this read/write pair is a convention; it keeps
     * the same signatures as every other marker in this class.
     */
    public static class systemControl
            implements EntityType {

        public static systemControl read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new systemControl();
        }

        public static ObjectNode write(systemControl intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class stock
            implements EntityType {

        public static stock read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Nothing from reader is forwarded, so read performs no validation and the implicit
            // constructor is the only way the marker is built.
            return new stock();
        }

        public static ObjectNode write(stock intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Holds no state, so any two station instances behave the same, and one can stand in for
     * another wherever T is station.
     */
    public static class station
            implements EntityType {

        public static station read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new station();
        }

        /**
         * intent may be null; the body never dereferences it.
         */
        public static ObjectNode write(station intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class sport
            implements EntityType {

        /**
         * reader is not inspected, so a sport payload with extra fields is accepted and those
         * fields are dropped.
         */
        public static sport read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new sport();
        }

        public static ObjectNode write(sport intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Its class is the only information an instance carries; there is nothing else to compare or
     * copy.
     */
    public static class songlist
            implements EntityType {

        public static songlist read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new songlist();
        }

        /**
         * Gives the same kind of output whichever songlist instance is passed, since nothing is
         * read from the argument.
         */
        public static ObjectNode write(songlist intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Stateless; its serialized form is the shared objectMapper.createObjectNode() result.
     */
    public static class shopping
            implements EntityType {

        /**
         * The returned marker is new and independent of any earlier read; the reader argument
         * plays no part.
         */
        public static shopping read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new shopping();
        }

        public static ObjectNode write(shopping intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Public and static like the other markers, so code outside this file reaches it as
     * UnknownIntent.search without an outer instance.
     */
    public static class search
            implements EntityType {

        public static search read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new search();
        }

        public static ObjectNode write(search intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class restriction
            implements EntityType {

        /**
         * There is no content check: an empty object, an array or a text node all produce the same
         * restriction marker.
         */
        public static restriction read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new restriction();
        }

        public static ObjectNode write(restriction intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class repeatme
            implements EntityType {

        public static repeatme read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // A new repeatme for each call, so comparing two read results with == is always false.
            return new repeatme();
        }

        public static ObjectNode write(repeatme intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class recipe
            implements EntityType {

        public static recipe read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new recipe();
        }

        /**
         * Only the declared parameter type ties this method to recipe; the value itself is
         * ignored, so write(null) works.
         */
        public static ObjectNode write(recipe intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * It has no fields or instance methods of its own beyond those inherited from Object.
     */
    public static class qabot
            implements EntityType {

        public static qabot read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new qabot();
        }

        public static ObjectNode write(qabot intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class playControl
            implements EntityType {

        /**
         * Reader unused; the declared JsonProcessingException can never come from this body.
         */
        public static playControl read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new playControl();
        }

        public static ObjectNode write(playControl intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Marker with no payload; any detail about a picture must live outside this class.
     */
    public static class picture
            implements EntityType {

        public static picture read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new picture();
        }

        /**
         * Ignores the argument, so nothing set on a picture instance can show up in the returned
         * node.
         */
        public static ObjectNode write(picture intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Stateless marker; its read and write stay consistent only in the sense that neither carries
     * data.
     */
    public static class phoneCall
            implements EntityType {

        public static phoneCall read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new phoneCall();
        }

        public static ObjectNode write(phoneCall intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class person
            implements EntityType {

        public static person read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Built through the implicit no-argument constructor; nothing from reader is kept.
            return new person();
        }

        public static ObjectNode write(person intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Example: new UnknownIntent<>(new UnknownIntent.news()) builds an intent whose entity() and
     * getEntityType() both return that news object.
     */
    public static class news
            implements EntityType {

        public static news read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new news();
        }

        public static ObjectNode write(news intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class music
            implements EntityType {

        public static music read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Each call allocates a music marker; callers that need one shared instance must keep
            // it themselves.
            return new music();
        }

        public static ObjectNode write(music intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Same shape as every other marker: no fields, a static read that ignores its input and a
     * static write that ignores its argument.
     */
    public static class miot
            implements EntityType {

        public static miot read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new miot();
        }

        public static ObjectNode write(miot intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // The argument is not touched, so this can be called before any miot exists by passing
            // null.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class michat
            implements EntityType {

        public static michat read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Input is discarded; a michat marker read from any JSON looks the same as one made
            // with new michat().
            return new michat();
        }

        public static ObjectNode write(michat intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * A marker with only its class as content, suitable as T for UnknownIntent.
     */
    public static class medical
            implements EntityType {

        public static medical read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new medical();
        }

        public static ObjectNode write(medical intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // The body is identical to the other markers' write, so changing the output for
            // medical alone means editing only this method.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * The class name map is the nested marker, distinct from java.util.Map, which this file does
     * not import.
     */
    public static class map
            implements EntityType {

        public static map read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // reader is ignored; a missing map payload still yields a marker rather than an error.
            return new map();
        }

        public static ObjectNode write(map intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class lottery
            implements EntityType {

        public static lottery read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // No branching on input, so this never returns null.
            return new lottery();
        }

        public static ObjectNode write(lottery intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Marker class; the pair below is its whole serialization surface within this file.
     */
    public static class leisurefood
            implements EntityType {

        public static leisurefood read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new leisurefood();
        }

        /**
         * Never reads intent, so any leisurefood instance, or null, gives the same kind of node.
         */
        public static ObjectNode write(leisurefood intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class joke
            implements EntityType {

        public static joke read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Returns a fresh joke each time; no state is carried between calls.
            return new joke();
        }

        public static ObjectNode write(joke intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Holds nothing; two help instances differ only by identity.
     */
    public static class help
            implements EntityType {

        public static help read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new help();
        }

        public static ObjectNode write(help intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Output does not depend on the argument, so help markers cannot be told apart from
            // the returned node.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class game
            implements EntityType {

        public static game read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // The reader parameter is present only to match the common read signature; the body
            // never uses it.
            return new game();
        }

        public static ObjectNode write(game intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Another stateless marker; adding state would require changes to both read and write below.
     */
    public static class folkcustom
            implements EntityType {

        public static folkcustom read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new folkcustom();
        }

        public static ObjectNode write(folkcustom intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Because intent is unused, a caller that passes null here gets no
            // NullPointerException.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class findphone
            implements EntityType {

        public static findphone read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Always creates a new findphone, regardless of what reader holds.
            return new findphone();
        }

        public static ObjectNode write(findphone intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Fieldless EntityType marker that needs no setup before use.
     */
    public static class dictionary
            implements EntityType {

        public static dictionary read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new dictionary();
        }

        public static ObjectNode write(dictionary intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Ignores dictionary, so the output is not affected by which instance is written.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class constellation
            implements EntityType {

        public static constellation read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // The reader is never read; any constellation detail in the JSON is discarded.
            return new constellation();
        }

        public static ObjectNode write(constellation intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Marker class whose instances are interchangeable, because nothing is stored in them.
     */
    public static class composition
            implements EntityType {

        public static composition read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new composition();
        }

        public static ObjectNode write(composition intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // The argument is unused, so write works equally with a marker made by read or by new
            // composition().
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class commonControl
            implements EntityType {

        public static commonControl read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // The input node is dropped, so reading never fails on content for this marker.
            return new commonControl();
        }

        public static ObjectNode write(commonControl intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Stateless marker; equality between instances falls back to identity.
     */
    public static class camera
            implements EntityType {

        public static camera read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new camera();
        }

        public static ObjectNode write(camera intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Ignores the camera argument; the node comes from IntentUtils.objectMapper, not from
            // the marker.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class baike
            implements EntityType {

        public static baike read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Creates a new baike with no reference to reader.
            return new baike();
        }

        public static ObjectNode write(baike intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * auto is an ordinary identifier in Java, so it works as a class name like the other markers.
     */
    public static class auto
            implements EntityType {

        public static auto read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new auto();
        }

        public static ObjectNode write(auto intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Never dereferences intent, so passing null is allowed.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class attraction
            implements EntityType {

        public static attraction read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // The result does not depend on reader, so every input maps to the same kind of
            // marker.
            return new attraction();
        }

        public static ObjectNode write(attraction intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Marker with no arithmetic of its own; its class is its only content.
     */
    public static class arith
            implements EntityType {

        public static arith read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new arith();
        }

        public static ObjectNode write(arith intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Ignores arith; the output is built entirely by IntentUtils.objectMapper.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class appControl
            implements EntityType {

        public static appControl read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            // Returns a new appControl each call; no checks run against reader.
            return new appControl();
        }

        public static ObjectNode write(appControl intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * Fieldless marker, used like the others as a possible T.
     */
    public static class ancientPoem
            implements EntityType {

        public static ancientPoem read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new ancientPoem();
        }

        public static ObjectNode write(ancientPoem intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // The argument is not read, so an ancientPoem marker contributes nothing to the node.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    public static class alarm
            implements EntityType {

        /**
         * The last marker repeats the pattern: the input is ignored and a new instance is
         * returned.
         */
        public static alarm read(JsonNode reader)
                throws JsonProcessingException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new alarm();
        }

        public static ObjectNode write(alarm intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // As with every marker's write, the argument is unused and null is accepted.
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

}
