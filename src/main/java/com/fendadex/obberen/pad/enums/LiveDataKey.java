/*
 * Carries an int key plus two untyped payload slots. Each setter returns the same instance, so a
 * value can be built in one chain such as new LiveDataKey().setKey(1).setValue(x). @Keep holds the
 * class and its members through code shrinking.
 */
package com.fendadex.obberen.pad.enums;

import androidx.annotation.Keep;

@Keep
public class LiveDataKey {
    private int key;
    private Object value;
    private Object data;

    public Object getData() {
        return data;
    }

    public int getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public LiveDataKey setData(Object data) {
        this.data = data;
        return this;
    }

    public LiveDataKey setKey(int key) {
        this.key = key;
        return this;
    }

    public LiveDataKey setValue(Object value) {
        this.value = value;
        return this;
    }
}
