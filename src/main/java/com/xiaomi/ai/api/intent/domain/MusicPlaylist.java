/*
 * Models a music playlist entity whose kind is held in entity_type, with three optional slots: the
 * playlist name, the media player and a self-built flag. read passes the kind lookup to
 * IntentUtils.readEntityType with the label "MusicPlaylist", then fills each slot only when its
 * key is present in the input. write starts from writeEntityType's output and adds the present
 * slots under the same keys. The only kind defined here, collect, has no fields, so it reads from
 * nothing and writes an empty object.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * 音乐列表
 */
public class MusicPlaylist<T extends EntityType> extends IntentionEntity<T, general> {
    public static class collect implements EntityType {
        
        public static collect read(JsonNode in) throws JsonProcessingException, InvocationTargetException,
                NoSuchMethodException, IllegalAccessException {
            return new collect();
        }

        public static ObjectNode write(collect object) throws InvocationTargetException, NoSuchMethodException,
                IllegalAccessException {
            ObjectNode s = IntentUtils.objectMapper.createObjectNode();
            return s;
        }
    }

    /**
     * Required kind; it is null after the no-argument constructor until setEntityType is called.
     */
    @Required
    private T entity_type;

    /**
     * 歌单名字
     */
    private Optional<Slot<String>> name = Optional.empty();

    /**
     * 播放器
     */
    private Optional<Slot<MusicPlayer>> media_player = Optional.empty();

    /**
     * 自建歌单
     */
    private Optional<Slot<Boolean>> self_build = Optional.empty();

    @Required
    public T getEntityType() {
        return entity_type;
    }

    public Optional<Slot<MusicPlayer>> getMediaPlayer() {
        return media_player;
    }

    public Optional<Slot<String>> getName() {
        return name;
    }

    public Optional<Slot<Boolean>> getSelfBuild() {
        return self_build;
    }

    @Override
    protected T entity() {
        return entity_type;
    }

    @Required
    public MusicPlaylist setEntityType(T entity_type) {
        this.entity_type = entity_type;
        return this;
    }

    public MusicPlaylist setMediaPlayer(Slot<MusicPlayer> media_player) {
        // ofNullable turns a null argument into an empty Optional, so passing null clears the slot
        // and write then omits media_player.
        this.media_player = Optional.ofNullable(media_player);
        return this;
    }

    public MusicPlaylist setName(Slot<String> name) {
        this.name = Optional.ofNullable(name);
        return this;
    }

    public MusicPlaylist setSelfBuild(Slot<Boolean> self_build) {
        this.self_build = Optional.ofNullable(self_build);
        return this;
    }

    public MusicPlaylist(T entity_type) {
        this.entity_type = entity_type;
    }

    public MusicPlaylist() {
    }

    public static MusicPlaylist read(JsonNode in, Optional<String> name) throws InvocationTargetException, 
    NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        MusicPlaylist object = new MusicPlaylist(IntentUtils.readEntityType(in, "MusicPlaylist", name));
        // has is false for an absent key, so that field keeps its empty default; an input without
        // "name" gives getName() an empty Optional rather than a slot.
        if (in.has("name")) {
            object.setName(IntentUtils.<String>readSlot((in.get("name")), String.class));
        }
        if (in.has("media_player")) {
            // The element class is passed explicitly because the slot's generic type is erased at
            // runtime.
            object.setMediaPlayer(IntentUtils.<MusicPlayer>readSlot((in.get("media_player")), 
            MusicPlayer.class));
        }
        if (in.has("self_build")) {
            object.setSelfBuild(IntentUtils.<Boolean>readSlot((in.get("self_build")), Boolean.class));
        }
        return object;
    }

    /**
     * Only present fields are written. A playlist read from input without some keys writes back
     * without them. The cast throws ClassCastException if writeEntityType returns anything other
     * than an ObjectNode.
     */
    public static JsonNode write(MusicPlaylist object) throws InvocationTargetException, 
    NoSuchMethodException, IllegalAccessException {
        ObjectNode s = (ObjectNode) IntentUtils.writeEntityType(object.entity_type);
        if (object.name.isPresent()) {
            // object is a raw MusicPlaylist, so get() returns Object, and the cast to Slot is what
            // lets the value be passed to writeSlot.
            s.set("name", IntentUtils.writeSlot((Slot) object.name.get()));
        }
        if (object.media_player.isPresent()) {
            s.set("media_player", IntentUtils.writeSlot((Slot) object.media_player.get()));
        }
        if (object.self_build.isPresent()) {
            s.set("self_build", IntentUtils.writeSlot((Slot) object.self_build.get()));
        }
        return s;
    }

}
