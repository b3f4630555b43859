/*
 * Models a phone-call intent as an entity type T plus fifteen optional slots, and converts it to
 * and from a Jackson JSON tree. The static read first resolves the entity type through
 * IntentUtils.readEntityType under the name "PhoneCall". It then fills each slot only when its key
 * is present, passing each enum-valued slot's nested enum class to readSlot. The static write
 * reverses this: it starts from the node produced for entity_type and adds one property per
 * present slot. The nested classes are field-less entity types, and the nested enums map slot
 * strings to constants by exact name.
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
import com.xiaomi.ai.api.intent.slots.Miai;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Slots default to empty, so a freshly built instance, or one read from JSON with no slot keys,
 * writes back only its entity type.
 */
public class PhoneCall<T extends EntityType> extends IntentionEntity<T, general>
{
  /**
   * Every slot field starts as Optional.empty(), so read and write can test isPresent instead of
   * checking for null. Only the setters below assign these fields; read goes through those setters
   * too.
   */
  private Optional<Slot<PhoneCall.CardType>> card_type = Optional.empty();
  private Optional<Slot<PhoneCall.PlayType>> play_type = Optional.empty();
  private Optional<Slot<PhoneCall.PhoneCallType>> call_type = Optional.empty();
  private Optional<Slot<PhoneCall.PhoneContactsType>> phone_contact_type = Optional.empty();
  private Optional<Slot<PhoneCall.PhoneRecordType>> phone_record_type = Optional.empty();
  private Optional<Slot<PhoneCall.DeviceType>> device_type = Optional.empty();
  private Optional<Slot<String>> text = Optional.empty();
  private Optional<Slot<String>> name = Optional.empty();
  private Optional<Slot<String>> tag = Optional.empty();
  private Optional<Slot<String>> relative_name = Optional.empty();
  private Optional<Slot<String>> tail_number = Optional.empty();
  private Optional<Slot<String>> head_number = Optional.empty();
  private Optional<Slot<String>> phone_number = Optional.empty();
  /**
   * The only slot whose value type comes from outside this file; it is read and written with
   * Miai.City rather than one of the nested enums.
   */
  private Optional<Slot<Miai.City>> city = Optional.empty();
  private Optional<Slot<String>> company = Optional.empty();
  
  /**
   * Set only by the one-argument constructor or setEntityType; the no-argument constructor leaves
   * it null. Both entity() and write pass it on exactly as stored.
   */
  @Required
  private T entity_type;
  
  public PhoneCall() {}
  
  public PhoneCall(T entity_type){ this.entity_type = entity_type; } 
  
  /**
   * Returns the stored entity type, unlike PhoneContacts, PhoneDevice and PhoneRecord, which build
   * a new general on every call.
   */
  @Override
  protected T entity()
  {
    return entity_type;
  }
  
  public Optional<Slot<PhoneCall.PhoneCallType>> getCallType()
  {
    return call_type;
  }
  
  public Optional<Slot<PhoneCall.CardType>> getCardType()
  {
    return card_type;
  }
  
  public Optional<Slot<Miai.City>> getCity()
  {
    return city;
  }
  
  public Optional<Slot<String>> getCompany()
  {
    return company;
  }
  
  public Optional<Slot<PhoneCall.DeviceType>> getDeviceType()
  {
    return device_type;
  }
  
  @Required
  public T getEntityType() { 
	  return entity_type; 
  } 
  
  public Optional<Slot<String>> getHeadNumber()
  {
    return head_number;
  }
  
  public Optional<Slot<String>> getName()
  {
    return name;
  }
  
  public Optional<Slot<PhoneCall.PhoneContactsType>> getPhoneContactType()
  {
    return phone_contact_type;
  }
  
  public Optional<Slot<String>> getPhoneNumber()
  {
    return phone_number;
  }
  
  public Optional<Slot<PhoneCall.PhoneRecordType>> getPhoneRecordType()
  {
    return phone_record_type;
  }
  
  public Optional<Slot<PhoneCall.PlayType>> getPlayType()
  {
    return play_type;
  }
  
  public Optional<Slot<String>> getRelativeName()
  {
    return relative_name;
  }
  
  public Optional<Slot<String>> getTag()
  {
    return tag;
  }
  
  public Optional<Slot<String>> getTailNumber()
  {
    return tail_number;
  }
  
  public Optional<Slot<String>> getText()
  {
    return text;
  }
  
  /**
   * Each setter wraps its argument with Optional.ofNullable and returns this, typed as the raw
   * PhoneCall, so a chained call loses T. read ignores the return value and uses only the side
   * effect.
   */
  public PhoneCall setCallType(Slot<PhoneCall.PhoneCallType> slot)
  {
    call_type = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setCardType(Slot<PhoneCall.CardType> slot)
  {
    card_type = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setCity(Slot<Miai.City> slot)
  {
    city = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setCompany(Slot<String> slot)
  {
    company = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setDeviceType(Slot<PhoneCall.DeviceType> slot)
  {
    device_type = Optional.ofNullable(slot);
    return this;
  }
  
  /**
   * Replaces only the entity type; slots already set stay as they are.
   */
  @Required
  public PhoneCall setEntityType(T entityType)
  {
    entity_type = entityType;
    return this;
  }
  
  public PhoneCall setHeadNumber(Slot<String> slot)
  {
    head_number = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setName(Slot<String> slot)
  {
    name = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setPhoneContactType(Slot<PhoneCall.PhoneContactsType> slot)
  {
    phone_contact_type = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setPhoneNumber(Slot<String> slot)
  {
    phone_number = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setPhoneRecordType(Slot<PhoneCall.PhoneRecordType> slot)
  {
    phone_record_type = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setPlayType(Slot<PhoneCall.PlayType> slot)
  {
    play_type = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setRelativeName(Slot<String> slot)
  {
    relative_name = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setTag(Slot<String> slot)
  {
    tag = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setTailNumber(Slot<String> slot)
  {
    tail_number = Optional.ofNullable(slot);
    return this;
  }
  
  public PhoneCall setText(Slot<String> slot)
  {
    text = Optional.ofNullable(slot);
    return this;
  }

  /**
   * back and the six classes after it (contacts, message, record_, redial, video, voice) are
   * field-less entity types. Each read ignores its node and returns a new instance, and each write
   * ignores its instance and returns a new empty object node, so every one of them serializes as
   * {}.
   */
  public static class back
          implements EntityType
  {
    public static back read(JsonNode reader)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException { return new back(); }
    
    public static ObjectNode write(back instance)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException { return IntentUtils.objectMapper.createObjectNode(); }
  }
  
  public static class contacts
          implements EntityType
  {
    public static contacts read(JsonNode reader)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException { return new contacts(); }
    
    public static ObjectNode write(contacts instance)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException { return IntentUtils.objectMapper.createObjectNode(); }
  }
  
  public static class message
          implements EntityType
  {
    public static message read(JsonNode reader)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException { return new message(); }
    
    public static ObjectNode write(message instance)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException { return IntentUtils.objectMapper.createObjectNode(); }
  }
  
  public static class record_
          implements EntityType
  {
    public static record_ read(JsonNode reader)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException { return new record_(); }
    
    public static ObjectNode write(record_ instance)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException { return IntentUtils.objectMapper.createObjectNode(); }
  }
  
  public static class redial
          implements EntityType
  {
    public static redial read(JsonNode reader)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException { return new redial(); }
    
    public static ObjectNode write(redial instance)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException { return IntentUtils.objectMapper.createObjectNode(); }
  }
  
  public static class video
          implements EntityType
  {
    public static video read(JsonNode reader)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException { return new video(); }
    
    public static ObjectNode write(video instance)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException { return IntentUtils.objectMapper.createObjectNode(); }
  }
  
  public static class voice
          implements EntityType
  {
    public static voice read(JsonNode reader)
            throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException { return new voice(); }
    
    public static ObjectNode write(voice instance)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException { return IntentUtils.objectMapper.createObjectNode(); }
  }
  
  /**
   * Each constant holds an id equal to its declaration position and a name identical to its own
   * identifier. read and write use only the name, so the id never reaches JSON through these
   * methods.
   */
  public static enum CardType
  {
    /**
     * Jackson substitutes this constant for unknown strings when
     * READ_UNKNOWN_ENUM_VALUES_USING_DEFAULT_VALUE is on, which agrees with find, since find's
     * fallback also lands on this first constant.
     */
    @JsonEnumDefaultValue Default(0, "Default"),
    CardOne(1, "CardOne"),
    CardTwo(2, "CardTwo");
    
    private int id;
    private String name;
    
    private CardType(int id, String name)
    {
      this.id = id;
      this.name = name;
    }
    
    /**
     * A linear, case-sensitive scan over the stored names. The value sits on the right of equals,
     * so a null value matches nothing instead of throwing. Example: find("CardTwo") returns
     * CardTwo, while find("cardTwo") or find(null) fall through to Default.
     */
    public static CardType find(String value)
    {
      for (CardType type : values()) {
        if (type.name.equals(value)) {
          return type;
        }
      }
      // Unknown names fall back to the first constant
      if (values().length > 0) {
        return values()[0];
      }
      return null;
    }
    
    public int getId()
    {
      return id;
    }
    
    public String getName()
    {
      return name;
    }
    
    /**
     * The string codec pair for this slot: write(read(s)) gives s back only when s is an exact
     * constant name, otherwise it gives "Default".
     */
    public static CardType read(String value) { return find(value); }
    
    public static String write(CardType type) { return type.getName(); }
  }
  
  /**
   * Two constants with ids 0 and 1; App is both the Jackson default and find's fallback.
   */
  public static enum DeviceType
  {
    @JsonEnumDefaultValue App(0, "App"),
    Watch(1, "Watch");
    
    private int id;
    private String name;
    
    private DeviceType(int id, String name)
    {
      this.id = id;
      this.name = name;
    }
    
    /**
     * Example: find("Watch") returns Watch, but "watch", "Phone" or null all return App.
     */
    public static DeviceType find(String value)
    {
      for (DeviceType type : values()) {
        if (type.name.equals(value)) {
          return type;
        }
      }
      // Unknown names fall back to the first constant
      if (values().length > 0) {
        return values()[0];
      }
      return null;
    }
    
    public int getId()
    {
      return id;
    }
    
    public String getName()
    {
      return name;
    }
    
    public static DeviceType read(String value) { return find(value); }
    
    public static String write(DeviceType type) { return type.getName(); }
  }
  
  /**
   * Voice (id 0) is both the Jackson default and find's fallback.
   */
  public static enum PhoneCallType
  {
    @JsonEnumDefaultValue Voice(0, "Voice"),
    Video(1, "Video");
    
    private int id;
    private String name;
    
    private PhoneCallType(int id, String name)
    {
      this.id = id;
      this.name = name;
    }
    
    /**
     * Matching is exact, so find("Video") returns Video while find("video") returns Voice, because
     * a case mismatch is treated as unknown.
     */
    public static PhoneCallType find(String value)
    {
      for (PhoneCallType type : values()) {
        if (type.name.equals(value)) {
          return type;
        }
      }
      // Unknown names fall back to the first constant
      if (values().length > 0) {
        return values()[0];
      }
      return null;
    }
    
    public int getId()
    {
      return id;
    }
    
    public String getName()
    {
      return name;
    }
    
    public static PhoneCallType read(String value) { return find(value); }
    
    public static String write(PhoneCallType type) { return type.getName(); }
  }
  
  /**
   * Six constants with ids 0 to 5, each in declaration order; Default comes first, so it serves
   * both as the Jackson default and as find's fallback.
   */
  public static enum PhoneContactsType
  {
    @JsonEnumDefaultValue Default(0, "Default"),
    Organization(1, "Organization"),
    Appellation(2, "Appellation"),
    Celebrity(3, "Celebrity"),
    Number(4, "Number"),
    Normal(5, "Normal");
    
    private int id;
    private String name;
    
    private PhoneContactsType(int id, String name)
    {
      this.id = id;
      this.name = name;
    }
    
    /**
     * Example: find("Number") returns Number (id 4); find("Company") matches no name and returns
     * Default.
     */
    public static PhoneContactsType find(String value)
    {
      for (PhoneContactsType type : values()) {
        if (type.name.equals(value)) {
          return type;
        }
      }
      // Unknown names fall back to the first constant
      if (values().length > 0) {
        return values()[0];
      }
      return null;
    }
    
    public int getId()
    {
      return id;
    }
    
    public String getName()
    {
      return name;
    }
    
    public static PhoneContactsType read(String value) { return find(value); }
    
    public static String write(PhoneContactsType type) { return type.getName(); }
  }
  
  /**
   * Four constants with ids 0 to 3; Default is the fallback for unknown names.
   */
  public static enum PhoneRecordType
  {
    @JsonEnumDefaultValue Default(0, "Default"),
    Callout(1, "Callout"),
    Missed(2, "Missed"),
    Call(3, "Call");
    
    private int id;
    private String name;
    
    private PhoneRecordType(int id, String name)
    {
      this.id = id;
      this.name = name;
    }
    
    /**
     * Example: find("Missed") returns Missed (id 2); find("Incoming") returns Default.
     */
    public static PhoneRecordType find(String value)
    {
      for (PhoneRecordType type : values()) {
        if (type.name.equals(value)) {
          return type;
        }
      }
      // Unknown names fall back to the first constant
      if (values().length > 0) {
        return values()[0];
      }
      return null;
    }
    
    public int getId()
    {
      return id;
    }
    
    public String getName()
    {
      return name;
    }
    
    public static PhoneRecordType read(String value) { return find(value); }
    
    public static String write(PhoneRecordType type) { return type.getName(); }
  }
  
  /**
   * Holds a single constant, so find returns HandFree for every input, matched or not, and write
   * always yields "HandFree".
   */
  public static enum PlayType
  {
    @JsonEnumDefaultValue HandFree(0, "HandFree");
    
    private int id;
    private String name;
    
    private PlayType(int id, String name)
    {
      this.id = id;
      this.name = name;
    }
    
    public static PlayType find(String value)
    {
      for (PlayType type : values()) {
        if (type.name.equals(value)) {
          return type;
        }
      }
      // Unknown names fall back to the first constant
      if (values().length > 0) {
        return values()[0];
      }
      return null;
    }
    
    public int getId()
    {
      return id;
    }
    
    public String getName()
    {
      return name;
    }
    
    public static PlayType read(String value) { return find(value); }
    
    public static String write(PlayType type) { return type.getName(); }
  }
  
  /**
   * Builds the entity type first, because the one-argument constructor is the only place read sets
   * it. Each key is then checked with has before get, so absent keys leave the slot empty.
   * Jackson's has is true for a key whose value is JSON null, so such a key still reaches
   * readSlot, as a null node. Example: a node holding only entity-type data plus "call_type" and
   * "name" yields an instance where just call_type and name are present.
   */
  public static PhoneCall read(JsonNode reader,Optional<String> optional)
          throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
          JsonProcessingException {
    // The "PhoneCall" name and the optional argument go to readEntityType unchanged; read itself
    // never inspects optional.
    PhoneCall phonecall = new PhoneCall<>(IntentUtils.readEntityType(reader,"PhoneCall",optional));
    if (reader.has("card_type")) {
      // Enum slots pass their nested enum class so readSlot can decode the value; plain text slots
      // pass String.class.
      phonecall.setCardType(IntentUtils.readSlot(reader.get("card_type"), PhoneCall.CardType.class));
    }
    if (reader.has("play_type")) {
      phonecall.setPlayType(IntentUtils.readSlot(reader.get("play_type"), PhoneCall.PlayType.class));
    }
    if (reader.has("call_type")) {
      phonecall.setCallType(IntentUtils.readSlot(reader.get("call_type"), PhoneCall.PhoneCallType.class));
    }
    if (reader.has("phone_contact_type")) {
      phonecall.setPhoneContactType(
              IntentUtils.readSlot(reader.get("phone_contact_type"), PhoneCall.PhoneContactsType.class));
    }
    if (reader.has("phone_record_type")) {
      phonecall.setPhoneRecordType(
              IntentUtils.readSlot(reader.get("phone_record_type"), PhoneCall.PhoneRecordType.class));
    }
    if (reader.has("device_type")) {
      phonecall.setDeviceType(IntentUtils.readSlot(reader.get("device_type"), PhoneCall.DeviceType.class));
    }
    if (reader.has("text")) {
      phonecall.setText(IntentUtils.readSlot(reader.get("text"), String.class));
    }
    if (reader.has("name")) {
      phonecall.setName(IntentUtils.readSlot(reader.get("name"), String.class));
    }
    if (reader.has("tag")) {
      phonecall.setTag(IntentUtils.readSlot(reader.get("tag"), String.class));
    }
    if (reader.has("relative_name")) {
      phonecall.setRelativeName(IntentUtils.readSlot(reader.get("relative_name"), String.class));
    }
    if (reader.has("tail_number")) {
      phonecall.setTailNumber(IntentUtils.readSlot(reader.get("tail_number"), String.class));
    }
    if (reader.has("head_number")) {
      phonecall.setHeadNumber(IntentUtils.readSlot(reader.get("head_number"), String.class));
    }
    if (reader.has("phone_number")) {
      phonecall.setPhoneNumber(IntentUtils.readSlot(reader.get("phone_number"), String.class));
    }
    if (reader.has("city")) {
      // city is decoded with Miai.City.class, not one of this file's enums.
      phonecall.setCity(IntentUtils.readSlot(reader.get("city"), Miai.City.class));
    }
    if (reader.has("company")) {
      phonecall.setCompany(IntentUtils.readSlot(reader.get("company"), String.class));
    }
    return phonecall;
  }
  
  /**
   * Absent slots produce no key at all rather than a null value, so read on the output restores
   * the same present and absent pattern.
   */
  public static JsonNode write(PhoneCall call)
          throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
  {
    // The cast requires writeEntityType to return an object node, or a ClassCastException follows.
    // Slot keys are added into that same object, so entity-type properties and slots share one
    // level.
    ObjectNode writer = (ObjectNode)IntentUtils.writeEntityType(call.entity_type);
    // Jackson's ObjectNode keeps insertion order, so the output lists entity-type properties first
    // and then slots in this fixed order, the same order read checks them. set replaces an
    // existing key of the same name, so a slot would overwrite an entity-type property that shares
    // its key.
    if (call.card_type.isPresent()) {
      writer.set("card_type", IntentUtils.writeSlot((Slot)call.card_type.get()));
    }
    if (call.play_type.isPresent()) {
      writer.set("play_type", IntentUtils.writeSlot((Slot)call.play_type.get()));
    }
    if (call.call_type.isPresent()) {
      writer.set("call_type", IntentUtils.writeSlot((Slot)call.call_type.get()));
    }
    if (call.phone_contact_type.isPresent()) {
      writer.set("phone_contact_type", IntentUtils.writeSlot((Slot)call.phone_contact_type.get()));
    }
    if (call.phone_record_type.isPresent()) {
      writer.set("phone_record_type", IntentUtils.writeSlot((Slot)call.phone_record_type.get()));
    }
    if (call.device_type.isPresent()) {
      writer.set("device_type", IntentUtils.writeSlot((Slot)call.device_type.get()));
    }
    if (call.text.isPresent()) {
      writer.set("text", IntentUtils.writeSlot((Slot)call.text.get()));
    }
    if (call.name.isPresent()) {
      writer.set("name", IntentUtils.writeSlot((Slot)call.name.get()));
    }
    if (call.tag.isPresent()) {
      writer.set("tag", IntentUtils.writeSlot((Slot)call.tag.get()));
    }
    if (call.relative_name.isPresent()) {
      writer.set("relative_name", IntentUtils.writeSlot((Slot)call.relative_name.get()));
    }
    if (call.tail_number.isPresent()) {
      writer.set("tail_number", IntentUtils.writeSlot((Slot)call.tail_number.get()));
    }
    if (call.head_number.isPresent()) {
      writer.set("head_number", IntentUtils.writeSlot((Slot)call.head_number.get()));
    }
    if (call.phone_number.isPresent()) {
      writer.set("phone_number", IntentUtils.writeSlot((Slot)call.phone_number.get()));
    }
    if (call.city.isPresent()) {
      writer.set("city", IntentUtils.writeSlot((Slot)call.city.get()));
    }
    if (call.company.isPresent()) {
      writer.set("company", IntentUtils.writeSlot((Slot)call.company.get()));
    }
    return writer;
  }
}
