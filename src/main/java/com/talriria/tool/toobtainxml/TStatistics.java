/*
 * Holds a count together with a chapter id and a class id, all public ints starting at zero, with
 * plain getters and setters that store and return them unchanged.
 */
package com.talriria.tool.toobtainxml;

public class TStatistics {
	public int count;
	public int questionChapterId;
	public int questionClassId;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getQuestionChapterId() {
		return questionChapterId;
	}
	public void setQuestionChapterId(int questionChapterId) {
		this.questionChapterId = questionChapterId;
	}
	public int getQuestionClassId() {
		return questionClassId;
	}
	public void setQuestionClassId(int questionClassId) {
		this.questionClassId = questionClassId;
	}
	
}
