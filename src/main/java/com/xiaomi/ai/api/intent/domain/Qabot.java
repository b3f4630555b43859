package com.xiaomi.ai.api.intent.domain;

import parsing.IntentParseException;
import app.naming.IntentReader;
import writer.IntentWriter;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Intent entity parameterised by the entity type T it carries. The three slots are optional but
 * never null after construction: both constructors start them as Optional.empty, and the setters
 * turn a null argument into empty.
 */
public class Qabot<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<String>> entity;
    private Optional<Slot<String>> attribute;
    private Optional<Slot<List<EntityLinkingInfo>>> edls;
    @Required
    private T entity_type;

    /**
     * Leaves entity_type null. Call setEntityType before write, entity() or getEntityType if a
     * value is expected.
     */
    public Qabot() {
        this.entity = Optional.empty();
        this.attribute = Optional.empty();
        this.edls = Optional.empty();
    }

    /**
     * Builds a Qabot from the reader. The entity type comes first, then up to three optional
     * slots. A slot is set only when r.u returns true for its key. Otherwise the field stays
     * Optional.empty, so an input with none of the three keys still yields an object with only its
     * entity type set. Any exception from IntentUtils or the reader propagates, and no object is
     * returned.
     */
    public static Qabot read(IntentReader r, Optional<String> type_name) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, IntentParseException {
        // T is decided here, before any slot is read, by readEntityType from the "Qabot" name and
        // type_name. An exception from that call leaves no partly filled object behind. Because
        // the raw Qabot type is used, the compiler does not check T against anything set below.
        Qabot i = new Qabot(IntentUtils.readEntityType(r, "Qabot", type_name));
        if (r.u("entity")) {
            // r.s is called only after r.u returned true for the same key, and the slot value is
            // read as String.
            i.setEntity(IntentUtils.readSlot(r.s("entity"), String.class));
        }
        if (r.u("attribute")) {
            i.setAttribute(IntentUtils.readSlot(r.s("attribute"), String.class));
        }
        if (r.u("edls")) {
            // List.class carries no element type because of erasure. readSlot is told only that
            // the value is a list, and nothing in this method checks that the elements are
            // EntityLinkingInfo.
            i.setEdls(IntentUtils.readSlot(r.s("edls"), List.class));
        }
        return i;
    }

    /**
     * Serialises a Qabot. w.S is called only for slots that are present, so an empty Optional adds
     * nothing for its key. The key strings must stay identical to those given to r.u and r.s in
     * read. The declared return type is IntentReader, so this compiles only because IntentWriter
     * is assignable to IntentReader.
     */
    public static IntentReader write(Qabot i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The writer is seeded with whatever IntentUtils.writeEntityType returns for entity_type.
        // The three slot keys below are then added to that same writer, after the nested entity
        // type's output. If that result is not an IntentWriter, the cast throws
        // ClassCastException.
        IntentWriter w = (IntentWriter) IntentUtils.writeEntityType(i.entity_type);
        if (i.entity.isPresent()) {
            // The raw Slot cast drops the type argument. writeSlot is called the same way for the
            // two String slots and for the list slot.
            w.S("entity", IntentUtils.writeSlot((Slot) i.entity.get()));
        }
        if (i.attribute.isPresent()) {
            w.S("attribute", IntentUtils.writeSlot((Slot) i.attribute.get()));
        }
        if (i.edls.isPresent()) {
            w.S("edls", IntentUtils.writeSlot((Slot) i.edls.get()));
        }
        return w;
    }

    /**
     * Gives IntentionEntity the same value as getEntityType. It is null until one is set.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * Returns the stored Optional itself, which is empty rather than null when the slot was never
     * set or was set to null.
     */
    public Optional<Slot<String>> getAttribute() {
        return this.attribute;
    }

    /**
     * Same as the other getters: never null, empty when edls was not read or was cleared.
     */
    public Optional<Slot<List<EntityLinkingInfo>>> getEdls() {
        return this.edls;
    }

    public Optional<Slot<String>> getEntity() {
        return this.entity;
    }

    @Required
    public T getEntityType() {
        return this.entity_type;
    }

    /**
     * A null argument clears the slot, and write then makes no w.S call for "attribute". Returns
     * this so calls can be chained.
     */
    public Qabot setAttribute(Slot<String> attribute) {
        this.attribute = Optional.ofNullable(attribute);
        return this;
    }

    /**
     * Same null rule as setAttribute: null empties the slot, and write skips "edls".
     */
    public Qabot setEdls(Slot<List<EntityLinkingInfo>> edls) {
        this.edls = Optional.ofNullable(edls);
        return this;
    }

    /**
     * Same null rule: null empties the slot, and write skips "entity".
     */
    public Qabot setEntity(Slot<String> entity) {
        this.entity = Optional.ofNullable(entity);
        return this;
    }

    @Required
    public Qabot setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    /**
     * Sets the entity type at once and starts all three slots empty. This is the state read is in
     * before any slot key is checked.
     */
    public Qabot(T entity_type) {
        this.entity = Optional.empty();
        this.attribute = Optional.empty();
        this.edls = Optional.empty();
        this.entity_type = entity_type;
    }
    /**
     * Entity type with no fields of its own. read ignores the reader and returns a new instance.
     * write returns the writer from IntentUtils.objectMapper.t() with nothing added, so the choice
     * of class is the only thing that differs between these types. The nested types from here to
     * ancientPoem all follow this shape except telltale.
     */
    public static class xiehouyu implements EntityType {
        public static xiehouyu read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            xiehouyu i = new xiehouyu();
            return i;
        }

        public static IntentWriter write(xiehouyu i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class translationEnglish implements EntityType {
        public static translationEnglish read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            translationEnglish i = new translationEnglish();
            return i;
        }

        public static IntentWriter write(translationEnglish i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class touristSpotScenic implements EntityType {
        public static touristSpotScenic read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotScenic i = new touristSpotScenic();
            return i;
        }

        public static IntentWriter write(touristSpotScenic i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class touristSpotProvince implements EntityType {
        public static touristSpotProvince read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotProvince i = new touristSpotProvince();
            return i;
        }

        public static IntentWriter write(touristSpotProvince i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class touristSpotPlace implements EntityType {
        public static touristSpotPlace read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotPlace i = new touristSpotPlace();
            return i;
        }

        public static IntentWriter write(touristSpotPlace i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class touristSpotCounty implements EntityType {
        public static touristSpotCounty read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotCounty i = new touristSpotCounty();
            return i;
        }

        public static IntentWriter write(touristSpotCounty i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class touristSpotCountry implements EntityType {
        public static touristSpotCountry read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotCountry i = new touristSpotCountry();
            return i;
        }

        public static IntentWriter write(touristSpotCountry i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class touristSpotCity implements EntityType {
        public static touristSpotCity read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            touristSpotCity i = new touristSpotCity();
            return i;
        }

        public static IntentWriter write(touristSpotCity i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class timeTime implements EntityType {
        public static timeTime read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            timeTime i = new timeTime();
            return i;
        }

        public static IntentWriter write(timeTime i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class timeFestival implements EntityType {
        public static timeFestival read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            timeFestival i = new timeFestival();
            return i;
        }

        public static IntentWriter write(timeFestival i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    /**
     * The only nested entity type here with fields of its own: seven optional slots. Each starts
     * empty in the constructor, is set by read or a setter, and is never null after construction.
     */
    public static class telltale implements EntityType {
        private Optional<Slot<String>> ref;
        private Optional<Slot<String>> position;
        private Optional<Slot<Miai.Ordinal>> order;
        private Optional<Slot<String>> reverse;
        private Optional<Slot<Miai.Color>> color;
        private Optional<Slot<String>> keywords;
        private Optional<Slot<String>> status;

        public telltale() {
            this.ref = Optional.empty();
            this.position = Optional.empty();
            this.order = Optional.empty();
            this.reverse = Optional.empty();
            this.color = Optional.empty();
            this.keywords = Optional.empty();
            this.status = Optional.empty();
        }

        /**
         * Each of the seven slots is set only when r.u returns true for its key, and the rest stay
         * Optional.empty. order is read as Miai.Ordinal and color as Miai.Color; the other five
         * are read as String. The key strings must match those passed to w.S in write.
         */
        public static telltale read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            telltale i = new telltale();
            if (r.u("ref")) {
                i.setRef(IntentUtils.readSlot(r.s("ref"), String.class));
            }
            if (r.u("position")) {
                i.setPosition(IntentUtils.readSlot(r.s("position"), String.class));
            }
            if (r.u("order")) {
                i.setOrder(IntentUtils.readSlot(r.s("order"), Miai.Ordinal.class));
            }
            if (r.u("reverse")) {
                i.setReverse(IntentUtils.readSlot(r.s("reverse"), String.class));
            }
            if (r.u("color")) {
                i.setColor(IntentUtils.readSlot(r.s("color"), Miai.Color.class));
            }
            if (r.u("keywords")) {
                i.setKeywords(IntentUtils.readSlot(r.s("keywords"), String.class));
            }
            if (r.u("status")) {
                i.setStatus(IntentUtils.readSlot(r.s("status"), String.class));
            }
            return i;
        }

        public static IntentWriter write(telltale i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            // Starts from IntentUtils.objectMapper.t(), not writeEntityType. w.S is called only
            // for present slots, in field declaration order. A telltale with every slot empty
            // therefore returns the same kind of writer as the field-less types.
            IntentWriter w = IntentUtils.objectMapper.t();
            if (i.ref.isPresent()) {
                // No raw cast is needed here, because each Optional already holds a typed Slot.
                w.S("ref", IntentUtils.writeSlot(i.ref.get()));
            }
            if (i.position.isPresent()) {
                w.S("position", IntentUtils.writeSlot(i.position.get()));
            }
            if (i.order.isPresent()) {
                w.S("order", IntentUtils.writeSlot(i.order.get()));
            }
            if (i.reverse.isPresent()) {
                w.S("reverse", IntentUtils.writeSlot(i.reverse.get()));
            }
            if (i.color.isPresent()) {
                w.S("color", IntentUtils.writeSlot(i.color.get()));
            }
            if (i.keywords.isPresent()) {
                w.S("keywords", IntentUtils.writeSlot(i.keywords.get()));
            }
            if (i.status.isPresent()) {
                w.S("status", IntentUtils.writeSlot(i.status.get()));
            }
            return w;
        }

        /**
         * Returns the stored Optional, never null; empty when color was not read or was cleared.
         */
        public Optional<Slot<Miai.Color>> getColor() {
            return this.color;
        }

        public Optional<Slot<String>> getKeywords() {
            return this.keywords;
        }

        public Optional<Slot<Miai.Ordinal>> getOrder() {
            return this.order;
        }

        public Optional<Slot<String>> getPosition() {
            return this.position;
        }

        public Optional<Slot<String>> getRef() {
            return this.ref;
        }

        public Optional<Slot<String>> getReverse() {
            return this.reverse;
        }

        public Optional<Slot<String>> getStatus() {
            return this.status;
        }

        /**
         * A null argument clears the color slot, so write skips "color". Like the other telltale
         * setters, it returns this for chaining.
         */
        public telltale setColor(Slot<Miai.Color> color) {
            this.color = Optional.ofNullable(color);
            return this;
        }

        public telltale setKeywords(Slot<String> keywords) {
            this.keywords = Optional.ofNullable(keywords);
            return this;
        }

        public telltale setOrder(Slot<Miai.Ordinal> order) {
            this.order = Optional.ofNullable(order);
            return this;
        }

        public telltale setPosition(Slot<String> position) {
            this.position = Optional.ofNullable(position);
            return this;
        }

        /**
         * Same null rule as the other setters: null empties the slot, and write then skips "ref".
         */
        public telltale setRef(Slot<String> ref) {
            this.ref = Optional.ofNullable(ref);
            return this;
        }

        public telltale setReverse(Slot<String> reverse) {
            this.reverse = Optional.ofNullable(reverse);
            return this;
        }

        public telltale setStatus(Slot<String> status) {
            this.status = Optional.ofNullable(status);
            return this;
        }
    }


    public static class surnames implements EntityType {
        public static surnames read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            surnames i = new surnames();
            return i;
        }

        public static IntentWriter write(surnames i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class sportsFootballTeam implements EntityType {
        public static sportsFootballTeam read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            sportsFootballTeam i = new sportsFootballTeam();
            return i;
        }

        public static IntentWriter write(sportsFootballTeam i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class shoppingBrand implements EntityType {
        public static shoppingBrand read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            shoppingBrand i = new shoppingBrand();
            return i;
        }

        public static IntentWriter write(shoppingBrand i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class search implements EntityType {
        public static search read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            search i = new search();
            return i;
        }

        public static IntentWriter write(search i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class recipe implements EntityType {
        public static recipe read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            recipe i = new recipe();
            return i;
        }

        public static IntentWriter write(recipe i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class readingBook implements EntityType {
        public static readingBook read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            readingBook i = new readingBook();
            return i;
        }

        public static IntentWriter write(readingBook i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class plant implements EntityType {
        public static plant read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            plant i = new plant();
            return i;
        }

        public static IntentWriter write(plant i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class phonecallOrganization implements EntityType {
        public static phonecallOrganization read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            phonecallOrganization i = new phonecallOrganization();
            return i;
        }

        public static IntentWriter write(phonecallOrganization i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class personUltraman implements EntityType {
        public static personUltraman read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            personUltraman i = new personUltraman();
            return i;
        }

        public static IntentWriter write(personUltraman i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class person implements EntityType {
        public static person read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            person i = new person();
            return i;
        }

        public static IntentWriter write(person i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class networds implements EntityType {
        public static networds read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            networds i = new networds();
            return i;
        }

        public static IntentWriter write(networds i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class music implements EntityType {
        public static music read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            music i = new music();
            return i;
        }

        public static IntentWriter write(music i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class motto implements EntityType {
        public static motto read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            motto i = new motto();
            return i;
        }

        public static IntentWriter write(motto i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class mobileVideoTvSeries implements EntityType {
        public static mobileVideoTvSeries read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mobileVideoTvSeries i = new mobileVideoTvSeries();
            return i;
        }

        public static IntentWriter write(mobileVideoTvSeries i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class mobileVideoFilm implements EntityType {
        public static mobileVideoFilm read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            mobileVideoFilm i = new mobileVideoFilm();
            return i;
        }

        public static IntentWriter write(mobileVideoFilm i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class medicalSpecial implements EntityType {
        public static medicalSpecial read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            medicalSpecial i = new medicalSpecial();
            return i;
        }

        public static IntentWriter write(medicalSpecial i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class medicalHerbal implements EntityType {
        public static medicalHerbal read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            medicalHerbal i = new medicalHerbal();
            return i;
        }

        public static IntentWriter write(medicalHerbal i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class medicalFood implements EntityType {
        public static medicalFood read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            medicalFood i = new medicalFood();
            return i;
        }

        public static IntentWriter write(medicalFood i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class medicalDisease implements EntityType {
        public static medicalDisease read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            medicalDisease i = new medicalDisease();
            return i;
        }

        public static IntentWriter write(medicalDisease i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class medicalDepartment implements EntityType {
        public static medicalDepartment read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            medicalDepartment i = new medicalDepartment();
            return i;
        }

        public static IntentWriter write(medicalDepartment i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class invention implements EntityType {
        public static invention read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            invention i = new invention();
            return i;
        }

        public static IntentWriter write(invention i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class event implements EntityType {
        public static event read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            event i = new event();
            return i;
        }

        public static IntentWriter write(event i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class epidemic implements EntityType {
        public static epidemic read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            epidemic i = new epidemic();
            return i;
        }

        public static IntentWriter write(epidemic i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class dictionary implements EntityType {
        public static dictionary read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            dictionary i = new dictionary();
            return i;
        }

        public static IntentWriter write(dictionary i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class constellationZodiac implements EntityType {
        public static constellationZodiac read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            constellationZodiac i = new constellationZodiac();
            return i;
        }

        public static IntentWriter write(constellationZodiac i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class conception implements EntityType {
        public static conception read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            conception i = new conception();
            return i;
        }

        public static IntentWriter write(conception i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class composition implements EntityType {
        public static composition read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            composition i = new composition();
            return i;
        }

        public static IntentWriter write(composition i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class company implements EntityType {
        public static company read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            company i = new company();
            return i;
        }

        public static IntentWriter write(company i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class chemistryElement implements EntityType {
        public static chemistryElement read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            chemistryElement i = new chemistryElement();
            return i;
        }

        public static IntentWriter write(chemistryElement i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class chemistryCompound implements EntityType {
        public static chemistryCompound read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            chemistryCompound i = new chemistryCompound();
            return i;
        }

        public static IntentWriter write(chemistryCompound i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class carInstruction implements EntityType {
        public static carInstruction read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            carInstruction i = new carInstruction();
            return i;
        }

        public static IntentWriter write(carInstruction i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class car implements EntityType {
        public static car read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            car i = new car();
            return i;
        }

        public static IntentWriter write(car i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class baikeSchoolUniversity implements EntityType {
        public static baikeSchoolUniversity read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            baikeSchoolUniversity i = new baikeSchoolUniversity();
            return i;
        }

        public static IntentWriter write(baikeSchoolUniversity i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class arithMathematicsTheorem implements EntityType {
        public static arithMathematicsTheorem read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            arithMathematicsTheorem i = new arithMathematicsTheorem();
            return i;
        }

        public static IntentWriter write(arithMathematicsTheorem i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class arithMathematicalTerm implements EntityType {
        public static arithMathematicalTerm read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            arithMathematicalTerm i = new arithMathematicalTerm();
            return i;
        }

        public static IntentWriter write(arithMathematicalTerm i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class animal implements EntityType {
        public static animal read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            animal i = new animal();
            return i;
        }

        public static IntentWriter write(animal i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }


    public static class ancientPoem implements EntityType {
        public static ancientPoem read(IntentReader r) throws IntentParseException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            ancientPoem i = new ancientPoem();
            return i;
        }

        public static IntentWriter write(ancientPoem i) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            IntentWriter w = IntentUtils.objectMapper.t();
            return w;
        }
    }

}
