package com.talriria.tool;

/**
 * 菜单项:名称和图标
 */
public class User {
	private String name;
	private int pic;// 图标的资源id

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPic() {
		return pic;
	}

	public void setPic(int pic) {
		this.pic = pic;
	}
}
