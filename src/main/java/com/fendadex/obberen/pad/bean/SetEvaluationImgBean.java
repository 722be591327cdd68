/*
 * Plain mutable holder of five values for an evaluation image, with getters and setters only;
 * answerImgId is the one field whose setter converts its input.
 */
package com.fendadex.obberen.pad.bean;

public class SetEvaluationImgBean {
    private String answerImgId;
    private long cutTime;
    private int evaId;
    private int questionIndex;
    private String userId;

    public String getAnswerImgId() {
        return this.answerImgId;
    }

    public long getCutTime() {
        return this.cutTime;
    }

    public int getEvaId() {
        return this.evaId;
    }

    public int getQuestionIndex() {
        return this.questionIndex;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Takes an int but stores its decimal text, so 42 becomes "42"; the getter therefore returns a
     * String while this setter accepts an int.
     */
    public void setAnswerImgId(int param) {
        this.answerImgId = param + "";
    }

    public void setCutTime(long param) {
        this.cutTime = param;
    }

    public void setEvaId(int param) {
        this.evaId = param;
    }

    public void setQuestionIndex(int param) {
        this.questionIndex = param;
    }

    public void setUserId(String param) {
        this.userId = param;
    }
}
