/*
 * Maps a guidance intent with two string slots, crowd and disease_symptom, to and from a flat JSON
 * object. Unlike the typed entities in this package, it stores no entity type. read builds an
 * empty instance and fills both slots, write puts both keys into a fresh object, and entity()
 * makes a new general on every call.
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

 public class MedicalGuidance<T extends EntityType> extends IntentionEntity<T, general> {

   public static MedicalGuidance read(final JsonNode reader, final Optional<String> scene)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException,
      JsonProcessingException {
    final MedicalGuidance<EntityType> intentionEntity = new MedicalGuidance<>();

    // Both keys are read without a has() check, so a missing key passes null from reader.get into
    // IntentUtils.readSlot; scene is never used.
    intentionEntity.setCrowd(IntentUtils.readSlot(reader.get("crowd"), String.class));
    intentionEntity.setDiseaseSymptom(IntentUtils.readSlot(reader.get("disease_symptom"), String.class));
    return intentionEntity;
  }

   public static JsonNode write(final MedicalGuidance intentionEntity)
      throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
    ObjectNode writer = IntentUtils.objectMapper.createObjectNode();
    // Both keys are written unconditionally, even when a field is null, which leaves that case to
    // IntentUtils.writeSlot.
    writer.set("crowd", IntentUtils.writeSlot(intentionEntity.crowd));
    writer.set("disease_symptom", IntentUtils.writeSlot(intentionEntity.disease_symptom));
    return writer;
  }

  @Override
  protected T entity() {
    // The unchecked cast to T cannot fail here because of erasure. A caller that declared T as a
    // different type would get a ClassCastException only where it uses the value as that type.
    return (T)new general();
  }

  @Required
  private Slot<String> crowd;

  @Required
  private Slot<String> disease_symptom;

  @Required
  public Slot<String> getCrowd() {
    return crowd;
  }

  @Required
  public Slot<String> getDiseaseSymptom() {
    return disease_symptom;
  }

  @Required
  public MedicalGuidance setCrowd(Slot<String> crowd) {
    this.crowd = crowd;
    return this;
  }

  @Required
  public MedicalGuidance setDiseaseSymptom(Slot<String> disease_symptom) {
    this.disease_symptom = disease_symptom;
    return this;
  }

  public MedicalGuidance() {
  }

  public MedicalGuidance(Slot<String> crowd, Slot<String> disease_symptom) {
    this.crowd = crowd;
    this.disease_symptom = disease_symptom;
  }
 }
