/*
 * Extends RxHttpResponse with a nullable sourceData string, which stays null until setSourceData
 * is called.
 */
package com.fendadex.obberen.pad.bean;

import androidx.annotation.Nullable;

public class RxHttpSourceResponse<T> extends RxHttpResponse<T> {
    @Nullable
    private String sourceData;

    @Nullable
    public String getSourceData() {
        return sourceData;
    }

    public void setSourceData(String sourceData) {
        this.sourceData = sourceData;
    }
}
