package com.talriria.activity;

import android.app.Application;

public class OnlineLearnApp extends Application {
	private String userName;// 注册成功的账号
	private int wrongAnsMpager;// 错题练习的当前页

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getWrongAnsMpager() {
		return wrongAnsMpager;
	}

	public void setWrongAnsMpager(int wrongAnsMpager) {
		this.wrongAnsMpager = wrongAnsMpager;
	}
}
