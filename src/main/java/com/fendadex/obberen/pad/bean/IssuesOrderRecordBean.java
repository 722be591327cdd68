/*
 * Wraps one SparseIntArray, an Android int-to-int map; the getter returns the stored instance,
 * which is null until set.
 */
package com.fendadex.obberen.pad.bean;

import android.util.SparseIntArray;

public class IssuesOrderRecordBean {

    private SparseIntArray issuesArray;

    public SparseIntArray getIssuesArray() {
        return issuesArray;
    }

    public void setIssuesArray(SparseIntArray issuesArray) {
        this.issuesArray = issuesArray;
    }
}
