/*
 * Plain mutable holder for an answer image id, a cut time, a log id, a question index and a type,
 * each starting at zero and read or written only through its getter and setter, with no validation
 * or range checks on any value.
 */
package com.fendadex.obberen.pad.bean;

public class SetAnswerChallengeImgBean {

    private int answerImgId=0;
    /**
     * cutTime is the one long field; the other four are int.
     */
    private long cutTime = 0;
    private int logId = 0;
    private int questionIndex = 0;
    private int type = 0;

    public int getAnswerImgId() {
        return answerImgId;
    }

    public long getCutTime() {
        return cutTime;
    }

    public int getLogId() {
        return logId;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public int getType() {
        return type;
    }

    public void setAnswerImgId(int answerImgId) {
        this.answerImgId = answerImgId;
    }

    public void setCutTime(long cutTime) {
        this.cutTime = cutTime;
    }

    public void setLogId(int logId) {
        this.logId = logId;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setType(int type) {
        this.type = type;
    }
}
