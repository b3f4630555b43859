package com.xiaomi.ai.api.intent.domain;

import app.naming.IntentReader;

import node.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import errors.IntentParseException;

/**
 * Intent in the general domain whose only payload is the entity type marker T. Every nested class
 * below implements EntityType, has no fields, and can serve as T.
 */
public class UnknownIntent<T extends EntityType> extends IntentionEntity<T, general> {
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null; set it with setEntityType before writing, since write reads this
     * field directly.
     */
    public UnknownIntent() {
    }

    public UnknownIntent(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * Parsing of the marker is left to IntentUtils.readEntityType, which gets the literal
     * "UnknownIntent" and the version exactly as passed. The raw return type means the caller's T
     * is unchecked.
     */
    public static UnknownIntent read(IntentReader reader, Optional<String> version) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return new UnknownIntent<>(IntentUtils.readEntityType(reader, "UnknownIntent", version));
    }

    /**
     * Only entity_type is serialized; the intent adds nothing of its own. A null val throws
     * NullPointerException when the field is read.
     */
    public static IntentReader write(UnknownIntent val) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return (IntentWriter) IntentUtils.writeEntityType(val.entity_type);
    }

    /**
     * Returns the stored marker unchanged, so it is null for an instance built with the no-arg
     * constructor and never given a type.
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
     * Returns this so construction can be chained; null is accepted without a check.
     */
    @Required
    public UnknownIntent setEntityType(T val) {
        entity_type = val;
        return this;
    }

    /**
     * Field-less marker: read takes nothing from the reader, and write never looks at its
     * argument. Any two weather instances therefore produce the same output.
     */
    public static class weather
            implements EntityType {

        /**
         * The reader is never touched, so the stream position is left as it was. None of the
         * declared checked exceptions can be thrown by this body, but callers must still handle
         * them.
         */
        public static weather read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new weather();
        }

        /**
         * The argument is never read, so null is accepted. The result is whatever
         * IntentUtils.objectMapper.t() returns, the same call every marker's write makes.
         */
        public static IntentWriter write(weather intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Same shape as weather: no state, reader and argument ignored.
     */
    public static class voice
            implements EntityType {

        public static voice read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new voice();
        }

        public static IntentWriter write(voice intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; each read returns a new instance, and write output does not depend on it.
     */
    public static class video
            implements EntityType {

        public static video read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new video();
        }

        public static IntentWriter write(video intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * No fields, so a round trip through write and read gives an equal, new instance.
     */
    public static class transportTicket
            implements EntityType {

        public static transportTicket read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new transportTicket();
        }

        public static IntentWriter write(transportTicket intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; read ignores the reader and write ignores its argument.
     */
    public static class translation
            implements EntityType {

        public static translation read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new translation();
        }

        public static IntentWriter write(translation intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Marker with no fields; its write result matches that of every other marker.
     */
    public static class time
            implements EntityType {

        public static time read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new time();
        }

        public static IntentWriter write(time intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless; read and write do no per-instance work.
     */
    public static class systemControl
            implements EntityType {

        public static systemControl read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new systemControl();
        }

        public static IntentWriter write(systemControl intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less marker; read always succeeds without consuming input.
     */
    public static class stock
            implements EntityType {

        public static stock read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new stock();
        }

        public static IntentWriter write(stock intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; write accepts null because its argument is unused.
     */
    public static class station
            implements EntityType {

        public static station read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new station();
        }

        public static IntentWriter write(station intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * No state to carry; every instance is interchangeable.
     */
    public static class sport
            implements EntityType {

        public static sport read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new sport();
        }

        public static IntentWriter write(sport intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less marker; read returns a fresh instance on every call.
     */
    public static class songlist
            implements EntityType {

        public static songlist read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new songlist();
        }

        public static IntentWriter write(songlist intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless; its serialized form is the shared objectMapper.t() result.
     */
    public static class shopping
            implements EntityType {

        public static shopping read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new shopping();
        }

        public static IntentWriter write(shopping intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Marker with no fields; reader and argument are both unused.
     */
    public static class search
            implements EntityType {

        public static search read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new search();
        }

        public static IntentWriter write(search intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; nothing is read from or written for the instance.
     */
    public static class restriction
            implements EntityType {

        public static restriction read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new restriction();
        }

        public static IntentWriter write(restriction intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less; read leaves the reader untouched.
     */
    public static class repeatme
            implements EntityType {

        public static repeatme read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new repeatme();
        }

        public static IntentWriter write(repeatme intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; all instances serialize identically.
     */
    public static class recipe
            implements EntityType {

        public static recipe read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new recipe();
        }

        public static IntentWriter write(recipe intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * No fields; read never throws from its own body.
     */
    public static class qabot
            implements EntityType {

        public static qabot read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new qabot();
        }

        public static IntentWriter write(qabot intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; write ignores the passed instance, null included.
     */
    public static class playControl
            implements EntityType {

        public static playControl read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new playControl();
        }

        public static IntentWriter write(playControl intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less marker; every read yields a new, equivalent instance.
     */
    public static class picture
            implements EntityType {

        public static picture read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new picture();
        }

        public static IntentWriter write(picture intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless; reader and argument are not consulted.
     */
    public static class phoneCall
            implements EntityType {

        public static phoneCall read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new phoneCall();
        }

        public static IntentWriter write(phoneCall intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Marker without state; output is the same for every instance.
     */
    public static class person
            implements EntityType {

        public static person read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new person();
        }

        public static IntentWriter write(person intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less; read consumes no input from the reader.
     */
    public static class news
            implements EntityType {

        public static news read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new news();
        }

        public static IntentWriter write(news intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; write does not read its argument.
     */
    public static class music
            implements EntityType {

        public static music read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new music();
        }

        public static IntentWriter write(music intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * No fields; all instances are interchangeable.
     */
    public static class miot
            implements EntityType {

        public static miot read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new miot();
        }

        public static IntentWriter write(miot intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; read returns a new instance without parsing.
     */
    public static class michat
            implements EntityType {

        public static michat read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new michat();
        }

        public static IntentWriter write(michat intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less; serialized form does not depend on the instance.
     */
    public static class medical
            implements EntityType {

        public static medical read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new medical();
        }

        public static IntentWriter write(medical intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; both static methods ignore their parameters.
     */
    public static class map
            implements EntityType {

        public static map read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new map();
        }

        public static IntentWriter write(map intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * No state; read leaves the reader where it was.
     */
    public static class lottery
            implements EntityType {

        public static lottery read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new lottery();
        }

        public static IntentWriter write(lottery intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less marker; write accepts null since the argument is unused.
     */
    public static class leisurefood
            implements EntityType {

        public static leisurefood read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new leisurefood();
        }

        public static IntentWriter write(leisurefood intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless; each read creates a fresh, equivalent instance.
     */
    public static class joke
            implements EntityType {

        public static joke read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new joke();
        }

        public static IntentWriter write(joke intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Marker with no fields; write output is shared with every other marker.
     */
    public static class help
            implements EntityType {

        public static help read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new help();
        }

        public static IntentWriter write(help intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless; neither method inspects its parameter.
     */
    public static class game
            implements EntityType {

        public static game read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new game();
        }

        public static IntentWriter write(game intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less marker; read performs no parsing.
     */
    public static class folkcustom
            implements EntityType {

        public static folkcustom read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new folkcustom();
        }

        public static IntentWriter write(folkcustom intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * No state; all instances serialize the same way.
     */
    public static class findphone
            implements EntityType {

        public static findphone read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new findphone();
        }

        public static IntentWriter write(findphone intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; reader and argument are ignored.
     */
    public static class dictionary
            implements EntityType {

        public static dictionary read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new dictionary();
        }

        public static IntentWriter write(dictionary intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less; read never consumes input.
     */
    public static class constellation
            implements EntityType {

        public static constellation read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new constellation();
        }

        public static IntentWriter write(constellation intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless marker; write's result does not depend on the instance.
     */
    public static class composition
            implements EntityType {

        public static composition read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new composition();
        }

        public static IntentWriter write(composition intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * No fields; every instance is equivalent.
     */
    public static class commonControl
            implements EntityType {

        public static commonControl read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new commonControl();
        }

        public static IntentWriter write(commonControl intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless; read returns a new instance each call.
     */
    public static class camera
            implements EntityType {

        public static camera read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new camera();
        }

        public static IntentWriter write(camera intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less marker; write ignores its argument, so null is accepted.
     */
    public static class baike
            implements EntityType {

        public static baike read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new baike();
        }

        public static IntentWriter write(baike intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless; neither read nor write uses its parameter.
     */
    public static class auto
            implements EntityType {

        public static auto read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new auto();
        }

        public static IntentWriter write(auto intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Marker with no fields; serialized output is the shared result.
     */
    public static class attraction
            implements EntityType {

        public static attraction read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new attraction();
        }

        public static IntentWriter write(attraction intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless; read leaves the reader untouched.
     */
    public static class arith
            implements EntityType {

        public static arith read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new arith();
        }

        public static IntentWriter write(arith intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Field-less marker; all instances are interchangeable.
     */
    public static class appControl
            implements EntityType {

        public static appControl read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new appControl();
        }

        public static IntentWriter write(appControl intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * Stateless; read and write do no work tied to the instance.
     */
    public static class ancientPoem
            implements EntityType {

        public static ancientPoem read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new ancientPoem();
        }

        public static IntentWriter write(ancientPoem intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

    /**
     * No fields; read always returns a fresh instance without parsing.
     */
    public static class alarm
            implements EntityType {

        public static alarm read(IntentReader reader)
                throws IntentParseException, InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            return new alarm();
        }

        public static IntentWriter write(alarm intent)
                throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.t();
        }

    }

}
