/*
 * Sends incoming engine instructions to registered IInstruction handlers by matching the
 * instruction's dialog id against each handler's event id. process first records a stat for answer
 * start and a performance mark for dialog finish, notifies ProcessMonitor, and then walks the
 * handlers in the order they were added. A handler whose current event id equals the dialog id
 * gets the instruction directly. Otherwise only NlpManager and AsrManager handlers get it, and
 * only when the dialog id is in their cached event id list. process is synchronized but
 * addInstruction is not.
 */
package com.xiaomi.aiasst.service.aicall.process.capability;

import aicall.state.StatsReporterHolder;

import com.xiaomi.ai.android.capability.InstructionCapability;
import com.xiaomi.ai.api.common.Instruction;
import com.xiaomi.aiassistant.common.util.Logger;
import com.xiaomi.aiasst.service.aicall.process.IInstruction;
import com.xiaomi.aiasst.service.aicall.process.asr.AsrManager;
import com.xiaomi.aiasst.service.aicall.process.nlp.NlpManager;
import com.xiaomi.aiasst.service.aicall.process.watcher.ProcessMonitor;
import com.xiaomi.aiasst.service.aicall.utils.PerformanceRecorder;

import java.util.ArrayList;
import java.util.List;

import app.cta.CollectionUtils;

public class InstructionCapabilityImpl extends InstructionCapability {

	private static final String TAG = "InstructionCapabilityImpl";
	/**
	 * Duplicates are allowed; a handler added twice gets each instruction twice.
	 */
	private final ArrayList<IInstruction> instructions = new ArrayList<>();

	public void addInstruction(IInstruction instruction) {
		Logger.i("addInstruction:" + instruction.getClass().getSimpleName());
		instructions.add(instruction);
	}

	@Override
	public synchronized boolean process(Instruction instruction) {
		Logger.i("instruction process"+instruction);
		String dialogId = null;
		try {
			// If reading the dialog id throws, the exception is logged and dialogId stays null.
			// Then no handler matches directly, and sendIInstruction delivers nothing.
			dialogId = (String) instruction.getDialogId().get();
		} catch (Exception e) {
			Logger.printException(e);
		}
		String namespace = instruction.getNamespace();
		String name = instruction.getName();
		if ("Nlp".equals(namespace) && "Nlp.StartAnswer".contains(name)) {
			StatsReporterHolder.getInstance().onStartAnswer();
		}

		if ("Dialog".equals(namespace) && "Dialog.Finish".equals(instruction.getFullName())) {
			PerformanceRecorder.getInstance().markNlpEnd(dialogId);
		}

		// The monitor is told before any handler runs.
		ProcessMonitor.onInstructionResp(dialogId, instruction);
		StringBuilder nameList = new StringBuilder();
		for (IInstruction action : instructions) {
			String name1 = action.getClass().getSimpleName();
			nameList.append(name1);
			nameList.append(", ");
		}
		Logger.i("IInstruction :" + nameList);

		for (IInstruction action : instructions) {
			String eventId = action.getEventId();
			// A null dialog id, or one that differs from the handler's event id, falls through to
			// the cached-id lookup for the two manager types.
			if (dialogId == null || !dialogId.equals(eventId)) {
				if (action instanceof NlpManager || action instanceof AsrManager) {
					sendIInstruction(instruction, action, dialogId);
				}
			} else {
				Logger.i("go to next:" + eventId);
				action.sendInstruction(instruction);
			}
		}
		// Always reports the instruction as handled, even when no handler received it.
		return true;
	}

	/**
	 * Returns at once for a null or empty cached list.
	 */
	private void sendIInstruction(Instruction instruction, IInstruction iInstruction, String dialogId) {
		List<String> finishEventIds = iInstruction.getCachedEventId();
		if (CollectionUtils.isEmpty(finishEventIds)) return;
		// Every matching entry triggers a send, so a dialog id listed twice delivers the
		// instruction twice.
		for (int i = 0; i < finishEventIds.size(); i++) {
			String finishEventId = finishEventIds.get(i);
			if (dialogId != null && dialogId.equals(finishEventId)) {
				Logger.d(iInstruction.getClass().getSimpleName() + " \uff1afind in cached ids");
				iInstruction.sendInstruction(instruction);
			}
		}
	}
}
