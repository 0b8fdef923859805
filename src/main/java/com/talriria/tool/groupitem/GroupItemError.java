package com.talriria.tool.groupitem;

import com.talriria.tool.GroupItem;

/**
 * 错题类型列表的一行,带一个左侧图标
 */
public class GroupItemError extends GroupItem {
	private int imageclass_wrong;

	public GroupItemError(int partId, String className, String partName, int imageclass_wrong) {
		super(partId, className, 0, partName, "", false);
		this.imageclass_wrong = imageclass_wrong;
	}

	public int getImageclass_wrong() {
		return imageclass_wrong;
	}
}
