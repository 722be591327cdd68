/*
 * code is a String, so a success check compares it against the text "0", not against a number.
 */
package com.fendadex.obberen.pad.bean;

/**
 * Reply of work-order/issue/createIssue; code "0" means the order was created.
 */
public class IssueOrderBean {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
