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

	/**
	 * Tells the user there is no content. Its only button closes the activity.
	 */
	public void showMyDialogExitDo() {
		// 无内容提示对话框
		LayoutInflater factoryexitdo = LayoutInflater.from(mainActivity);
		final View mView_exitdo = factoryexitdo.inflate(
				R.layout.mydialog_hasnone, null);
		final MyDialogO mDialogExitDo = new MyDialogO();

		TextView sure_hasnone = (TextView) mView_exitdo
				.findViewById(R.id.sure_hasnone);
		sure_hasnone.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				// 关闭对话框和当前界面
				mDialogExitDo.dismiss();
				mainActivity.finish();
				// This must follow finish directly to set the exit animation.
				mainActivity.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		mDialogExitDo.openMyDialog(mainActivity, mView_exitdo);
	}

}
