package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import t0.i_2;

import u0.j_2;

/**
 * The entity type is always general. The only field is the optional lens mode, which is read and
 * written only when present.
 */
public class LensSetting<T extends EntityType> extends IntentionEntity<T, general> {
    private Optional<Slot<LensMode>> mode = Optional.empty();

    @Override
    protected T entity() {
        return (T) new general();
    }

    public Optional<Slot<LensMode>> getMode() {
        return mode;
    }

    public LensSetting setMode(Slot<LensMode> value) {
        this.mode = Optional.ofNullable(value);
        return this;
    }

    public LensSetting() {
    }

    public static LensSetting read(m_2 __reader, Optional<String> __entityType) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
        LensSetting result = new LensSetting<>();
        if (__reader.u("mode")) {
            result.setMode(IntentUtils.readSlot(__reader.s("mode"), LensMode.class));
        }
        return result;
    }

    public static m_2 write(LensSetting __o) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        s_2 __writer = IntentUtils.objectMapper.t();
        if (__o.mode.isPresent()) {
            __writer.S("mode", IntentUtils.writeSlot((Slot) __o.mode.get()));
        }
        return __writer;
    }

    public enum LensMode {
        @i_2
        Front(1, "Front"),
        Back(2, "Back"),
        ;

        private int id;
        private String name;

        private LensMode(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Matches the stored name exactly, case included. An unknown or null name falls back to
         * the first constant, Front, so a caller cannot tell a bad name from a real Front.
         */
        public static LensMode find(String name) {
            for (LensMode e : values()) {
                if (e.name.equals(name)) {
                    return e;
                }
            }
            return values().length > 0 ? values()[0] : null;
        }

        public static LensMode read(String name) {
            return find(name);
        }

        /**
         * value must be non-null, since getName is called on it.
         */
        public static String write(LensMode value) {
            return value.getName();
        }

        public int getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }
    }
}
