/*
 * Holds three int values for one corrected question: an evaluation id, how many times it was
 * answered, and the question's index. Each is read and written through a plain getter and setter.
 */
package com.fendadex.obberen.pad.bean;

public class CorrectBean {
    private int evaId;// 课前id
    private int answerTimes;// 做题次数
    private int questionIndex;// 题目索引

    public int getAnswerTimes() {
        return answerTimes;
    }

    public int getEvaId() {
        return evaId;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setAnswerTimes(int answerTimes) {
        this.answerTimes = answerTimes;
    }

    public void setEvaId(int evaId) {
        this.evaId = evaId;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }
}
