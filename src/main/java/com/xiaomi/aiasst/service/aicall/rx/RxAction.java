/*
 * Abstract base for event objects; its toString reports only the runtime subclass's simple name,
 * for example RxAction{className='FirstFrame'}.
 */
package com.xiaomi.aiasst.service.aicall.rx;

/**
 * base class of rx action
 */
public abstract class RxAction {

    @Override
    public String toString() {
        return "RxAction{" +
                "className='" + getClass().getSimpleName() + '\'' +
                '}';
    }


}
