package com.talriria.tool;

/**
 * 分组列表的一行:组号和组名(只在组的第一行显示)、行名,color标记该行(题库已是最新版本)
 */
public class GroupItem {
	public int partId;
	public String partName;
	public String className;
	public boolean ifTop;
	private boolean color;

	public GroupItem(int partId, String className, int classId, String partName, String classImg, boolean color) {
		this.partId = partId;
		this.className = className;
		this.partName = partName;
		this.color = color;
	}

	public boolean isColor() {
		return color;
	}
}
