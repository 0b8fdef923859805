package com.talriria.activity.model;

/**
 * 服务器返回的一个题库分类(getQuestionClassByTypeId)
 */
public class BankMedium {
	private String className;
	private int isAppload;// 是否下载
	private int questionClassId;
	private int typeId;
	private int version;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setIsAppload(int isAppload) {
		this.isAppload = isAppload;
	}

	public int getQuestionClassId() {
		return questionClassId;
	}

	public void setQuestionClassId(int questionClassId) {
		this.questionClassId = questionClassId;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
