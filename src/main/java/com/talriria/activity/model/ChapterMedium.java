package com.talriria.activity.model;

/**
 * 服务器返回的一个章节(getQuestionChapterByClassId)及其所属分类
 */
public class ChapterMedium extends BankMedium {
	private int questionChapterId;
	private String questionChapterNum;// 章节的名字

	public int getQuestionChapterId() {
		return questionChapterId;
	}

	public void setQuestionChapterId(int questionChapterId) {
		this.questionChapterId = questionChapterId;
	}

	public String getQuestionChapterNum() {
		return questionChapterNum;
	}

	public void setQuestionChapterNum(String questionChapterNum) {
		this.questionChapterNum = questionChapterNum;
	}

	public String getQuestionClassName() {
		return getClassName();
	}

	public void setQuestionClassName(String questionClassName) {
		setClassName(questionClassName);
	}

	public void setIsDownload(int isDownload) {
		setIsAppload(isDownload);
	}
}
