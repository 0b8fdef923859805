package com.talriria.tool.BaseAdapter;

import com.talriria.tool.MainItem;

/**
 * 错题分类列表的一行:题目、右侧图标和做错次数
 */
public class UserTOC extends MainItem {
	private int errNum;

	public int getErrNum() {
		return errNum;
	}

	public void setErrNum(int errNum) {
		this.errNum = errNum;
	}
}
