/*
 * Checks the intent model against JSON trees: domain classes are read with and without an entity
 * choice and written back equal to their input, wire-named enums map unknown names to a default,
 * and intentions and dialog tasks keep their slots raw until asked to read them as an action.
 * Trees are compared rather than strings, so key order does not matter.
 */
package com.xiaomi.ai.api.intent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.TextNode;
import com.xiaomi.ai.api.intent.domain.AiCall;
import com.xiaomi.ai.api.intent.domain.App;
import com.xiaomi.ai.api.intent.domain.AutoStatus;
import com.xiaomi.ai.api.intent.domain.FilterType;
import com.xiaomi.ai.api.intent.domain.HelpGuide;
import com.xiaomi.ai.api.intent.domain.NavigationMap;
import com.xiaomi.ai.api.intent.domain.NavigationV2;
import com.xiaomi.ai.api.intent.domain.PhoneCall;
import com.xiaomi.ai.api.intent.domain.SignLocation;
import com.xiaomi.ai.api.intent.domain.SlideDownIntent;
import com.xiaomi.ai.api.intent.domain.WindowOpener;
import com.xiaomi.common.Optional;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/** The intent model read from JSON and written back. */
public class IntentLibraryTest {
    /**
     * Allows single quotes so test JSON can sit inside Java strings without escaping; this plain
     * mapper only builds expected trees, while the code under test uses IntentUtils.objectMapper.
     */
    private static final ObjectMapper JSON = new ObjectMapper().enable(JsonParser.Feature.ALLOW_SINGLE_QUOTES);

    private static JsonNode tree(String json) throws Exception {
        return JSON.readTree(json);
    }

    @Test
    public void domainSlotsReadAndWriteBack() throws Exception {
        JsonNode in = tree("{'page_name':{'values':['settings']},'app':{'values':['wechat']}}");
        // No entity choice is given, so the domain reads its slots without a chosen entity type.
        SlideDownIntent<?> intent = SlideDownIntent.read(in, Optional.empty());
        assertEquals(Collections.singletonList("settings"), intent.getPageName().get().getValues());
        // The relative slot is missing from the input, so it stays empty and the write below
        // leaves it out, which keeps the round trip equal.
        assertFalse(intent.getRelative().isPresent());
        assertEquals(in, SlideDownIntent.write(intent));
    }

    @Test
    public void beanSlotKeepsOptionalFieldsAndWireNames() throws Exception {
        // The nested record covers a text field, a wire-named enum and a nested bean, while town
        // is absent.
        JsonNode in = tree("{'sign_location':{'values':[{'city':'Beijing','address_type':'Normal','poi_property':{'id':7}}]}}");
        NavigationMap<?> map = NavigationMap.read(in, Optional.of("offlineMap"));
        SignLocation location = ((NavigationMap.offlineMap) map.getEntityType()).getSignLocation().get().getValues().get(0);
        assertEquals("Beijing", location.getCity().get());
        assertSame(NavigationV2.AddressType.Normal, location.getAddressType().get());
        // The absent town stays empty and is dropped again on write by NON_ABSENT.
        assertFalse(location.getTown().isPresent());
        assertEquals(in, NavigationMap.write(map));
    }

    @Test
    public void listSlotReadsItsRecordsAsBeans() throws Exception {
        // Each slot value is itself a list of records, which needs the typed readSlot rather than
        // the Class overload.
        JsonNode in = tree("{'matched':{'values':[[{'iconUrl':'u','name':'Maps','packageName':'p.maps','isNative':true,'isOnline':false,'isTop':false,'score':4.5}]]}}");
        App<?> app = App.read(in, Optional.empty());
        App.AppInfo info = app.getMatched().getValues().get(0).get(0);
        assertEquals("p.maps", info.getPackageName());
        // Booleans and the 4.5 score survive the bean round trip unchanged.
        assertEquals(in, App.write(app));
    }

    @Test
    public void entityChoicePicksNestedType() throws Exception {
        // The choice "timbre" matches the nested class AiCall.timbre directly.
        AiCall<?> call = AiCall.read(tree("{}"), Optional.of("timbre"));
        assertTrue(call.getEntityType() instanceof AiCall.timbre);
        // No slots were given, so the entity writes back as an empty object.
        assertEquals(tree("{}"), AiCall.write(call));
        action.EntityName name = call.entityName();
        assertEquals("AiCall", name.getDomain());
        assertEquals("timbre", name.getChoice().get());
    }

    @Test
    public void entityChoiceRules() throws Exception {
        JsonNode in = tree("{'value':{'values':[{'number':3,'unit':'cm'}]}}");
        WindowOpener<?> opener = WindowOpener.read(in, Optional.of("targetPosition"));
        assertEquals(in, WindowOpener.write(opener));
        // "switch" cannot be a class name, so the lookup finds the "__" form.
        assertTrue(WindowOpener.read(tree("{}"), Optional.of("switch")).getEntityType() instanceof WindowOpener.__switch);
        // An unknown choice falls back to general rather than failing.
        assertTrue(AiCall.read(tree("{}"), Optional.of("nope")).getEntityType() instanceof general);
        assertFalse(AiCall.read(tree("{}"), Optional.empty()).entityName().getChoice().isPresent());
    }

    @Test
    public void recordChoiceReadsRecordUnderscoreEntity() throws Exception {
        // The "_"-suffixed form is the last one tried, through the domain class and through
        // readEntityType directly.
        assertTrue(HelpGuide.read(tree("{}"), Optional.of("record")).getEntityType() instanceof HelpGuide.record_);
        assertTrue(IntentUtils.readEntityType(tree("{}"), "PhoneCall", Optional.of("record")) instanceof PhoneCall.record_);
    }

    @Test
    public void enumsByWireName() throws Exception {
        assertSame(FilterType.Default, FilterType.find("nope"));
        assertSame(AutoStatus.Finish, AutoStatus.find("Finish"));
        // The unknown name "nope" is read as Default.
        Slot<FilterType> slot = IntentUtils.readSlot(tree("{'values':['RecentCall','nope']}"), FilterType.class);
        assertEquals(Arrays.asList(FilterType.RecentCall, FilterType.Default), slot.getValues());
        // Written back as "Default", so an unknown name does not survive the round trip.
        assertEquals(tree("{'values':['RecentCall','Default']}"), IntentUtils.writeSlot(slot));
    }

    /**
     * Fixes name, id, category and sub_category and puts the given JSON under slots, read through
     * the shared mapper.
     */
    private static Intention<?> intention(String slots) throws Exception {
        return IntentUtils.objectMapper.readValue(
                "{\"name\":\"c\",\"id\":\"i1\",\"category\":\"a\",\"sub_category\":\"b\",\"slots\":" + slots + "}", Intention.class);
    }

    @Test
    public void intentionFromAndToJson() throws Exception {
        Intention<?> intention = intention("{\"x\":{\"values\":[1]}}");
        // Per the values above, the signature joins category, sub_category and name with dots.
        assertEquals("a.b.c", intention.signature());
        assertEquals(tree("{'name':'c','id':'i1','category':'a','sub_category':'b','slots':{'x':{'values':[1]}}}"),
                tree(intention.toString()));
        // toString and toJsonString give the same string.
        assertEquals(intention.toString(), intention.toJsonString());
    }

    @Test
    public void slotAccess() throws Exception {
        Intention<?> intention = intention("{\"x\":{\"values\":[1,2]},\"y\":{\"values\":[\"s\"]}}");
        // slotValue gives plain numbers, while slot with Integer.class gives a typed slot.
        assertEquals(Arrays.asList(1, 2), intention.slotValue("x"));
        assertEquals(Arrays.asList(1, 2), intention.<Integer>slot("x", Integer.class).get().getValues());
        // slotMap keeps each value as the raw node, here a TextNode.
        assertEquals(Collections.singletonList(new TextNode("s")), intention.slotMap().get("y").getValues());
        // A slot not in the JSON gives an empty Optional instead of throwing.
        assertFalse(intention.slot("z", String.class).isPresent());
    }

    @Test
    public void slotsWithoutRegisteredActionStayRaw() throws Exception {
        Intention<?> intention = intention("{\"x\":{\"values\":[1]}}");
        // With no action name for this intention, slotAs hands back the very same raw slots
        // object.
        assertSame(intention.getSlots(), intention.slotAs());
        assertFalse(intention.actionName().isPresent());
    }

    @Test
    public void dialogTaskSelect() throws Exception {
        // find maps an unknown action name to INVOKE, while an unknown error type gives an empty
        // Optional.
        assertSame(DialogTask.DialogAction.INVOKE, DialogTask.DialogAction.find("x"));
        assertFalse(DialogTask.ErrorType.find("x").isPresent());
        Intention<?> intention = intention("{}");
        intention.setTask(Optional.of(tree("{'name':'t','action':'SELECT','slots':{'ordinal':{'values':[1]}},'focus_slots':['ordinal']}")));
        DialogTask<?> task = intention.dialogTask().get();
        // The SELECT action makes slotAs read the raw slots as DialogTask.select.
        DialogTask.select select = task.slotAs();
        assertEquals(Collections.singletonList(1), select.getOrdinal().get().getValues());
        assertEquals(Collections.singletonList("ordinal"), task.getFocus_slots());

        // The task is replaced by one built in code with no focus slots.
        intention.setDialogTask(new DialogTask<>("t", DialogTask.DialogAction.SELECT, select));
        // Written back through the intention, the task keeps its slots but has an empty
        // focus_slots list.
        assertEquals(tree("{'name':'t','action':'SELECT','slots':{'ordinal':{'values':[1]}},'focus_slots':[]}"),
                tree(intention.toString()).get("task"));
    }

    @Test
    public void executorFromJson() throws Exception {
        JsonNode in = tree("{'device_alias_name':'lamp','device_category':'light'}");
        IntentExecutor executor = IntentExecutor.read(in);
        assertEquals("lamp", executor.getDevice_alias_name().get());
        // A field absent from the input stays empty and is not written back.
        assertFalse(executor.getRoom_location().isPresent());
        assertEquals(in, IntentExecutor.write(executor));
    }

    @Test
    public void dialogStateBeansAsJson() throws Exception {
        dialog.SlotState state = new dialog.SlotState().setSlot("city").setValue(new TextNode("Beijing"));
        // The bean is written field by field; the unset required field appears as false and the
        // node value is embedded as given.
        assertEquals(tree("{'slot':'city','required':false,'value':'Beijing'}"), IntentUtils.toJsonNode(state));
    }
}
