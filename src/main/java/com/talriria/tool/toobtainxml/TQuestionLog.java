/*
 * Holds four public int values for a question class: a chapter id, a class id, a version and a
 * class type. Each has a getter and setter that store and return the value unchanged. Nothing is
 * checked or derived, and every field starts at zero until it is set.
 */
package com.talriria.tool.toobtainxml;

public class TQuestionLog {

    public int questionChapterId;			// 章ID

    public int questionClassId;			// 科目ID

    public int version;  					//version

    public int questionClassType;		//科目类型

    public int getQuestionClassId() {
        return questionClassId;
    }

    public void setQuestionClassId(int questionClassId) {
        this.questionClassId = questionClassId;
    }

    public int getQuestionChapterId() {
        return questionChapterId;
    }

    public void setQuestionChapterId(int questionChapterId) {
        this.questionChapterId = questionChapterId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getQuestionClassType() {
        return questionClassType;
    }

    public void setQuestionClassType(int questionClassType) {
        this.questionClassType = questionClassType;
    }


}
