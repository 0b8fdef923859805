/*
 * Holds one AlertDialog that displays a caller's view and stays open on outside touches; call
 * openMyDialog() before dismiss(), which needs the dialog it creates.
 */
package com.talriria.tool.dialogmedium;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class MyDialogI {
	AlertDialog dialog;

	public void openMyDialog(Context mContext, View mView) {
		dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setView(mView);
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
