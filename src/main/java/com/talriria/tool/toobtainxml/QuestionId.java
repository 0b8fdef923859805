/*
 * Holds one public int question id with a plain getter and setter.
 */
package com.talriria.tool.toobtainxml;

public class QuestionId {
    public int questionId;
    public int getQuestionId() {
        return questionId;
    }
    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

}
