/*
 * Serializable record for one question: public fields hold its ids, text, type, class and chapter
 * ids, counters and flags, with plain getters and setters. Only ifright and questionSolution are
 * private and reachable just through accessors. Answers collect in an owned set through addAnswer,
 * and getSet hands back that same set. DBHelper's t_question table has a column for every field
 * except answers.
 */
package com.talriria.tool.mediumquestion;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class Question implements Serializable {
	public int questionId;
	public String questionName;
	/**
	 * Starts empty and is never reassigned, so it is never null; duplicates collapse by Answer's
	 * equals and hashCode, and iteration order is unspecified.
	 */
	public Set<Answer> answers=new HashSet<Answer>();
	public int questionType;
	public int questionClassId;
	public int questionChapterId;
	public int wrongOrCalibration;
	public int  doWrongNum;
	public int isCollection;
	public int question_class_type;
	public int getIfright() {
		return ifright;
	}
	public void setIfright(int ifright) {
		this.ifright = ifright;
	}
	private int ifright;
	public String getQuestionSolution() {
		return questionSolution;
	}
	public void setQuestionSolution(String questionSolution) {
		this.questionSolution = questionSolution;
	}
	private String questionSolution;
	public int getQuestion_class_type() {
		return question_class_type;
	}
	public void setQuestion_class_type(int question_class_type) {
		this.question_class_type = question_class_type;
	}
	public int getDoWrongNum() {
		return doWrongNum;
	}
	public void setDoWrongNum(int doWrongNum) {
		this.doWrongNum = doWrongNum;
	}
	public int getWrongOrCalibration() {
		return wrongOrCalibration;
	}
	public void setWrongOrCalibration(int wrongOrCalibration) {
		this.wrongOrCalibration = wrongOrCalibration;
	}
	public int getIsCollection() {
		return isCollection;
	}
	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}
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
	public int getQuestionId() {
		return questionId;
	}
	public void setQuestionId(int questionId) {
		this.questionId = questionId;
	}
	public String getQuestionName() {
		return questionName;
	}
	public void setQuestionName(String questionName) {
		this.questionName = questionName;
	}
	public int getQuestionType() {
		return questionType;
	}
	public void setQuestionType(int questionType) {
		this.questionType = questionType;
	}
	
	/**
	 * An answer equal to one already held is ignored.
	 */
	public void addAnswer(Answer answer ){
		
		answers.add(answer);
	}
	/**
	 * Returns the live set, not a copy, so changes made through it show up in this question.
	 */
	public Set<Answer> getSet(){
		return answers;
	}
}
