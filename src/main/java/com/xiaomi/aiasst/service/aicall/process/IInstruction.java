/*
 * Contract for components that take Instruction objects, report the current and cached event ids,
 * and reset their per-call variables.
 */
package com.xiaomi.aiasst.service.aicall.process;

import com.xiaomi.ai.api.common.Instruction;

import java.util.List;

public interface IInstruction {
  void sendInstruction(Instruction instruction);
  String getEventId();
  List<String> getCachedEventId();
  void cleanVars();
}
