/*
 * Serializable request carrying one evaluation id, set by the constructor and changeable through
 * its setter.
 */
package com.fendadex.obberen.pad.bean;

import java.io.Serializable;

/**
 * 申请考评
 */
public class ReqEvaluationBean implements Serializable {

    private int evaId;

    public ReqEvaluationBean(int evaId) {
        this.evaId = evaId;
    }

    public int getEvaId() {
        return evaId;
    }

    public void setEvaId(int evaId) {
        this.evaId = evaId;
    }
}
