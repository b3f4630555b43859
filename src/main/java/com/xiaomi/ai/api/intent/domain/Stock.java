/*
 * Maps a stock-market intent entity between Jackson JSON trees and typed slots, all of them
 * required. read resolves the entity type under "Stock" with the caller's domain, then reads every
 * slot key with no presence check. write starts from the entity-type node and sets every slot key
 * unconditionally. Three nested enums translate wire strings to constants, each falling back to
 * its first constant on an unmatched name, and two nested EntityType classes carry no data of
 * their own.
 */
package com.xiaomi.ai.api.intent.domain;

import com.fasterxml.jackson.databind.JsonNode;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.intent.EntityType;
import com.xiaomi.ai.api.intent.IntentUtils;
import com.xiaomi.ai.api.intent.IntentionEntity;

import java.lang.reflect.InvocationTargetException;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

import com.fasterxml.jackson.core.JsonProcessingException;

/**
 * Every slot is a bare Slot marked Required rather than an Optional, so an instance built with the
 * one-argument or no-arg constructor has null slots until the setters or the seven-argument
 * constructor fill them.
 */
public class Stock<T extends EntityType> extends IntentionEntity<T, com.xiaomi.ai.api.intent.general> {
	@com.xiaomi.ai.api.common.Required
	private T entity_type;
	@com.xiaomi.ai.api.common.Required
	private com.xiaomi.ai.api.intent.Slot<java.lang.String> name;
	@com.xiaomi.ai.api.common.Required
	private com.xiaomi.ai.api.intent.Slot<java.lang.String> code;
	@com.xiaomi.ai.api.common.Required
	private com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.SecurityType> type;
	@com.xiaomi.ai.api.common.Required
	private com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime> datetime;
	@com.xiaomi.ai.api.common.Required
	private com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.MarketCode> market_code;
	@com.xiaomi.ai.api.common.Required
	private com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.IndexType> index;
	
	/**
	 * subscribed and info below carry no fields: read ignores its node and write returns a new
	 * empty object node.
	 */
	public static class subscribed implements EntityType {
		
		public static subscribed read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			subscribed obj = new subscribed();
			
			return obj;
		}
		
		public static ObjectNode write(subscribed obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
			return intentWriter;
		}
		
	}
	
	public static class info implements EntityType {
		
		public static info read(JsonNode intentReader) throws JsonProcessingException, InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			info obj = new info();
			
			return obj;
		}
		
		public static ObjectNode write(info obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
			ObjectNode intentWriter = IntentUtils.objectMapper.createObjectNode();
			return intentWriter;
		}
		
	}
	
	/**
	 * Wire names are lower case while identifiers are capitalised, so find("future") returns
	 * Future, but find("Future") matches nothing and falls back to Stock.
	 */
	public enum SecurityType {
		@JsonEnumDefaultValue Stock(1, "stock"),
		Future(2, "future"),
		;
		private int id;
		private String name;
		SecurityType(int id, String name) {
			this.id = id;
			this.name = name;
		}
		public int getId() {
			return this.id;
		}
		public String getName() {
			return this.name;
		}
		public static SecurityType find(String name) {
			for (SecurityType value : SecurityType.values()) {
				if (value.name.equals(name)) return value;
			}
			// Unknown names fall back to the first constant
			return SecurityType.values().length > 0 ? SecurityType.values()[0] : null;
		}
		public static SecurityType read(String obj) {
			return find(obj);
		}
		public static String write(SecurityType obj) {
			return obj.getName();
		}
	}
	
	public enum MarketCode {
		@JsonEnumDefaultValue Unknown(0, "Unknown"),
		SHExchange(1, "SHExchange"),
		SZExchange(2, "SZExchange"),
		AmericanMarket(3, "AmericanMarket"),
		HKMarket(4, "HKMarket"),
		SHIndex(5, "SHIndex"),
		SZIndex(6, "SZIndex"),
		AmericanIndex(7, "AmericanIndex"),
		HKIndex(8, "HKIndex"),
		ChinaMarket(9, "ChinaMarket"),
		;
		private int id;
		private String name;
		MarketCode(int id, String name) {
			this.id = id;
			this.name = name;
		}
		public int getId() {
			return this.id;
		}
		public String getName() {
			return this.name;
		}
		public static MarketCode find(String name) {
			for (MarketCode value : MarketCode.values()) {
				if (value.name.equals(name)) return value;
			}
			// Unknown names fall back to the first constant
			return MarketCode.values().length > 0 ? MarketCode.values()[0] : null;
		}
		public static MarketCode read(String obj) {
			return find(obj);
		}
		public static String write(MarketCode obj) {
			return obj.getName();
		}
	}
	
	/**
	 * Wire names equal the constant identifiers, ids run 0 to 10 in declaration order, and the id
	 * 0 constant comes first, so unmatched names resolve to it.
	 */
	public enum IndexType {
		@JsonEnumDefaultValue 当前股价(0, "当前股价"),
		开盘价(1, "开盘价"),
		收盘价(2, "收盘价"),
		最高价(3, "最高价"),
		最低价(4, "最低价"),
		成交量(5, "成交量"),
		成交额(6, "成交额"),
		市值(7, "市值"),
		市盈率(8, "市盈率"),
		涨跌额(9, "涨跌额"),
		涨跌幅(10, "涨跌幅"),
		;
		private int id;
		private String name;
		IndexType(int id, String name) {
			this.id = id;
			this.name = name;
		}
		public int getId() {
			return this.id;
		}
		public String getName() {
			return this.name;
		}
		/**
		 * The loop walks values() in declaration order and stops at the first equal name. A null
		 * name fails every equals test and so also returns the first constant.
		 */
		public static IndexType find(String name) {
			for (IndexType value : IndexType.values()) {
				if (value.name.equals(name)) return value;
			}
			// Unknown names fall back to the first constant
			return IndexType.values().length > 0 ? IndexType.values()[0] : null;
		}
		public static IndexType read(String obj) {
			return find(obj);
		}
		/**
		 * Returns the wire name, not getId; a null argument throws NullPointerException.
		 */
		public static String write(IndexType obj) {
			return obj.getName();
		}
	}
	
	/**
	 * Leaves entity_type and every slot null; read does not use this constructor.
	 */
	public Stock() {
	}
	
	/**
	 * Each key is fetched with JsonNode.get without a has check, so a missing key hands null to
	 * readSlot and the outcome depends on IntentUtils. The six reads do not depend on one
	 * another's order.
	 */
	public static Stock read(JsonNode intentReader, com.xiaomi.common.Optional<String> domain) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, JsonProcessingException {
		Stock obj = new Stock<>(IntentUtils.readEntityType(intentReader, "Stock", domain));
		obj.setName(IntentUtils.readSlot(intentReader.get("name"), java.lang.String.class));
		obj.setCode(IntentUtils.readSlot(intentReader.get("code"), java.lang.String.class));
		obj.setType(IntentUtils.readSlot(intentReader.get("type"), com.xiaomi.ai.api.intent.domain.Stock.SecurityType.class));
		obj.setDatetime(IntentUtils.readSlot(intentReader.get("datetime"), com.xiaomi.ai.api.intent.slots.Miai.Datetime.class));
		obj.setMarketCode(IntentUtils.readSlot(intentReader.get("market_code"), com.xiaomi.ai.api.intent.domain.Stock.MarketCode.class));
		obj.setIndex(IntentUtils.readSlot(intentReader.get("index"), com.xiaomi.ai.api.intent.domain.Stock.IndexType.class));
		return obj;
	}
	
	/**
	 * Every slot key is set even when its field is null, and ObjectNode.set replaces a same-named
	 * key already in the entity-type node. Unlike Stb.write, no casts are needed, because these
	 * fields are declared as Slot and erase to Slot on the raw Stock.
	 */
	public static JsonNode write(Stock obj) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException {
		ObjectNode intentWriter = (ObjectNode)IntentUtils.writeEntityType(obj.entity_type);
		intentWriter.set("name", IntentUtils.writeSlot(obj.name));
		intentWriter.set("code", IntentUtils.writeSlot(obj.code));
		intentWriter.set("type", IntentUtils.writeSlot(obj.type));
		intentWriter.set("datetime", IntentUtils.writeSlot(obj.datetime));
		intentWriter.set("market_code", IntentUtils.writeSlot(obj.market_code));
		intentWriter.set("index", IntentUtils.writeSlot(obj.index));
		return intentWriter;
	}
	
	/**
	 * Implements the base class's __1 with entity_type, the same value getEntityType returns.
	 */
	@Override
	protected T __1() {
		return this.entity_type;
	}
	
	@com.xiaomi.ai.api.common.Required
	public com.xiaomi.ai.api.intent.Slot<java.lang.String> getCode() {
		return this.code;
	}
	
	@com.xiaomi.ai.api.common.Required
	public com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime> getDatetime() {
		return this.datetime;
	}
	
	@com.xiaomi.ai.api.common.Required
	public T getEntityType() {
		return this.entity_type;
	}
	
	@com.xiaomi.ai.api.common.Required
	public com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.IndexType> getIndex() {
		return this.index;
	}
	
	@com.xiaomi.ai.api.common.Required
	public com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.MarketCode> getMarketCode() {
		return this.market_code;
	}
	
	@com.xiaomi.ai.api.common.Required
	public com.xiaomi.ai.api.intent.Slot<java.lang.String> getName() {
		return this.name;
	}
	
	@com.xiaomi.ai.api.common.Required
	public com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.SecurityType> getType() {
		return this.type;
	}
	
	/**
	 * Required setters store the argument as is, with no Optional wrapping, and return this for
	 * chaining.
	 */
	@com.xiaomi.ai.api.common.Required
	public Stock setCode(com.xiaomi.ai.api.intent.Slot<java.lang.String> code) {
		this.code = code;
		return this;
	}
	
	@com.xiaomi.ai.api.common.Required
	public Stock setDatetime(com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime> datetime) {
		this.datetime = datetime;
		return this;
	}
	
	@com.xiaomi.ai.api.common.Required
	public Stock setEntityType(T entity_type) {
		this.entity_type = entity_type;
		return this;
	}
	
	@com.xiaomi.ai.api.common.Required
	public Stock setIndex(com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.IndexType> index) {
		this.index = index;
		return this;
	}
	
	@com.xiaomi.ai.api.common.Required
	public Stock setMarketCode(com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.MarketCode> market_code) {
		this.market_code = market_code;
		return this;
	}
	
	@com.xiaomi.ai.api.common.Required
	public Stock setName(com.xiaomi.ai.api.intent.Slot<java.lang.String> name) {
		this.name = name;
		return this;
	}
	
	@com.xiaomi.ai.api.common.Required
	public Stock setType(com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.SecurityType> type) {
		this.type = type;
		return this;
	}
	
	/**
	 * Used by read; the six slots start null and read then fills them through the setters.
	 */
	public Stock(T entity_type) {
		this.entity_type = entity_type;
	}
	
	/**
	 * Sets the entity type and all six required slots in one call, in the same order write emits
	 * them.
	 */
	public Stock(T entity_type, com.xiaomi.ai.api.intent.Slot<java.lang.String> name, com.xiaomi.ai.api.intent.Slot<java.lang.String> code, com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.SecurityType> type, com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.slots.Miai.Datetime> datetime, com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.MarketCode> market_code, com.xiaomi.ai.api.intent.Slot<com.xiaomi.ai.api.intent.domain.Stock.IndexType> index) {
		this.entity_type = entity_type;
		this.name = name;
		this.code = code;
		this.type = type;
		this.datetime = datetime;
		this.market_code = market_code;
		this.index = index;
	}
}
