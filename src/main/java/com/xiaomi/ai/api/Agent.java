/*
 * Groups the payload types of the Agent namespace: context state, instructions such as Action,
 * Answer, Forward, MultiAction and Query, and result events, each tagged with @NamespaceName. Each
 * type is a mutable bean with a no-argument constructor and setters that return this, so calls can
 * be chained; the other constructor takes the @Required fields and optional fields start as
 * Optional.empty(). Types nest: a MultiAction holds Actions, an Action holds CodeTTS lists, a
 * MultiActionResultEvent holds ActionResultEvents, and a Forward holds another Instruction plus a
 * TargetDef.
 */
package com.xiaomi.ai.api;

import com.fasterxml.jackson.databind.node.ObjectNode;

import com.xiaomi.ai.api.common.ContextPayload;
import com.xiaomi.ai.api.common.EventPayload;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.ai.api.common.InstructionPayload;
import com.xiaomi.ai.api.common.NamespaceName;
import com.xiaomi.ai.api.common.Required;
import com.xiaomi.common.Optional;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonEnumDefaultValue;

public class Agent {
	/**
	 * Context payload holding a list of long values; the no-argument constructor leaves the list
	 * null until setSupportDdf is called.
	 */
	@NamespaceName(name = "ActionState", namespace = "Agent")
	public static class ActionState implements ContextPayload {
		@Required
		private List<Long> support_ddf;

		@Required
		public List<Long> getSupportDdf() {
			return this.support_ddf;
		}

		@Required
		public ActionState setSupportDdf(List<Long> supportDdf) {
			this.support_ddf = supportDdf;
			return this;
		}

		public ActionState(List<Long> supportDdf) {
			this.support_ddf = supportDdf;
		}

		public ActionState() {
		}
	}

	/**
	 * Instruction carrying action strings, three CodeTTS lists and four optional settings. Both
	 * constructors start the optionals empty, but only the four-argument one fills the lists; with
	 * the no-argument constructor they stay null until set.
	 */
	@NamespaceName(name = "Action", namespace = "Agent")
	public static class Action implements InstructionPayload {
		@Required
		private List<String> action;

		@Required
		private List<CodeTTS> status_tts;

		@Required
		private List<CodeTTS> action_status_tts;

		@Required
		private List<CodeTTS> extra_bussiness_tts;

		/**
		 * The optional fields stay Optional.empty() until their setter runs. The three boolean
		 * setters take primitives, so once set, these flags cannot be put back to empty through
		 * them.
		 */
		private Optional<Boolean> is_loading;

		private Optional<Boolean> is_background;

		private Optional<Boolean> silence_exe;

		private Optional<BussinessType> bussiness_type;

		@Required
		public List<String> getAction() {
			return this.action;
		}

		@Required
		public List<CodeTTS> getStatusTts() {
			return this.status_tts;
		}

		@Required
		public List<CodeTTS> getActionStatusTts() {
			return this.action_status_tts;
		}

		@Required
		public List<CodeTTS> getExtraBussinessTts() {
			return this.extra_bussiness_tts;
		}

		public Optional<Boolean> isLoading() {
			return this.is_loading;
		}

		public Optional<Boolean> isBackground() {
			return this.is_background;
		}

		public Optional<Boolean> isSilenceExe() {
			return this.silence_exe;
		}

		public Optional<BussinessType> getBussinessType() {
			return this.bussiness_type;
		}

		@Required
		public Action setAction(List<String> action) {
			this.action = action;
			return this;
		}

		@Required
		public Action setStatusTts(List<CodeTTS> statusTts) {
			this.status_tts = statusTts;
			return this;
		}

		@Required
		public Action setActionStatusTts(List<CodeTTS> actionStatusTts) {
			this.action_status_tts = actionStatusTts;
			return this;
		}

		@Required
		public Action setExtraBussinessTts(List<CodeTTS> extraBussinessTts) {
			this.extra_bussiness_tts = extraBussinessTts;
			return this;
		}

		public Action setIsLoading(boolean isLoading) {
			// The primitive is boxed before wrapping, so the value passed here is never null.
			this.is_loading = Optional.ofNullable(isLoading);
			return this;
		}

		public Action setIsBackground(boolean isBackground) {
			this.is_background = Optional.ofNullable(isBackground);
			return this;
		}

		public Action setSilenceExe(boolean silenceExe) {
			this.silence_exe = Optional.ofNullable(silenceExe);
			return this;
		}

		/**
		 * Unlike the boolean setters, this one takes an object, so a null type can reach
		 * ofNullable.
		 */
		public Action setBussinessType(BussinessType bussinessType) {
			this.bussiness_type = Optional.ofNullable(bussinessType);
			return this;
		}

		public Action(List<String> action, List<CodeTTS> statusTts, List<CodeTTS> actionStatusTts, List<CodeTTS> extraBussinessTts) {
			this.is_loading = Optional.empty();
			this.is_background = Optional.empty();
			this.silence_exe = Optional.empty();
			this.bussiness_type = Optional.empty();
			this.action = action;
			this.status_tts = statusTts;
			this.action_status_tts = actionStatusTts;
			this.extra_bussiness_tts = extraBussinessTts;
		}

		public Action() {
			this.is_loading = Optional.empty();
			this.is_background = Optional.empty();
			this.silence_exe = Optional.empty();
			this.bussiness_type = Optional.empty();
		}
	}

	/**
	 * Event reporting one action's result as type and out strings, with an optional integer status
	 * that stays empty unless setStatus is called.
	 */
	@NamespaceName(name = "ActionResultEvent", namespace = "Agent")
	public static class ActionResultEvent implements EventPayload {
		@Required
		private String type;

		@Required
		private String out;

		private Optional<Integer> status;

		@Required
		public String getType() {
			return this.type;
		}

		@Required
		public String getOut() {
			return this.out;
		}

		public Optional<Integer> getStatus() {
			return this.status;
		}

		@Required
		public ActionResultEvent setType(String type) {
			this.type = type;
			return this;
		}

		@Required
		public ActionResultEvent setOut(String out) {
			this.out = out;
			return this;
		}

		public ActionResultEvent setStatus(int status) {
			this.status = Optional.ofNullable(status);
			return this;
		}

		public ActionResultEvent(String type, String out) {
			this.status = Optional.empty();
			this.type = type;
			this.out = out;
		}

		public ActionResultEvent() {
			this.status = Optional.empty();
		}
	}

	/**
	 * Instruction payload wrapping an ObjectNode.
	 */
	@NamespaceName(name = "Answer", namespace = "Agent")
	public static class Answer implements InstructionPayload {
		/**
		 * The node is held by reference; getAnswer returns the same object, so changes made to it
		 * show in this payload.
		 */
		@Required
		private ObjectNode answer;

		@Required
		public ObjectNode getAnswer() {
			return this.answer;
		}

		@Required
		public Answer setAnswer(ObjectNode answer) {
			this.answer = answer;
			return this;
		}

		public Answer(ObjectNode answer) {
			this.answer = answer;
		}

		public Answer() {
		}
	}

	/**
	 * Entry keyed by a numeric code, with optional text, bubble text and three optional boolean
	 * flags. The no-argument constructor leaves code at the primitive default 0 and every optional
	 * empty.
	 */
	public static class CodeTTS {
		@Required
		private long code;

		private Optional<String> text;

		private Optional<Boolean> not_display;

		private Optional<Boolean> not_float_toast;

		private Optional<Boolean> not_speak;

		private Optional<String> bubble_text;

		@Required
		public long getCode() {
			return this.code;
		}

		public Optional<String> getText() {
			return this.text;
		}

		public Optional<Boolean> isNotDisplay() {
			return this.not_display;
		}

		public Optional<Boolean> isNotFloatToast() {
			return this.not_float_toast;
		}

		public Optional<Boolean> isNotSpeak() {
			return this.not_speak;
		}

		public Optional<String> getBubbleText() {
			return this.bubble_text;
		}

		@Required
		public CodeTTS setCode(long code) {
			this.code = code;
			return this;
		}

		public CodeTTS setText(String text) {
			this.text = Optional.ofNullable(text);
			return this;
		}

		public CodeTTS setNotDisplay(boolean notDisplay) {
			this.not_display = Optional.ofNullable(notDisplay);
			return this;
		}

		public CodeTTS setNotFloatToast(boolean notFloatToast) {
			this.not_float_toast = Optional.ofNullable(notFloatToast);
			return this;
		}

		public CodeTTS setNotSpeak(boolean notSpeak) {
			this.not_speak = Optional.ofNullable(notSpeak);
			return this;
		}

		public CodeTTS setBubbleText(String bubbleText) {
			this.bubble_text = Optional.ofNullable(bubbleText);
			return this;
		}

		public CodeTTS(long code) {
			this.text = Optional.empty();
			this.not_display = Optional.empty();
			this.not_float_toast = Optional.empty();
			this.not_speak = Optional.empty();
			this.bubble_text = Optional.empty();
			this.code = code;
		}

		public CodeTTS() {
			this.text = Optional.empty();
			this.not_display = Optional.empty();
			this.not_float_toast = Optional.empty();
			this.not_speak = Optional.empty();
			this.bubble_text = Optional.empty();
		}
	}

	/**
	 * Instruction that wraps another Instruction together with a TargetDef; the inner payload is
	 * typed only as InstructionPayload, so any instruction payload fits.
	 */
	@NamespaceName(name = "Forward", namespace = "Agent")
	public static class Forward implements InstructionPayload {
		@Required
		private Instruction<InstructionPayload> forward;

		@Required
		private TargetDef target;

		@Required
		public Instruction<InstructionPayload> getForward() {
			return this.forward;
		}

		@Required
		public TargetDef getTarget() {
			return this.target;
		}

		@Required
		public Forward setForward(Instruction<InstructionPayload> forward) {
			this.forward = forward;
			return this;
		}

		@Required
		public Forward setTarget(TargetDef target) {
			this.target = target;
			return this;
		}

		public Forward(Instruction<InstructionPayload> forward, TargetDef target) {
			this.forward = forward;
			this.target = target;
		}

		public Forward() {
		}
	}

	public static enum BussinessType {
		@JsonEnumDefaultValue
		UNKNOWN(-1),

		MEDIAEDITOR_PHOTO(0);

		private int id;

		public int getId() {
			return this.id;
		}

		private BussinessType(int id) {
			this.id = id;
		}
	}

	/**
	 * Same layout as BussinessType: the ids -1, 0 and 1 sit one below the ordinals 0, 1 and 2,
	 * e.g. REMOTE_CONTROLLER has ordinal 2 and id 1. UNKNOWN is the Jackson fallback for
	 * unrecognized names.
	 */
	public static enum TargetDef {
		@JsonEnumDefaultValue
		UNKNOWN(-1),

		TV(0),

		REMOTE_CONTROLLER(1);

		private int id;

		public int getId() {
			return this.id;
		}

		private TargetDef(int id) {
			this.id = id;
		}
	}

	/**
	 * Batches several Action payloads in one instruction, held in list order; the list is null
	 * when built with the no-argument constructor.
	 */
	@NamespaceName(name = "MultiAction", namespace = "Agent")
	public static class MultiAction implements InstructionPayload {
		@Required
		private List<Action> action;

		@Required
		public List<Action> getAction() {
			return this.action;
		}

		@Required
		public MultiAction setAction(List<Action> action) {
			this.action = action;
			return this;
		}

		public MultiAction(List<Action> action) {
			this.action = action;
		}

		public MultiAction() {
		}
	}

	/**
	 * Collects several ActionResultEvent entries into one event; the list is null until set when
	 * the no-argument constructor is used.
	 */
	@NamespaceName(name = "MultiActionResultEvent", namespace = "Agent")
	public static class MultiActionResultEvent implements EventPayload {
		@Required
		private List<ActionResultEvent> result;

		@Required
		public List<ActionResultEvent> getResult() {
			return this.result;
		}

		@Required
		public MultiActionResultEvent setResult(List<ActionResultEvent> result) {
			this.result = result;
			return this;
		}

		public MultiActionResultEvent(List<ActionResultEvent> result) {
			this.result = result;
		}

		public MultiActionResultEvent() {
		}
	}

	/**
	 * Instruction carrying a single query string; it is null until set when built with the
	 * no-argument constructor.
	 */
	@NamespaceName(name = "Query", namespace = "Agent")
	public static class Query implements InstructionPayload {
		@Required
		private String query;

		@Required
		public String getQuery() {
			return this.query;
		}

		@Required
		public Query setQuery(String query) {
			this.query = query;
			return this;
		}

		public Query(String query) {
			this.query = query;
		}

		public Query() {
		}
	}
}
