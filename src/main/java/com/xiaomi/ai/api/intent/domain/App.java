/*
 * Models an app-related intent entity: a chosen entity-type variant, a required list of matched
 * application records, and a set of optional string, age and boolean slots. read builds an
 * instance from a Jackson JsonNode in a fixed order. It reads the variant first through
 * IntentUtils.readEntityType, then matched, then each optional slot only when its key is present.
 * write mirrors this: it starts from the node IntentUtils.writeEntityType produces for the
 * variant, then adds matched and whichever optional slots hold a value. The nested static classes
 * are the variant types, each with its own read/write pair over a flat object node, and AppInfo is
 * the element record stored in matched.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.DomainType;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * T selects which nested variant this entity carries, and entity() hands that variant to
 * IntentionEntity. The second type argument is always general here.
 */
public class App<T extends EntityType> extends IntentionEntity<T, general> {

  /**
   * Both write and entity() read this field directly. The no-arg constructor leaves it null until
   * setEntityType or the one- or two-argument constructor sets it.
   */
  @Required
  private T entity_type;
  /**
   * Every optional slot starts as Optional.empty() rather than null. This lets write call
   * isPresent() on each one without a null check, and the setters keep that true by wrapping their
   * argument with ofNullable.
   */
  private Optional<Slot<String>> name = Optional.empty();
  private Optional<Slot<String>> type = Optional.empty();
  private Optional<Slot<String>> keyword = Optional.empty();
  private Optional<Slot<String>> category = Optional.empty();
  /**
   * matched is required and not wrapped in Optional, so write emits it on every call. Set it
   * through the two-argument constructor, setMatched or read before writing.
   */
  @Required
  private Slot<List<AppInfo>> matched;
  /**
   * The value type is Miai.Age from the shared slots package; read binds it by passing that class
   * to readSlot.
   */
  private Optional<Slot<Miai.Age>> age = Optional.empty();
  private Optional<Slot<Boolean>> force = Optional.empty();
  private Optional<Slot<String>> version = Optional.empty();

  public App() {
  }

  /**
   * Returns the stored variant itself, so the base class sees the same object that write
   * serializes. It is null until an entity type has been set.
   */
  @Override
  protected T entity() {
    return entity_type;
  }

  public Optional<Slot<Miai.Age>> getAge() {
    return age;
  }

  public Optional<Slot<String>> getCategory() {
    return category;
  }

//  Entity type option
  @Required
  public T getEntityType() {
    return entity_type;
  }

  public Optional<Slot<Boolean>> getForce() {
    return force;
  }

  public Optional<Slot<String>> getKeyword() {
    return keyword;
  }

  @Required
  public Slot<List<AppInfo>> getMatched() {
    return matched;
  }

  public Optional<Slot<String>> getName() {
    return name;
  }

  public Optional<Slot<String>> getType() {
    return type;
  }

  public Optional<Slot<String>> getVersion() {
    return version;
  }

  /**
   * The optional setters return the raw App type, so chained calls lose T. Passing null stores
   * Optional.empty(): for example, setAge(s) followed by setAge(null) removes "age" from the next
   * write output.
   */
  public App setAge(Slot<Miai.Age> age) {
    this.age = Optional.ofNullable(age);
    return this;
  }

  public App setCategory(Slot<String> category) {
    this.category = Optional.ofNullable(category);
    return this;
  }

  /**
   * Unlike the optional setters, the required setters store their argument as given, null
   * included.
   */
  @Required
  public App setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  public App setForce(Slot<Boolean> force) {
    this.force = Optional.ofNullable(force);
    return this;
  }

  public App setKeyword(Slot<String> keyword) {
    this.keyword = Optional.ofNullable(keyword);
    return this;
  }

  @Required
  public App setMatched(Slot<List<AppInfo>> matched) {
    this.matched = matched;
    return this;
  }

  public App setName(Slot<String> name) {
    this.name = Optional.ofNullable(name);
    return this;
  }

  public App setType(Slot<String> type) {
    this.type = Optional.ofNullable(type);
    return this;
  }

  public App setVersion(Slot<String> version) {
    this.version = Optional.ofNullable(version);
    return this;
  }

  /**
   * read uses this constructor, so at first only the variant is set and matched stays null until
   * setMatched runs.
   */
  public App(final T entity_type) {
    this.entity_type = entity_type;
  }

  /**
   * Fills both required fields, so an instance built this way already has everything write emits
   * unconditionally.
   */
  public App(final T entity_type, final Slot<List<AppInfo>> matched) {
    this.entity_type = entity_type;
    this.matched = matched;
  }

  /**
   * _key is used only when resolving the variant, together with the literal "App"; how those two
   * choose the variant is decided inside readEntityType.
   */
  public static App read(JsonNode _reader, Optional<String> _key)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
    // The variant is read first because the constructor needs it; matched follows, and it is read
    // whether or not the key exists.
    App _res = new App(IntentUtils.readEntityType(_reader, "App", _key));
    // Each value is a list of AppInfo records.
    _res.setMatched(IntentUtils.readSlot(_reader.get("matched"), IntentUtils.objectMapper.getTypeFactory().constructCollectionType(List.class, AppInfo.class)));
    // has() guards each optional key, so an absent key leaves the slot empty and write later omits
    // it. A key holding an explicit JSON null still passes has(), because Jackson returns a
    // NullNode for it, and that node goes to readSlot.
    if(_reader.has("name")) {
      _res.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
    }
    if(_reader.has("type")) {
      _res.setType(IntentUtils.<String>readSlot(_reader.get("type"), String.class));
    }
    if(_reader.has("keyword")) {
      _res.setKeyword(IntentUtils.<String>readSlot(_reader.get("keyword"), String.class));
    }
    if(_reader.has("category")) {
      _res.setCategory(IntentUtils.<String>readSlot(_reader.get("category"), String.class));
    }
    if(_reader.has("age")) {
      // The fully qualified name is the same Miai.Age type imported above.
      _res.setAge(IntentUtils.<com.xiaomi.ai.api.intent.slots.Miai.Age>readSlot(_reader.get("age"), com.xiaomi.ai.api.intent.slots.Miai.Age.class));
    }
    if(_reader.has("force")) {
      // Boolean.class yields a boxed Boolean slot, matching the field's Slot<Boolean> type.
      _res.setForce(IntentUtils.<Boolean>readSlot(_reader.get("force"), Boolean.class));
    }
    if(_reader.has("version")) {
      _res.setVersion(IntentUtils.<String>readSlot(_reader.get("version"), String.class));
    }
    // Keys missing from the input remain Optional.empty() in the returned object.
    return _res;
  }

  /**
   * _obj has the raw App type, so its fields are seen with erased types. The Optional fields'
   * get() returns Object, which is why each optional write casts to Slot, while matched already
   * has the erased type Slot and needs no cast.
   */
  public static JsonNode write(App _obj)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast expects writeEntityType to return an ObjectNode. Any other result fails here with
    // a ClassCastException.
    ObjectNode _res = (ObjectNode) IntentUtils.writeEntityType(_obj.entity_type);
    // set replaces any existing key on the node, so if the variant's node already held "matched"
    // or one of the optional keys, the value written here wins.
    _res.set("matched", IntentUtils.writeSlot(_obj.matched));
    // Optional slots are added in declaration order, after matched. An empty slot adds no key at
    // all, rather than a null value.
    if(_obj.name.isPresent()) {
      _res.set("name", IntentUtils.writeSlot((Slot) _obj.name.get()));
    }
    if(_obj.type.isPresent()) {
      _res.set("type", IntentUtils.writeSlot((Slot) _obj.type.get()));
    }
    if(_obj.keyword.isPresent()) {
      _res.set("keyword", IntentUtils.writeSlot((Slot) _obj.keyword.get()));
    }
    if(_obj.category.isPresent()) {
      _res.set("category", IntentUtils.writeSlot((Slot) _obj.category.get()));
    }
    if(_obj.age.isPresent()) {
      _res.set("age", IntentUtils.writeSlot((Slot) _obj.age.get()));
    }
    if(_obj.force.isPresent()) {
      _res.set("force", IntentUtils.writeSlot((Slot) _obj.force.get()));
    }
    if(_obj.version.isPresent()) {
      _res.set("version", IntentUtils.writeSlot((Slot) _obj.version.get()));
    }
    return _res;
  }

  /**
   * Variant with a single optional mode slot. If "mode" is missing, read yields an empty playMode
   * and write turns it back into {}, so such an object round-trips unchanged.
   */
  public static class playMode implements EntityType {

    private Optional<Slot<PlaybackMode.PlayMode>> mode = Optional.empty();

    public playMode() {
    }

    public Optional<Slot<PlaybackMode.PlayMode>> getMode() {
      return mode;
    }

    /**
     * Passing null clears the mode back to empty, so write then leaves out "mode".
     */
    public playMode setMode(Slot<PlaybackMode.PlayMode> mode) {
      this.mode = Optional.ofNullable(mode);
      return this;
    }

    public static playMode read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      playMode _res = new playMode();
      if(_reader.has("mode")) {
        // PlayMode is bound through PlaybackMode.PlayMode, a type in this same package.
        _res.setMode(IntentUtils.<PlaybackMode.PlayMode>readSlot(_reader.get("mode"), PlaybackMode.PlayMode.class));
      }
      return _res;
    }

    public static ObjectNode write(playMode _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      // Unlike App.write, this starts from a fresh empty node, because the variant has no
      // entity-type wrapper of its own.
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      if(_obj.mode.isPresent()) {
        _res.set("mode", IntentUtils.writeSlot(_obj.mode.get()));
      }
      return _res;
    }
  }

  /**
   * Variant with two required string slots. read fills both without a has() check, and write emits
   * both every time.
   */
  public static class page implements EntityType {

    @Required
    private Slot<String> page_name;
    @Required
    private Slot<String> app_name;

    public page() {
    }

    @Required
    public Slot<String> getAppName() {
      return app_name;
    }

    @Required
    public Slot<String> getPageName() {
      return page_name;
    }

    @Required
    public page setAppName(Slot<String> app_name) {
      this.app_name = app_name;
      return this;
    }

    @Required
    public page setPageName(Slot<String> page_name) {
      this.page_name = page_name;
      return this;
    }

    /**
     * The parameter order is app_name then page_name, the reverse of the field declarations. Both
     * are Slot<String>, so swapped arguments still compile.
     */
    public page(final Slot<String> app_name, final Slot<String> page_name) {
      this.app_name = app_name;
      this.page_name = page_name;
    }

    public static page read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      page _res = new page();
      // For a missing key, get returns null, and that null goes straight to readSlot.
      _res.setAppName(IntentUtils.<String>readSlot(_reader.get("app_name"), String.class));
      _res.setPageName(IntentUtils.<String>readSlot(_reader.get("page_name"), String.class));
      return _res;
    }

    public static ObjectNode write(page _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      // Keys are written app_name first, then page_name, in the same order read consumes them.
      _res.set("app_name", IntentUtils.writeSlot(_obj.app_name));
      _res.set("page_name", IntentUtils.writeSlot(_obj.page_name));
      return _res;
    }
  }

  /**
   * Marker variant with no fields: read ignores the node and write returns {}, so the class alone
   * carries the meaning.
   */
  public static class horizontalScreen implements EntityType {

    public horizontalScreen() {
    }

    public static horizontalScreen read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      horizontalScreen _res = new horizontalScreen();
      return _res;
    }

    public static ObjectNode write(horizontalScreen _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      return _res;
    }
  }

  /**
   * Marker variant like horizontalScreen: it has no data, read ignores the input and write yields
   * an empty object.
   */
  public static class guide implements EntityType {

    public guide() {
    }

    public static guide read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      guide _res = new guide();
      return _res;
    }

    public static ObjectNode write(guide _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      return _res;
    }
  }

  /**
   * Variant holding one required "name" slot. miniProgram, code, creativeType, content, valuables
   * and attribute repeat exactly this shape, and differ only in their class.
   */
  public static class functions implements EntityType {

    @Required
    private Slot<String> name;

    public functions() {
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public functions setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public functions(final Slot<String> name) {
      this.name = name;
    }

    /**
     * "name" is read without a has() check, so a missing key hands null to readSlot instead of
     * leaving the field unset.
     */
    public static functions read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      functions _res = new functions();
      _res.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
      return _res;
    }

    public static ObjectNode write(functions _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      // name is written on every call, even if it was never set.
      _res.set("name", IntentUtils.writeSlot(_obj.name));
      return _res;
    }
  }

  /**
   * Same single required "name" shape as functions; it is a distinct class only so that it counts
   * as a separate variant type.
   */
  public static class miniProgram implements EntityType {

    @Required
    private Slot<String> name;

    public miniProgram() {
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public miniProgram setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public miniProgram(final Slot<String> name) {
      this.name = name;
    }

    public static miniProgram read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      miniProgram _res = new miniProgram();
      _res.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
      return _res;
    }

    public static ObjectNode write(miniProgram _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      _res.set("name", IntentUtils.writeSlot(_obj.name));
      return _res;
    }
  }

  /**
   * The only numeric variant: its optional slot holds a boxed Double and is skipped on both read
   * and write when absent.
   */
  public static class money implements EntityType {

    private Optional<Slot<Double>> number = Optional.empty();

    public money() {
    }

    public Optional<Slot<Double>> getNumber() {
      return number;
    }

    public money setNumber(Slot<Double> number) {
      // Passing null leaves number empty, and write then omits "number".
      this.number = Optional.ofNullable(number);
      return this;
    }

    public static money read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      money _res = new money();
      if(_reader.has("number")) {
        _res.setNumber(IntentUtils.<Double>readSlot(_reader.get("number"), Double.class));
      }
      return _res;
    }

    public static ObjectNode write(money _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      if(_obj.number.isPresent()) {
        _res.set("number", IntentUtils.writeSlot(_obj.number.get()));
      }
      return _res;
    }
  }

  /**
   * Single required "name" variant, with read and write identical in shape to functions.
   */
  public static class code implements EntityType {

    @Required
    private Slot<String> name;

    public code() {
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public code setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public code(final Slot<String> name) {
      this.name = name;
    }

    public static code read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      code _res = new code();
      _res.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
      return _res;
    }

    public static ObjectNode write(code _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      _res.set("name", IntentUtils.writeSlot(_obj.name));
      return _res;
    }
  }

  /**
   * Single required "name" variant; read takes "name" unconditionally and write always emits it.
   */
  public static class creativeType implements EntityType {

    @Required
    private Slot<String> name;

    public creativeType() {
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public creativeType setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public creativeType(final Slot<String> name) {
      this.name = name;
    }

    public static creativeType read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      creativeType _res = new creativeType();
      _res.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
      return _res;
    }

    public static ObjectNode write(creativeType _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      _res.set("name", IntentUtils.writeSlot(_obj.name));
      return _res;
    }
  }

  /**
   * Single required "name" variant, same read/write pattern as functions.
   */
  public static class content implements EntityType {

    @Required
    private Slot<String> name;

    public content() {
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public content setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public content(final Slot<String> name) {
      this.name = name;
    }

    public static content read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      content _res = new content();
      _res.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
      return _res;
    }

    public static ObjectNode write(content _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      _res.set("name", IntentUtils.writeSlot(_obj.name));
      return _res;
    }
  }

  /**
   * Single required "name" variant, same read/write pattern as functions.
   */
  public static class valuables implements EntityType {

    @Required
    private Slot<String> name;

    public valuables() {
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public valuables setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public valuables(final Slot<String> name) {
      this.name = name;
    }

    public static valuables read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      valuables _res = new valuables();
      _res.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
      return _res;
    }

    public static ObjectNode write(valuables _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      _res.set("name", IntentUtils.writeSlot(_obj.name));
      return _res;
    }
  }

  /**
   * Single required "name" variant, same read/write pattern as functions.
   */
  public static class attribute implements EntityType {

    @Required
    private Slot<String> name;

    public attribute() {
    }

    @Required
    public Slot<String> getName() {
      return name;
    }

    @Required
    public attribute setName(Slot<String> name) {
      this.name = name;
      return this;
    }

    public attribute(final Slot<String> name) {
      this.name = name;
    }

    public static attribute read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      attribute _res = new attribute();
      _res.setName(IntentUtils.<String>readSlot(_reader.get("name"), String.class));
      return _res;
    }

    public static ObjectNode write(attribute _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      _res.set("name", IntentUtils.writeSlot(_obj.name));
      return _res;
    }
  }

  /**
   * Marker variant with no fields, the counterpart of horizontalScreen: both read and write ignore
   * any content.
   */
  public static class verticalScreen implements EntityType {

    public verticalScreen() {
    }

    public static verticalScreen read(JsonNode _reader)
        throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      verticalScreen _res = new verticalScreen();
      return _res;
    }

    public static ObjectNode write(verticalScreen _obj)
        throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      ObjectNode _res = IntentUtils.objectMapper.createObjectNode();
      return _res;
    }
  }

  /**
   * Element type of the matched list. It has no read/write pair of its own; App.read binds the
   * list elements to it through a collection type built from List and AppInfo.
   */
  public static class AppInfo implements DomainType {

    /**
     * 应用icon地址
     */
    @Required
    private String iconUrl;
    /**
     * 应用本地名称
     */
    @Required
    private String name;
    /**
     * 应用的packageName
     */
    @Required
    private String packageName;
    /**
     * 应用是否是系统应用
     */
    @Required
    private boolean isNative;
    /**
     * 应用是否在线
     */
    @Required
    private boolean isOnline;
    /**
     * Like isNative and isOnline, this is a primitive boolean, so under the no-arg constructor it
     * is false, and an unset flag reads the same as an explicit false.
     */
    @Required
    private boolean isTop;
    /**
     * 应用的评分
     */
    @Required
    private double score;

    /**
     * Leaves the three String fields null, the flags false and score 0.0 until the setters run.
     */
    public AppInfo() {
    }

    /**
     * 应用icon地址
     */
    @Required
    public String getIconUrl() {
      return iconUrl;
    }

    /**
     * 应用本地名称
     */
    @Required
    public String getName() {
      return name;
    }

    /**
     * 应用的packageName
     */
    @Required
    public String getPackageName() {
      return packageName;
    }

    /**
     * 应用的评分
     */
    @Required
    public double getScore() {
      return score;
    }

    /**
     * 应用是否是系统应用
     */
    @Required
    public boolean isIsNative() {
      // The getter adds the bean prefix "is" to a field that already starts with "is", which
      // produces isIsNative.
      return isNative;
    }

    /**
     * 应用是否在线
     */
    @Required
    public boolean isIsOnline() {
      return isOnline;
    }

    /**
     * The getter name follows the same doubled prefix as isIsNative and isIsOnline.
     */
    @Required
    public boolean isIsTop() {
      return isTop;
    }

    /**
     * 应用icon地址
     */
    @Required
    public AppInfo setIconUrl(String iconUrl) {
      this.iconUrl = iconUrl;
      return this;
    }

    /**
     * 应用是否是系统应用
     */
    @Required
    public AppInfo setIsNative(boolean isNative) {
      this.isNative = isNative;
      return this;
    }

    /**
     * 应用是否在线
     */
    @Required
    public AppInfo setIsOnline(boolean isOnline) {
      this.isOnline = isOnline;
      return this;
    }

    @Required
    public AppInfo setIsTop(boolean isTop) {
      this.isTop = isTop;
      return this;
    }

    /**
     * 应用本地名称
     */
    @Required
    public AppInfo setName(String name) {
      this.name = name;
      return this;
    }

    /**
     * 应用的packageName
     */
    @Required
    public AppInfo setPackageName(String packageName) {
      this.packageName = packageName;
      return this;
    }

    /**
     * 应用的评分
     */
    @Required
    public AppInfo setScore(double score) {
      this.score = score;
      return this;
    }

    /**
     * The parameters run name, packageName, iconUrl, which differs from the field order iconUrl,
     * name, packageName. All three are Strings, so new AppInfo(a, b, c, ...) sets name=a,
     * packageName=b, iconUrl=c, and a misordered call still compiles.
     */
    public AppInfo(final String name, final String packageName, final String iconUrl,
        final boolean isNative, final boolean isOnline, final boolean isTop, final double score) {
      this.name = name;
      this.packageName = packageName;
      this.iconUrl = iconUrl;
      this.isNative = isNative;
      this.isOnline = isOnline;
      this.isTop = isTop;
      this.score = score;
    }
  }
}
