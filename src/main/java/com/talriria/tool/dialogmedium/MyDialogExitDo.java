/*
 * Builds an exit confirmation dialog from a layout. The confirm text closes the dialog and
 * finishes the host activity with a slide animation, while the cancel text only closes the dialog.
 */
package com.talriria.tool.dialogmedium;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talriria.activity.R;

public class MyDialogExitDo {

	private Activity mainActivity;

	public MyDialogExitDo(Activity mActivity) {
		mainActivity = mActivity;
	}

	public void showMyDialogExitDo() {
		// 退出确认对话框
		LayoutInflater factoryexitdo = LayoutInflater.from(mainActivity);
		final View mView_exitdo = factoryexitdo.inflate(
				R.layout.mydialog_exitdo, null);
		// Declared final so both click listeners can reach it; they run only after openMyDialog
		// below has shown it.
		final MyDialogO mDialogExitDo = new MyDialogO();

		TextView make_sure = (TextView) mView_exitdo
				.findViewById(R.id.make_sure);
		make_sure.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				mDialogExitDo.dismiss();
				// 关闭当前界面
				mainActivity.finish();
				// Called right after finish() so that this transition replaces the default one for
				// leaving the activity.
				mainActivity.overridePendingTransition(R.anim.in_from_right,
						R.anim.out_to_left);
			}
		});

		TextView make_false = (TextView) mView_exitdo
				.findViewById(R.id.make_false);
		make_false.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				mDialogExitDo.dismiss();
			}
		});

		mDialogExitDo.openMyDialog(mainActivity, mView_exitdo);
	}

}
