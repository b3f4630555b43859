/*
 * Base for the sub-presenters split out of the call-screen presenter: each subclass shares the
 * call parameters, service parameters and call-mode singletons, gets an optional CallScreenView
 * through setView, and must implement destroy to release its own resources.
 */
package com.xiaomi.aiasst.service.aicall.wrapper;

import com.xiaomi.aiasst.service.aicall.impl.CallScreenView;
import com.xiaomi.aiasst.service.aicall.model.CallScreenMode;
import com.xiaomi.aiasst.service.aicall.model.CallScreenParams;
import com.xiaomi.aiasst.service.aicall.model.CallScreenServiceParams;

// 从CallScreenPresenter中抽离出的子Presenter的基类
// - 自动接听的子Presenter
// - 通话中实时字幕的子Presenter
// - TTS的子Presenter
abstract class CallScreenSubPresenter {
    protected final CallScreenParams callScreenParams = CallScreenParams.INSTANCE;
    protected final CallScreenServiceParams serviceParams = CallScreenServiceParams.INSTANCE;
    protected final CallScreenMode callScreenMode = CallScreenMode.INSTANCE; // 这个电话的状态

    protected CallScreenView mView;
    public void setView(CallScreenView view){
        this.mView = view;
    }

    abstract void destroy();
}
