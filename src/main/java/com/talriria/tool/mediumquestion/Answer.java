package com.talriria.tool.mediumquestion;

import java.io.Serializable;

/**
 * 答案:与 t_answer 表的字段对应
 */
public class Answer implements Serializable {
	private int answerId;
	private String answerName;
	private int isCorrect;
	private int questionId;
	private boolean ifSelect;// 学生是否选了该答案
	public int getAnswerId() {
		return answerId;
	}
	public void setAnswerId(int answerId) {
		this.answerId = answerId;
	}
	public String getAnswerName() {
		return answerName;
	}
	public void setAnswerName(String answerName) {
		this.answerName = answerName;
	}
	public int getIsCorrect() {
		return isCorrect;
	}
	public void setIsCorrect(int isCorrect) {
		this.isCorrect = isCorrect;
	}
	public int getQuestionId() {
		return questionId;
	}
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
	public boolean isIfSelect() {
		return ifSelect;
	}
	public void setIfSelect(boolean ifSelect) {
		this.ifSelect = ifSelect;
	}
}
