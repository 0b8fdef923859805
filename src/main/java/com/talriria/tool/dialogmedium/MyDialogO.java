/*
 * Shows a caller's view in an AlertDialog that outside touches cannot cancel; dismiss() relies on
 * the dialog that openMyDialog() created.
 */
package com.talriria.tool.dialogmedium;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class MyDialogO {
	AlertDialog dialog;
	
	public void openMyDialog(Context mContext, View mView){
		dialog = new AlertDialog.Builder(mContext).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setView(mView);
		dialog.show();
	}
	public void dismiss(){
	    dialog.dismiss();
	}
}
