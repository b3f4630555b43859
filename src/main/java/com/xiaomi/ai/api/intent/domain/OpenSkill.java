/*
 * Models an open-skill intent made of a required entity type, a required skill-type slot and nine
 * optional slots, and converts it to and from a Jackson JSON tree. read builds the object around
 * the entity type that IntentUtils resolves for this class name and namespace, then fills the
 * required type slot and each optional slot whose key is present. write does the reverse: it
 * starts from the tree produced for the entity type and adds a key only for slots that hold a
 * value. Optional slots start empty and their setters wrap the argument with ofNullable, so an
 * absent key, a field never set and a null argument all look the same to write. The nested entity
 * classes carry no data, and the two enums map string names to constants, falling back to the
 * first constant.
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

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * T is the concrete entity type picked when the intent is read; the second IntentionEntity type
 * argument is fixed to general.
 */
public class OpenSkill<T extends EntityType> extends IntentionEntity<T, general> {
  /**
   * Set by the constructors or setEntityType and handed back unchanged by entity(), so the base
   * class sees the same object that write serializes.
   */
  @Required
  private T entity_type;
  /**
   * Every optional field starts as Optional.empty() and is reassigned only through ofNullable in
   * its setter, so it is never null and write can call isPresent on it without a guard.
   */
  private Optional<Slot<String>> app_id = Optional.empty();
  private Optional<Slot<String>> developer_id = Optional.empty();
  private Optional<Slot<RequestType>> request_type = Optional.empty();
  private Optional<Slot<Boolean>> is_direct_wakeup = Optional.empty();
  /**
   * Unlike the optional slots, the skill type is held bare, so it stays null until a two-argument
   * constructor, setType or read assigns it.
   */
  @Required
  private Slot<SkillType> type;
  private Optional<Slot<String>> skill_slots = Optional.empty();
  private Optional<Slot<String>> file_id = Optional.empty();
  private Optional<Slot<String>> file_name = Optional.empty();
  private Optional<Slot<Boolean>> is_suggestion = Optional.empty();
  /**
   * Holds a JSON object rather than a scalar, so extra skill data keeps its structure instead of
   * being flattened to a string.
   */
  private Optional<Slot<ObjectNode>> skill_extra = Optional.empty();

  /**
   * Returns the stored instance rather than building a new one, so whatever read or setEntityType
   * assigned is what the base class works with.
   */
  @Override
  protected T entity() {
    return this.entity_type;
  }

  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<String>> getAppId() {
    return app_id;
  }

  public Optional<Slot<String>> getDeveloperId() {
    return developer_id;
  }

  public Optional<Slot<RequestType>> getRequestType() {
    return request_type;
  }

  public Optional<Slot<Boolean>> getIsDirectWakeup() {
    return is_direct_wakeup;
  }

  @Required
  public Slot<SkillType> getType() {
    return type;
  }

  public Optional<Slot<String>> getSkillSlots() {
    return skill_slots;
  }

  public Optional<Slot<String>> getFileId() {
    return file_id;
  }

  public Optional<Slot<String>> getFileName() {
    return file_name;
  }

  public Optional<Slot<Boolean>> getIsSuggestion() {
    return is_suggestion;
  }

  public Optional<Slot<ObjectNode>> getSkillExtra() {
    return skill_extra;
  }

  /**
   * Required setters store their argument directly with no Optional wrapping, so a null argument
   * is kept as null and still reaches writeEntityType in write.
   */
  @Required
  public OpenSkill setEntityType(final T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  /**
   * Passing null clears a previously set slot to empty, after which write leaves out the "app_id"
   * key; each optional setter below follows the same pattern and returns this for chaining.
   */
  public OpenSkill setAppId(final Slot<String> app_id) {
    this.app_id = Optional.ofNullable(app_id);
    return this;
  }

  public OpenSkill setDeveloperId(final Slot<String> developer_id) {
    this.developer_id = Optional.ofNullable(developer_id);
    return this;
  }

  public OpenSkill setRequestType(final Slot<RequestType> request_type) {
    this.request_type = Optional.ofNullable(request_type);
    return this;
  }

  public OpenSkill setIsDirectWakeup(final Slot<Boolean> is_direct_wakeup) {
    this.is_direct_wakeup = Optional.ofNullable(is_direct_wakeup);
    return this;
  }

  /**
   * A null argument here leaves type null, and write still emits a "type" key by passing that null
   * to writeSlot, unlike the optional slots, which are skipped when empty.
   */
  @Required
  public OpenSkill setType(final Slot<SkillType> type) {
    this.type = type;
    return this;
  }

  public OpenSkill setSkillSlots(final Slot<String> skill_slots) {
    this.skill_slots = Optional.ofNullable(skill_slots);
    return this;
  }

  public OpenSkill setFileId(final Slot<String> file_id) {
    this.file_id = Optional.ofNullable(file_id);
    return this;
  }

  public OpenSkill setFileName(final Slot<String> file_name) {
    this.file_name = Optional.ofNullable(file_name);
    return this;
  }

  public OpenSkill setIsSuggestion(final Slot<Boolean> is_suggestion) {
    this.is_suggestion = Optional.ofNullable(is_suggestion);
    return this;
  }

  public OpenSkill setSkillExtra(final Slot<ObjectNode> skill_extra) {
    this.skill_extra = Optional.ofNullable(skill_extra);
    return this;
  }

  /**
   * The namespace ns is used only to resolve the entity type; every slot is read from keys of the
   * same intentReader node.
   */
  public static OpenSkill read(JsonNode intentReader, Optional<String> ns) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    String typeName = "OpenSkill";
    // The entity type has to be resolved first because the one-argument constructor needs it; that
    // constructor leaves type null until the next two lines fill it.
    OpenSkill intentObject = new OpenSkill(IntentUtils.readEntityType(intentReader, typeName, ns));
    // type is read without a has() check, unlike the optional keys; if the key is missing,
    // Jackson's get returns null and that null is what readSlot receives.
    JsonNode type_node = intentReader.get("type");
    intentObject.setType(IntentUtils.readSlot(type_node, SkillType.class));
    // Each optional key is guarded by has(), so absent keys leave their field empty; for example
    // input carrying only "type" and "file_id" sets file_id and leaves the other eight optional
    // slots empty.
    if (intentReader.has("app_id")) {
      JsonNode app_id_node = intentReader.get("app_id");
      intentObject.setAppId(IntentUtils.readSlot(app_id_node, String.class));
    }
    if (intentReader.has("developer_id")) {
      JsonNode developer_id_node = intentReader.get("developer_id");
      intentObject.setDeveloperId(IntentUtils.readSlot(developer_id_node, String.class));
    }
    if (intentReader.has("request_type")) {
      JsonNode request_type_node = intentReader.get("request_type");
      intentObject.setRequestType(IntentUtils.readSlot(request_type_node, RequestType.class));
    }
    if (intentReader.has("is_direct_wakeup")) {
      JsonNode is_direct_wakeup_node = intentReader.get("is_direct_wakeup");
      intentObject.setIsDirectWakeup(IntentUtils.readSlot(is_direct_wakeup_node, Boolean.class));
    }
    if (intentReader.has("skill_slots")) {
      JsonNode skill_slots_node = intentReader.get("skill_slots");
      intentObject.setSkillSlots(IntentUtils.readSlot(skill_slots_node, String.class));
    }
    if (intentReader.has("file_id")) {
      JsonNode file_id_node = intentReader.get("file_id");
      intentObject.setFileId(IntentUtils.readSlot(file_id_node, String.class));
    }
    if (intentReader.has("file_name")) {
      JsonNode file_name_node = intentReader.get("file_name");
      intentObject.setFileName(IntentUtils.readSlot(file_name_node, String.class));
    }
    if (intentReader.has("is_suggestion")) {
      JsonNode is_suggestion_node = intentReader.get("is_suggestion");
      intentObject.setIsSuggestion(IntentUtils.readSlot(is_suggestion_node, Boolean.class));
    }
    // The extra data is read as a JSON tree rather than as a scalar type, keeping nested objects
    // intact.
    if (intentReader.has("skill_extra")) {
      JsonNode skill_extra_node = intentReader.get("skill_extra");
      intentObject.setSkillExtra(IntentUtils.readSlot(skill_extra_node, JsonNode.class));
    }
    return intentObject;
  }

  /**
   * Slot keys are written into the object built for the entity type, so entity fields and slots
   * share one JSON object; the cast assumes writeEntityType returns an object node.
   */
  public static JsonNode write(OpenSkill intentObject) throws
      InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode intentWriter = (ObjectNode) IntentUtils.writeEntityType(intentObject.entity_type);
    // Always written, even when type is null; ObjectNode.put replaces any same-named key that came
    // from the entity type's tree.
    intentWriter.put("type", IntentUtils.writeSlot(intentObject.type));
    // Each optional key is emitted only when its slot is present, mirroring the has() checks in
    // read, so an empty field produces no key at all rather than a JSON null.
    if (intentObject.app_id.isPresent()) {
      intentWriter.put("app_id", IntentUtils.writeSlot((Slot) intentObject.app_id.get()));
    }
    if (intentObject.developer_id.isPresent()) {
      intentWriter.put("developer_id", IntentUtils.writeSlot((Slot) intentObject.developer_id.get()));
    }
    if (intentObject.request_type.isPresent()) {
      intentWriter.put("request_type", IntentUtils.writeSlot((Slot) intentObject.request_type.get()));
    }
    if (intentObject.is_direct_wakeup.isPresent()) {
      intentWriter.put("is_direct_wakeup", IntentUtils.writeSlot((Slot) intentObject.is_direct_wakeup.get()));
    }
    if (intentObject.skill_slots.isPresent()) {
      intentWriter.put("skill_slots", IntentUtils.writeSlot((Slot) intentObject.skill_slots.get()));
    }
    if (intentObject.file_id.isPresent()) {
      intentWriter.put("file_id", IntentUtils.writeSlot((Slot) intentObject.file_id.get()));
    }
    if (intentObject.file_name.isPresent()) {
      intentWriter.put("file_name", IntentUtils.writeSlot((Slot) intentObject.file_name.get()));
    }
    if (intentObject.is_suggestion.isPresent()) {
      intentWriter.put("is_suggestion", IntentUtils.writeSlot((Slot) intentObject.is_suggestion.get()));
    }
    if (intentObject.skill_extra.isPresent()) {
      intentWriter.put("skill_extra", IntentUtils.writeSlot((Slot) intentObject.skill_extra.get()));
    }
    return intentWriter;
  }

  /**
   * Used by read, which sets the required type slot immediately afterwards.
   */
  public OpenSkill(T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * The only constructor that fills both required fields at once.
   */
  public OpenSkill(T entity_type, Slot<SkillType> type) {
    this.entity_type = entity_type;
    this.type = type;
  }

  /**
   * Leaves both required fields null; setEntityType and setType are needed before write produces a
   * complete object.
   */
  public OpenSkill() {
  }

  /**
   * Marker entity type with no fields: read ignores its input and write returns an empty object,
   * so only the choice of class carries meaning; every nested entity class below follows this
   * shape.
   */
  public static class xiaoice implements EntityType {

    public static xiaoice read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new xiaoice();
    }

    public static ObjectNode write(xiaoice intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      // A new empty node is created on every call, so callers can add to the result without
      // affecting other results.
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class virtualBoyfriend implements EntityType {

    public static virtualBoyfriend read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new virtualBoyfriend();
    }

    public static ObjectNode write(virtualBoyfriend intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class plantTrees implements EntityType {

    public static plantTrees read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new plantTrees();
    }

    public static ObjectNode write(plantTrees intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class miSweetNothings implements EntityType {

    public static miSweetNothings read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new miSweetNothings();
    }

    public static ObjectNode write(miSweetNothings intentObject) throws
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class miRiddle implements EntityType {

    public static miRiddle read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new miRiddle();
    }

    public static ObjectNode write(miRiddle intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class miPlayInstrument implements EntityType {

    public static miPlayInstrument read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new miPlayInstrument();
    }

    public static ObjectNode write(miPlayInstrument intentObject) throws
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class miEmojiGame implements EntityType {

    public static miEmojiGame read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new miEmojiGame();
    }

    public static ObjectNode write(miEmojiGame intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class miCompliments implements EntityType {

    public static miCompliments read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new miCompliments();
    }

    public static ObjectNode write(miCompliments intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class miChitchat implements EntityType {

    public static miChitchat read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new miChitchat();
    }

    public static ObjectNode write(miChitchat intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class miBrainTeasers implements EntityType {

    public static miBrainTeasers read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new miBrainTeasers();
    }

    public static ObjectNode write(miBrainTeasers intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class miAprilFools implements EntityType {

    public static miAprilFools read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new miAprilFools();
    }

    public static ObjectNode write(miAprilFools intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class miApplePolishers implements EntityType {

    public static miApplePolishers read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new miApplePolishers();
    }

    public static ObjectNode write(miApplePolishers intentObject) throws
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class meituan implements EntityType {

    public static meituan read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new meituan();
    }

    public static ObjectNode write(meituan intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  /**
   * Shares its simple name with OperationalActivity.llm, but the two are distinct nested types and
   * are not interchangeable; code importing both must qualify them by their outer class.
   */
  public static class llm implements EntityType {

    public static llm read(JsonNode intentReader) throws JsonProcessingException,
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new llm();
    }

    public static ObjectNode write(llm intentObject) throws InvocationTargetException,
        NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  public static class chineseStringUpPuzzle implements EntityType {

    public static chineseStringUpPuzzle read(JsonNode intentReader) throws
        JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      return new chineseStringUpPuzzle();
    }

    public static ObjectNode write(chineseStringUpPuzzle intentObject) throws
        InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
      return intentWriter;
    }
  }

  /**
   * 技能类型
   */
  public enum SkillType {
    /**
     * Jackson uses this constant for unrecognized names when
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is enabled; find also falls back to Custom
     * because it is declared first, so both paths agree.
     */
    @JsonEnumDefaultValue
    Custom(0, "Custom"),

    /**
     * Flash Briefing skill
     */
    FlashBriefing(1, "FlashBriefing"),

    /**
     * Open Home skill
     */
    OpenHome(2, "OpenHome"),

    Device(3, "Device"),

    Enterprise(4, "Enterprise"),

    /**
     * Built-in
     */
    Builtin(5, "Builtin"),

    /**
     * Game
     */
    Game(6, "Game"),

    NoCode(7, "NoCode"),

    /**
     * Bluetooth(蓝牙)
     */
    Bluetooth(8, "Bluetooth"),

    /**
     * 大模型（LargeModel）
     */
    LargeModel(9, "LargeModel");

    /**
     * Ids run 0 to 9 in declaration order and each name equals its constant's name, so read and
     * write convert through names alone and never use the id.
     */
    private int id;
    private String name;

    SkillType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    // Falls back to the first constant when no name matches.
    public static SkillType find(String name) {
      // Matching is exact and case-sensitive: find("Game") returns Game, while find("game")
      // matches nothing and returns Custom. find(null) also returns Custom, because equals(null)
      // is false for every constant.
      for (SkillType t : values()) {
        if (t.name.equals(name)) {
          return t;
        }
      }
      // With ten constants declared, values() is never empty here, so the null branch is not
      // reached and find never returns null.
      return values().length > 0 ? values()[0] : null;
    }

    /**
     * Delegating to find means an unknown string becomes Custom instead of throwing as valueOf
     * would.
     */
    public static SkillType read(String name) {
      return find(name);
    }

    /**
     * A null argument throws NullPointerException. Because all names are distinct, read(write(x))
     * returns x for every constant.
     */
    public static String write(SkillType t) {
      return t.getName();
    }

    /**
     * Not used by read, write or find; it is exposed only for callers that need the numeric code.
     */
    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }

  /**
   * 技能请求类型
   */
  public enum RequestType {
    /**
     * 开始响应
     */
    @JsonEnumDefaultValue
    Start(0, "Start"),

    /**
     * 请求意图
     */
    Intent(1, "Intent"),

    /**
     * 结束响应
     */
    End(2, "End"),

    /**
     * 事件
     */
    Event(3, "Event");

    /**
     * Ids run 0 to 3 in declaration order, and names match the constant names exactly.
     */
    private int id;
    private String name;

    RequestType(int id, String name) {
      this.id = id;
      this.name = name;
    }

    // Falls back to the first constant when no name matches.
    public static RequestType find(String name) {
      // As in SkillType, matching is exact: find("Event") returns Event, but find("event") and
      // find(null) both return Start.
      for (RequestType t : values()) {
        if (t.name.equals(name)) {
          return t;
        }
      }
      // Four constants are declared, so the fallback always yields Start and never null.
      return values().length > 0 ? values()[0] : null;
    }

    public static RequestType read(String name) {
      return find(name);
    }

    /**
     * A null argument throws NullPointerException; read(write(x)) returns x for all four
     * constants.
     */
    public static String write(RequestType t) {
      return t.getName();
    }

    public int getId() {
      return id;
    }

    public String getName() {
      return name;
    }
  }
}
