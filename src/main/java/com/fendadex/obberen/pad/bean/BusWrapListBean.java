/*
 * Pairs an int key and a boolean status with a generic list so they travel together through Java
 * serialization. Serialization succeeds only if the stored list and its elements are serializable.
 */
package com.fendadex.obberen.pad.bean;

import java.io.Serializable;
import java.util.List;

public class BusWrapListBean<T> implements Serializable {
    private int key;
    private List<T> data;
    private boolean status;

    public List<T> getData() {
        return data;
    }

    public int getKey() {
        return key;
    }

    public boolean getStatus() {
        return status;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

}
