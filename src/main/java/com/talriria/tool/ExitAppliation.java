package com.talriria.tool;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 保存打开的Activity,退出程序时使用
 */
public class ExitAppliation {
	private static ExitAppliation instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static ExitAppliation getInstance() {
		if (instance == null) {
			instance = new ExitAppliation();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有Activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
