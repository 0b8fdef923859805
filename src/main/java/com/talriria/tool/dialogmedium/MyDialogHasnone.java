/*
 * Shows a notice dialog whose single button closes the dialog and then finishes the host activity,
 * sliding it out with the given animations.
 */
package com.talriria.tool.dialogmedium;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talriria.activity.R;

public class MyDialogHasnone {

	private Activity mainActivity;

	public MyDialogHasnone(Activity mActivity) {
		mainActivity = mActivity;
	}

	public void showMyDialogHasnone() {
		// 无内容提示对话框
		LayoutInflater factoryhasnone = LayoutInflater.from(mainActivity);
		final View mView_hasnone = factoryhasnone.inflate(
				R.layout.mydialog_hasnone, null);
		final MyDialogO mDialogHasnone = new MyDialogO();

		TextView sure_hasnone = (TextView) mView_hasnone
				.findViewById(R.id.sure_hasnone);
		sure_hasnone.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				// 关闭对话框和当前界面
				mDialogHasnone.dismiss();
				mainActivity.finish();
				mainActivity.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		// Opened last, after the button's listener is attached; MyDialogO disables cancelling the
		// dialog by an outside touch.
		mDialogHasnone.openMyDialog(mainActivity, mView_hasnone);
	}

}
