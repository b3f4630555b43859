/*
 * Models a photos-app intent: a required entity type T and a required package_name slot, converted
 * to and from Jackson trees. read resolves the entity type with IntentUtils.readEntityType under
 * the name "PhotosApp", then reads package_name unconditionally. write mirrors this by adding
 * package_name to the entity type's object node. The nested search entity type carries one
 * optional keyword slot with its own read and write pair.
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

public class PhotosApp<T extends EntityType> extends IntentionEntity<T, general>
{

  @Required
  private Slot<String> package_name;

  @Required
  private T entity_type;

  /**
   * The no-argument and one-argument constructors leave package_name null; read always calls
   * setPackageName afterwards.
   */
  public PhotosApp() {}
  public PhotosApp(T entity_type){
    this.entity_type = entity_type;
  }

  public PhotosApp(T entity_type, Slot<String> package_name){
    this.entity_type = entity_type;
    this.package_name = package_name;
  }

  @Override
  protected T entity()
  {
    return entity_type;
  }
  
  @Required
  public T getEntityType(){
    return entity_type;
  }

  @Required
  public Slot<String> getPackageName(){
    return package_name;
  }
  
  @Required
  public PhotosApp setEntityType(T entityType){
    this.entity_type = entityType;
    return this;
  }

  @Required
  public PhotosApp setPackageName(Slot<String> packageName){
    this.package_name = packageName;
    return this;
  }

  public static class search implements EntityType
  {

    /**
     * Starts empty, so a search built without setKeyword writes as {}.
     */
    private Optional<Slot<String>> keyword = Optional.empty();

    public Optional<Slot<String>> getKeyword(){
      return keyword;
    }

    public search setKeyword(Slot<String> keyword){
      this.keyword = Optional.ofNullable(keyword);
      return this;
    }

    public static search read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
      search search = new search();

      // Unlike package_name in the outer read, keyword is optional, so a node without the key
      // leaves it empty.
      if (reader.has("keyword")) {
        search.setKeyword(IntentUtils.readSlot(reader.get("keyword"), String.class));
      }
      return search;
    }

    public static ObjectNode write(search instance) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
      ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
      if (instance.keyword.isPresent()) {
        writer.set("keyword", IntentUtils.writeSlot(instance.keyword.get()));
      }
      return writer;
    }

  }


  public static PhotosApp read(JsonNode reader, Optional<String> optional) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException
  {
    PhotosApp photosApp = new PhotosApp<>(IntentUtils.readEntityType(reader, "PhotosApp", optional));
    // Read without a has check, matching the @Required marking; the slot is decoded as String.
    photosApp.setPackageName(IntentUtils.readSlot(reader.get("package_name"), String.class));
    return photosApp;
  }

  public static JsonNode write(PhotosApp app) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
  {
    ObjectNode writer = (ObjectNode) IntentUtils.writeEntityType(app.entity_type);
    // Written unconditionally as a required slot; set replaces any package_name key already
    // present in the entity-type node.
    writer.set("package_name", IntentUtils.writeSlot(app.package_name));
    return writer;
  }

}
