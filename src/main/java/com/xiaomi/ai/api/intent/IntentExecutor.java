/*
 * Holds optional target details for an intent: device category, the user's names for the device,
 * home and room, and a room location. read builds an instance from a JSON object and write
 * produces one, with IntentUtils handling the value conversions. All five fields start empty, and
 * a field becomes present only when read finds its key or a setter replaces it.
 */
package com.xiaomi.ai.api.intent;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

/// Executor, 作为其他意图结果的补充。 device_category: 设备类型 device_alias_name：用户自定义的设备别名 home_alias_name：用户自定义的家庭别名 room_location：房间位置信息 room_alias_name：用户自定义的房间别名
public class IntentExecutor {
    /// 设备类型
    private Optional<CategoryType> device_category;

    /// 用户自定义的设备别名
    private Optional<String> device_alias_name;

    /// 用户自定义的家庭别名
    private Optional<String> home_alias_name;

    /// 房间位置信息
    private Optional<RoomLocation> room_location;

    /// 用户自定义的房间别名
    private Optional<String> room_alias_name;

    /**
     * Every field starts as empty, so write on a fresh instance gives an empty object.
     */
    public IntentExecutor() {
        device_category = Optional.empty();
        device_alias_name = Optional.empty();
        home_alias_name = Optional.empty();
        room_location = Optional.empty();
        room_alias_name = Optional.empty();
    }

    /**
     * Each field is set only when its key exists. A key whose value is JSON null still counts,
     * because has only checks for the key. device_category and room_location are parsed from the
     * node's text by CategoryType.read and RoomLocation.read. The three alias names go through
     * IntentUtils.fromJsonNode as String.
     */
    static public IntentExecutor read(JsonNode reader) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
        IntentExecutor dst = new IntentExecutor();
        if (reader.has("device_category")) dst.setDevice_category(Optional.ofNullable(CategoryType.read(reader.get("device_category").asText())));
        if (reader.has("device_alias_name")) dst.setDevice_alias_name(Optional.ofNullable(IntentUtils.fromJsonNode(reader.get("device_alias_name"), String.class)));
        if (reader.has("home_alias_name")) dst.setHome_alias_name(Optional.ofNullable(IntentUtils.fromJsonNode(reader.get("home_alias_name"), String.class)));
        if (reader.has("room_location")) dst.setRoom_location(Optional.ofNullable(RoomLocation.read(reader.get("room_location").asText())));
        if (reader.has("room_alias_name")) dst.setRoom_alias_name(Optional.ofNullable(IntentUtils.fromJsonNode(reader.get("room_alias_name"), String.class)));
        return dst;
    }

    /**
     * The result is typed as JsonNode. Only present fields become keys, which mirrors read.
     */
    static public JsonNode write(IntentExecutor src) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // Every present value passes through IntentUtils.toJsonNode, including category and
        // location, while read decodes those two from text.
        ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
        if (src.device_category.isPresent()) writer.set("device_category", IntentUtils.toJsonNode(src.getDevice_category().get()));
        if (src.device_alias_name.isPresent()) writer.set("device_alias_name", IntentUtils.toJsonNode(src.getDevice_alias_name().get()));
        if (src.home_alias_name.isPresent()) writer.set("home_alias_name", IntentUtils.toJsonNode(src.getHome_alias_name().get()));
        if (src.room_location.isPresent()) writer.set("room_location", IntentUtils.toJsonNode(src.getRoom_location().get()));
        if (src.room_alias_name.isPresent()) writer.set("room_alias_name", IntentUtils.toJsonNode(src.getRoom_alias_name().get()));
        return writer;
    }

    public Optional<String> getDevice_alias_name() {
        return device_alias_name;
    }

    public Optional<CategoryType> getDevice_category() {
        return device_category;
    }

    public Optional<String> getHome_alias_name() {
        return home_alias_name;
    }

    public Optional<String> getRoom_alias_name() {
        return room_alias_name;
    }

    public Optional<RoomLocation> getRoom_location() {
        return room_location;
    }

    /**
     * Setters store the argument as given. Storing null instead of Optional.empty() makes write
     * throw NullPointerException at isPresent.
     */
    public void setDevice_alias_name(Optional<String> device_alias_name) {
        this.device_alias_name = device_alias_name;
    }

    public void setDevice_category(Optional<CategoryType> device_category) {
        this.device_category = device_category;
    }

    public void setHome_alias_name(Optional<String> home_alias_name) {
        this.home_alias_name = home_alias_name;
    }

    public void setRoom_alias_name(Optional<String> room_alias_name) {
        this.room_alias_name = room_alias_name;
    }

    public void setRoom_location(Optional<RoomLocation> room_location) {
        this.room_location = room_location;
    }
}
