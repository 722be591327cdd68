/*
 * Pairs a student id with a list of fault type strings for a fault report. Both JSON keys are
 * fixed by SerializedName. The list is stored and returned by reference, so edits made by a caller
 * show through.
 */
package com.brarevik.layabox.command.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportFaultData {
    @SerializedName("studentId")
    private Integer studentId;
    @SerializedName("faultTypeList")
    private List<String> faultTypeList;

    public List<String> getFaultTypeList() {
        return faultTypeList;
    }

    public Integer getStudentId() {
        return studentId;
    }

    public void setFaultTypeList(List<String> faultTypeList) {
        this.faultTypeList = faultTypeList;
    }

    public void setStudentId(Integer studentId) {
        this.studentId = studentId;
    }

    @Override
    public String toString() {
        return "ReportFaultData{" +
                "studentId=" + studentId +
                ", faultTypeList=" + faultTypeList +
                '}';
    }
}
