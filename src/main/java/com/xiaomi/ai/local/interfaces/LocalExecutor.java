/*
 * Contract for a local executor: init with a ResourceManager, answer skill requests synchronously
 * through process, deliver event results to a consumer, and release; onWakeUp,
 * onExitInteractiveState and cancel default to doing nothing.
 */
package com.xiaomi.ai.local.interfaces;

import java.util.function.Consumer;

public interface LocalExecutor {

    void init(ResourceManager resourceManager);

    LocalSkillResponse process(LocalSkillRequest request);

    default void onWakeUp() {}

    default void onExitInteractiveState() {}

    void eventAsyncProcess(LocalEventRequest request, Consumer<LocalEventResponse> consumer);

    void release();

    default void cancel(String requestId) {}

    void setInstructionService(InstructionService service);
}
