/*
 * Plain mutable holder for an evaluation answer: a boolean result, two int ids, a long time value
 * and a user id string, with no logic beyond getters and setters.
 */
package com.fendadex.obberen.pad.bean;

public class SetEvaluationAnswerBean {
    private boolean answer;
    private int evaId;
    private int questionIndex;
    private long timeLong;
    private String userId;

    public int getEvaId() {
        return this.evaId;
    }

    public int getQuestionIndex() {
        return this.questionIndex;
    }

    public long getTimeLong() {
        return this.timeLong;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * The boolean getter uses the is prefix, so bean-style accessors see the property as answer.
     */
    public boolean isAnswer() {
        return this.answer;
    }

    public void setAnswer(boolean param) {
        this.answer = param;
    }

    public void setEvaId(int param) {
        this.evaId = param;
    }

    public void setQuestionIndex(int param) {
        this.questionIndex = param;
    }

    public void setTimeLong(long param) {
        this.timeLong = param;
    }

    public void setUserId(String param) {
        this.userId = param;
    }
}
