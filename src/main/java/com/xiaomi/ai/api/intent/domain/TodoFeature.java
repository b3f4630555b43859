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
 * @intent AI.api.domain.TodoFeature 待办能力
 */
public class TodoFeature<T extends EntityType> extends IntentionEntity<T, general> {
    /**
     * The single piece of state. The no-arg constructor leaves it null until setEntityType runs,
     * and write forwards whatever is here, null included, to IntentUtils.writeEntityType.
     */
    @Required
    private T entity_type;

    /**
     * A static factory, so parsing needs no existing instance. Any checked exception comes from
     * the IntentUtils call and propagates unchanged, because the constructor throws none.
     */
    public static TodoFeature read(JsonNode r, Optional<String> slotName) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        return new TodoFeature(IntentUtils.readEntityType(r, "TodoFeature", slotName));
    }

    public static JsonNode write(TodoFeature todoFeature) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
        // The result is cast to ObjectNode and then widened back to the declared JsonNode. A
        // result from writeEntityType that is not an ObjectNode therefore fails here with
        // ClassCastException.
        return (ObjectNode) IntentUtils.writeEntityType(todoFeature.entity_type);
    }

    /**
     * Gives the base class the same field that getEntityType returns, so both views always agree
     * and no copy is made.
     */
    @Override
    protected T entity() {
        return this.entity_type;
    }

    /**
     * @intent AI.api.TodoFeature.EntityType 语义实体子类
     */
    @Required
    public T getEntityType() {
        return this.entity_type;
    }


    /**
     * @intent AI.api.TodoFeature.EntityType 语义实体子类
     */
    @Required
    public TodoFeature<T> setEntityType(T entity_type) {
        // No null check is made, so passing null clears the value and a later write forwards null.
        this.entity_type = entity_type;
        return this;
    }



    /**
     * Until setEntityType runs, getEntityType and entity() return null.
     */
    public TodoFeature() {}
    /**
     * read uses this to wrap the parsed value. The argument is stored as given, null included.
     */
    public TodoFeature(T entity_type) {
        this.entity_type = entity_type;
    }

    /**
     * @intent AI.api.TodoFeature.ancientPoem 古诗词
     */
    public static class ancientPoem implements EntityType {
        /**
         * r is never read, so any node, even null, yields a new instance. The type has no fields
         * to restore.
         */
        public static ancientPoem read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new ancientPoem();
        }

        /**
         * The payload is not consulted and nothing is put into the node, so every ancientPoem is
         * written the same way.
         */
        public static ObjectNode write(ancientPoem payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.alarm 闹钟
     */
    public static class alarm implements EntityType {
        /**
         * Each call returns a fresh object, so two reads never share an instance.
         */
        public static alarm read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new alarm();
        }

        /**
         * A new node is created on each call, so fields a caller adds to one result do not show up
         * in later results.
         */
        public static ObjectNode write(alarm payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.appControl APP控制
     */
    public static class appControl implements EntityType {
        /**
         * Round trip example: write gives a node with no fields, and passing that node back here
         * returns a new appControl. Nothing is lost because there is no content.
         */
        public static appControl read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new appControl();
        }

        public static ObjectNode write(appControl payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.attraction 景点
     */
    public static class attraction implements EntityType {
        /**
         * The throws clause lists checked exceptions this body never raises. The signature mirrors
         * each sibling's read.
         */
        public static attraction read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new attraction();
        }

        /**
         * A null payload is accepted because the argument is never dereferenced.
         */
        public static ObjectNode write(attraction payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.auto 汽车
     */
    public static class auto implements EntityType {
        /**
         * Choosing this type is the whole information carried, so there is nothing in r to parse.
         */
        public static auto read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new auto();
        }

        public static ObjectNode write(auto payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.camera 拍照
     */
    public static class camera implements EntityType {
        /**
         * Identical in shape to the other nested reads. A change here would have to be copied to
         * each sibling to keep them consistent.
         */
        public static camera read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new camera();
        }

        public static ObjectNode write(camera payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.classSchedule 课程表控制
     */
    public static class classSchedule implements EntityType {
        /**
         * The node's structure is irrelevant: an object, array or missing node all produce the
         * same result.
         */
        public static classSchedule read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new classSchedule();
        }

        public static ObjectNode write(classSchedule payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.commonControl 通用控制
     */
    public static class commonControl implements EntityType {
        /**
         * Field-free value, so equality of content between any two instances is trivial.
         */
        public static commonControl read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new commonControl();
        }

        /**
         * The output carries no marker of its own type. Which class is meant must be known from
         * context outside this node.
         */
        public static ObjectNode write(commonControl payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.composition 作文
     */
    public static class composition implements EntityType {
        /**
         * r is ignored, so extra keys in the incoming JSON are dropped silently.
         */
        public static composition read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new composition();
        }

        public static ObjectNode write(composition payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.constellation 星座
     */
    public static class constellation implements EntityType {
        /**
         * No validation happens, so malformed input for this type cannot fail at this point.
         */
        public static constellation read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new constellation();
        }

        public static ObjectNode write(constellation payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.dictionary 词典
     */
    public static class dictionary implements EntityType {
        /**
         * Constructs through the implicit no-arg constructor, the only one this class has.
         */
        public static dictionary read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new dictionary();
        }

        /**
         * The node comes from the shared objectMapper field in IntentUtils. Only the node is new
         * per call, not the mapper.
         */
        public static ObjectNode write(dictionary payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.dujitang 毒鸡汤
     */
    public static class dujitang implements EntityType {
        /**
         * Same contract as the other reads: ignore the node, return a new instance.
         */
        public static dujitang read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new dujitang();
        }

        public static ObjectNode write(dujitang payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.film 电影
     */
    public static class film implements EntityType {
        /**
         * Parsing cost is a single allocation, regardless of how large r is.
         */
        public static film read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new film();
        }

        public static ObjectNode write(film payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.findphone 找手机
     */
    public static class findphone implements EntityType {
        /**
         * Any fields a caller expected in the JSON for this type are not read here.
         */
        public static findphone read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new findphone();
        }

        public static ObjectNode write(findphone payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.fitnessHealth 健身计划
     */
    public static class fitnessHealth implements EntityType {
        /**
         * Stateless value. Reading the same node twice gives two distinct but equivalent objects.
         */
        public static fitnessHealth read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new fitnessHealth();
        }

        public static ObjectNode write(fitnessHealth payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.folkcustom 民俗
     */
    public static class folkcustom implements EntityType {
        /**
         * Like every sibling, read takes only the node and no slot name, unlike the outer read.
         */
        public static folkcustom read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new folkcustom();
        }

        public static ObjectNode write(folkcustom payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.game 游戏
     */
    public static class game implements EntityType {
        /**
         * The node is discarded, so nothing about its content affects the returned game.
         */
        public static game read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new game();
        }

        /**
         * The argument type restricts callers to game instances, yet the body never uses it.
         */
        public static ObjectNode write(game payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.joke 笑话
     */
    public static class joke implements EntityType {
        /**
         * Produces a fresh joke with no state, whatever the input.
         */
        public static joke read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new joke();
        }

        public static ObjectNode write(joke payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.leisurefood 消闲食品
     */
    public static class leisurefood implements EntityType {
        /**
         * The input node is ignored, so a null or empty node still gives a valid leisurefood.
         */
        public static leisurefood read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new leisurefood();
        }

        public static ObjectNode write(leisurefood payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.lottery 彩票
     */
    public static class lottery implements EntityType {
        /**
         * No fields, so nothing in r can be carried into the returned object.
         */
        public static lottery read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new lottery();
        }

        public static ObjectNode write(lottery payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.map 地图
     */
    public static class map implements EntityType {
        public static map read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new map();
        }

        public static ObjectNode write(map payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.medical 医疗
     */
    public static class medical implements EntityType {
        /**
         * Returns a new instance on each call and reads nothing from r.
         */
        public static medical read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new medical();
        }

        public static ObjectNode write(medical payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.message 消息
     */
    public static class message implements EntityType {
        /**
         * Equivalent to the other reads: the node's content has no effect.
         */
        public static message read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new message();
        }

        public static ObjectNode write(message payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.miot 语音操作米家设备
     */
    public static class miot implements EntityType {
        /**
         * Stateless, so two instances from any two nodes cannot be told apart by content.
         */
        public static miot read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new miot();
        }

        public static ObjectNode write(miot payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.music 音乐
     */
    public static class music implements EntityType {
        /**
         * r is not read, so no parsing exception can arise from its content.
         */
        public static music read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new music();
        }

        public static ObjectNode write(music payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.news 新闻
     */
    public static class news implements EntityType {
        /**
         * The throws clause is kept for signature uniformity only; the body just allocates.
         */
        public static news read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new news();
        }

        public static ObjectNode write(news payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.openClass 开课提醒
     */
    public static class openClass implements EntityType {
        /**
         * Nothing from r is copied, so later changes to r cannot affect the instance.
         */
        public static openClass read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new openClass();
        }

        public static ObjectNode write(openClass payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.payment 支付
     */
    public static class payment implements EntityType {
        /**
         * No fields means no payment data is parsed or stored here.
         */
        public static payment read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new payment();
        }

        public static ObjectNode write(payment payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.person 人物
     */
    public static class person implements EntityType {
        /**
         * Returns a field-free person, whatever the node holds.
         */
        public static person read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new person();
        }

        public static ObjectNode write(person payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.phoneCall 打电话
     */
    public static class phoneCall implements EntityType {
        /**
         * Like its siblings, it needs no preconditions on r.
         */
        public static phoneCall read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new phoneCall();
        }

        public static ObjectNode write(phoneCall payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.picture 图片
     */
    public static class picture implements EntityType {
        /**
         * The returned object carries no data; only its class is meaningful.
         */
        public static picture read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new picture();
        }

        public static ObjectNode write(picture payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.playControl 播放控制
     */
    public static class playControl implements EntityType {
        /**
         * Fresh instance per call, with the input ignored.
         */
        public static playControl read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new playControl();
        }

        public static ObjectNode write(playControl payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.recipe 菜谱
     */
    public static class recipe implements EntityType {
        /**
         * Same behaviour as the sibling reads: allocation only.
         */
        public static recipe read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new recipe();
        }

        public static ObjectNode write(recipe payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.regimen 食谱
     */
    public static class regimen implements EntityType {
        /**
         * The node is not inspected, so any JSON shape is accepted.
         */
        public static regimen read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new regimen();
        }

        public static ObjectNode write(regimen payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.restriction 限行
     */
    public static class restriction implements EntityType {
        /**
         * Stateless value. The input never fails validation here because none is done.
         */
        public static restriction read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new restriction();
        }

        public static ObjectNode write(restriction payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.shopping 购物
     */
    public static class shopping implements EntityType {
        /**
         * The JSON content is discarded, and shopping holds nothing of it.
         */
        public static shopping read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new shopping();
        }

        public static ObjectNode write(shopping payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.songlist 歌单
     */
    public static class songlist implements EntityType {
        /**
         * A null r is harmless since it is never dereferenced.
         */
        public static songlist read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new songlist();
        }

        public static ObjectNode write(songlist payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.sport 体育
     */
    public static class sport implements EntityType {
        /**
         * Returns a new sport and ignores every field of r.
         */
        public static sport read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new sport();
        }

        public static ObjectNode write(sport payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.station 车票
     */
    public static class station implements EntityType {
        /**
         * There are no fields, so any station details in the input are not kept.
         */
        public static station read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new station();
        }

        public static ObjectNode write(station payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.stock 股票
     */
    public static class stock implements EntityType {
        /**
         * Builds a new stock without touching r.
         */
        public static stock read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new stock();
        }

        public static ObjectNode write(stock payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.takeaway 外卖
     */
    public static class takeaway implements EntityType {
        /**
         * Identical contract to the other reads: the node's content is irrelevant.
         */
        public static takeaway read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new takeaway();
        }

        public static ObjectNode write(takeaway payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.ticket 门票
     */
    public static class ticket implements EntityType {
        /**
         * Any node produces the same kind of empty ticket.
         */
        public static ticket read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new ticket();
        }

        public static ObjectNode write(ticket payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.time 时间
     */
    public static class time implements EntityType {
        /**
         * No time values are read from r; the class has nowhere to store them.
         */
        public static time read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new time();
        }

        public static ObjectNode write(time payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.todolist 待办事项
     */
    public static class todolist implements EntityType {
        public static todolist read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new todolist();
        }

        public static ObjectNode write(todolist payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.tongueTwisters 绕口令
     */
    public static class tongueTwisters implements EntityType {
        /**
         * The input node is discarded without inspection.
         */
        public static tongueTwisters read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new tongueTwisters();
        }

        public static ObjectNode write(tongueTwisters payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.translation 翻译
     */
    public static class translation implements EntityType {
        /**
         * No state is parsed, so write then read of a translation reproduces it exactly.
         */
        public static translation read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new translation();
        }

        public static ObjectNode write(translation payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.video 视频
     */
    public static class video implements EntityType {
        /**
         * r is ignored, and the returned video has no fields.
         */
        public static video read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new video();
        }

        public static ObjectNode write(video payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.voice 语音
     */
    public static class voice implements EntityType {
        /**
         * Creates a new voice, whatever the node contains.
         */
        public static voice read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new voice();
        }

        public static ObjectNode write(voice payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }

    /**
     * @intent AI.api.TodoFeature.weather 天气
     */
    public static class weather implements EntityType {
        /**
         * Last of the nested value types. Like the others, its read ignores the node.
         */
        public static weather read(JsonNode r) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return new weather();
        }

        /**
         * As in every sibling, the node is empty of payload data and the payload argument is
         * unused.
         */
        public static ObjectNode write(weather payload) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
            return IntentUtils.objectMapper.createObjectNode();
        }

    }


}
