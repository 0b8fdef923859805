package com.talriria.tool;

public class MainItem extends User {
	private int pic1;// 右侧图标的资源id

	public int getPic1() {
		return pic1;
	}

	public void setPic1(int pic1) {
		this.pic1 = pic1;
	}
}
