package com.talriria.tool.BaseAdapter;

import com.talriria.tool.GroupItem;

public class GroupItemToStre extends GroupItem {

	public GroupItemToStre(int partId, String className, int classId, String partName, String classImg) {
		super(partId, className, classId, partName, classImg, false);
	}
}
