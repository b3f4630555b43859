package com.xiaomi.ai.api.intent.domain;

import B0.m_2;

import N0.s_2;

import com.xiaomi.ai.api.common.Required;
import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.Slot;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import u0.j_2;

/**
 * T picks one of the nested entity types below. package_name is required and is written beside it
 * at the top level.
 */
public class Aqiyi<T extends EntityType> extends IntentionEntity<T, general> {
  @Required
  private T entity_type;

  @Required
  private Slot<String> package_name;

  public Aqiyi() {
  }

  public Aqiyi(T entity_type) {
    this.entity_type = entity_type;
  }

  public Aqiyi(T entity_type, Slot<String> package_name) {
    this.entity_type = entity_type;
    this.package_name = package_name;
  }

  public static Aqiyi read(m_2 reader, Optional<String> slotPrefix) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, j_2 {
    // The literal "Aqiyi" goes to readEntityType with slotPrefix. Each domain in this package
    // passes its own class name, so keep this literal in step if the class is renamed.
    Aqiyi obj = new Aqiyi(IntentUtils.readEntityType(reader, "Aqiyi", slotPrefix));
    // There is no u("package_name") guard, unlike the optional slots, because package_name is
    // required.
    obj.setPackageName(IntentUtils.readSlot(reader.s("package_name"), String.class));

    return obj;
  }

  @Override
  protected T __1() {
    return this.entity_type;
  }

  public static m_2 write(Aqiyi object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    // The cast needs writeEntityType to return an s_2. package_name is then added to that same
    // writer, so the entity type's fields and package_name share one object.
    s_2 writer = (s_2) IntentUtils.writeEntityType(object.entity_type);
    writer.S("package_name", IntentUtils.writeSlot(object.package_name));

    return writer;
  }

  @Required
  public T getEntityType() {
    return this.entity_type;
  }

  @Required
  public Slot<String> getPackageName() {
    return this.package_name;
  }

  @Required
  public Aqiyi setEntityType(T entity_type) {
    this.entity_type = entity_type;
    return this;
  }

  @Required
  public Aqiyi setPackageName(Slot<String> package_name) {
    this.package_name = package_name;
    return this;
  }

  /**
   * danmu, fullScreen and screenProjection carry no slots. Their read ignores the reader and their
   * write adds nothing to the writer.
   */
  public static class danmu implements EntityType {
    public static danmu read(m_2 reader) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      danmu obj = new danmu();

      return obj;
    }

    public static s_2 write(danmu object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      s_2 writer = IntentUtils.objectMapper.t();

      return writer;
    }
  }

  public static class fullScreen implements EntityType {
    public static fullScreen read(m_2 reader) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      fullScreen obj = new fullScreen();

      return obj;
    }

    public static s_2 write(fullScreen object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      s_2 writer = IntentUtils.objectMapper.t();

      return writer;
    }
  }

  /**
   * name is optional. read sets it only when reader.u("name") holds, and write emits it only when
   * present. Both use the same "name" key, so a written page reads back its name.
   */
  public static class page implements EntityType {
    private Optional<Slot<String>> name = Optional.empty();

    public static page read(m_2 reader) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      page obj = new page();
      if(reader.u("name")) {
        obj.setName(IntentUtils.readSlot(reader.s("name"), String.class));
      }

      return obj;
    }

    public Optional<Slot<String>> getName() {
      return this.name;
    }

    public static s_2 write(page object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      s_2 writer = IntentUtils.objectMapper.t();
      if(object.name.isPresent()) {
        writer.S("name", IntentUtils.writeSlot(object.name.get()));
      }

      return writer;
    }

    public page setName(Slot<String> name) {
      this.name = Optional.ofNullable(name);
      return this;
    }
  }

  public static class screenProjection implements EntityType {
    public static screenProjection read(m_2 reader) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      screenProjection obj = new screenProjection();

      return obj;
    }

    public static s_2 write(screenProjection object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      s_2 writer = IntentUtils.objectMapper.t();

      return writer;
    }
  }

  /**
   * Same single optional "name" slot as page, read and written the same way.
   */
  public static class videoName implements EntityType {
    private Optional<Slot<String>> name = Optional.empty();

    public static videoName read(m_2 reader) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      videoName obj = new videoName();
      if(reader.u("name")) {
        obj.setName(IntentUtils.readSlot(reader.s("name"), String.class));
      }

      return obj;
    }

    public Optional<Slot<String>> getName() {
      return this.name;
    }

    public static s_2 write(videoName object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      s_2 writer = IntentUtils.objectMapper.t();
      if(object.name.isPresent()) {
        writer.S("name", IntentUtils.writeSlot(object.name.get()));
      }

      return writer;
    }

    public videoName setName(Slot<String> name) {
      this.name = Optional.ofNullable(name);
      return this;
    }
  }

  /**
   * Unlike in page and videoName, name is required here. read takes it with no u check, and write
   * always emits the "name" key.
   */
  public static class channel implements EntityType {
    @Required
    private Slot<String> name;

    public channel() {
    }

    public channel(Slot<String> name) {
      this.name = name;
    }

    public static channel read(m_2 reader) throws j_2, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      channel obj = new channel();
      obj.setName(IntentUtils.readSlot(reader.s("name"), String.class));

      return obj;
    }

    @Required
    public Slot<String> getName() {
      return this.name;
    }

    public static s_2 write(channel object) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
      s_2 writer = IntentUtils.objectMapper.t();
      writer.S("name", IntentUtils.writeSlot(object.name));

      return writer;
    }

    @Required
    public channel setName(Slot<String> name) {
      this.name = name;
      return this;
    }
  }

}
