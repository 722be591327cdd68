/*
 * Carries one event from the JS side, as its LayaEvent constant and raw parameter string, from
 * LayaBridge.callJsEvent to LiveEventBus observers; both fields are public and can be reassigned.
 */
package app.laya.bridge;

import app.lesson.type.LayaEvent;

/**
 * js 调用事件实体，直接用枚举进行比较，避免重复比较字符串
 */
public class LayaReceive {
    public LayaEvent callEnum; //事件
    public String params; //参数

    public LayaReceive(LayaEvent callEnum, String params) {
        this.callEnum = callEnum;
        this.params = params;
    }

    public LayaEvent getCallEnum() {
        return callEnum;
    }

    public String getParams() {
        return params;
    }

    @Override
    public String toString() {
        return "LayaReceive{" +
                "callEnum=" + callEnum +
                ", params='" + params + '\'' +
                '}';
    }
}
