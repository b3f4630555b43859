/*
 * Declares a phone-contacts intent that carries no slots and no stored entity type. Its read
 * ignores both the JSON node and the optional argument and returns a new empty instance, and its
 * write returns an empty object node, so a round trip keeps nothing but the class. The nested all,
 * number and redial classes are field-less entity types with the same empty read and write pair.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;
import com.xiaomi.ai.api.intent.general;
import com.xiaomi.common.Optional;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.core.JsonProcessingException;

public class PhoneContacts<T extends EntityType> extends IntentionEntity<T, general>
{
  @Override
  protected T entity()
  {
    // Creates a new general on each call; the cast to T is unchecked under erasure, so the
    // returned object is a general whatever T the caller chose.
    return (T) new general();
  }
  
  public static class all implements EntityType {
    public static all read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException { return new all(); }
    

    public static ObjectNode write(all instance)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
  
  /**
   * Like all and redial, it ignores its input on read and always writes {}.
   */
  public static class number implements EntityType
  {
    public static number read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException { return new number(); }
    

    public static ObjectNode write(number instance)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
  
  public static class redial implements EntityType
  {
    public static redial read(JsonNode reader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException { return new redial(); }
    

    public static ObjectNode write(redial instance)
            throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
    {
      return IntentUtils.objectMapper.createObjectNode();
    }
  }
  
  /**
   * Neither argument affects the result; any fields in the JSON are dropped.
   */
  public static PhoneContacts read(JsonNode reader, Optional<String> optional)
          throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException
  {
    return new PhoneContacts<>();
  }
  
  public static JsonNode write(PhoneContacts contacts)
          throws InvocationTargetException, NoSuchMethodException, IllegalAccessException
  {

    // The contacts argument is never read, so every instance serializes as an empty object.
    return IntentUtils.objectMapper.createObjectNode();
  }
}
