/*
 * Holder pairing user and eva ids as strings with a question index and an answer image id; the
 * fields are public, so they can be set directly as well as through the setters, and the strings
 * start null while the ints start at zero.
 */
package com.fendadex.obberen.pad.bean;

public class SetAnswerImg {

    public String userId;
    public String evaId;
    public int questionIndex =0;
    public int answerImgId=0;

    public int getAnswerImgId() {
        return answerImgId;
    }

    public String getEvaId() {
        return evaId;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public String getUserId() {
        return userId;
    }

    public void setAnswerImgId(int answerImgId) {
        this.answerImgId = answerImgId;
    }

    public void setEvaId(String evaId) {
        this.evaId = evaId;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
