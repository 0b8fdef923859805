/*
 * Shows a caller-supplied view in an AlertDialog and closes it again; dismiss acts on the dialog
 * from the latest openMyDialog call, so that call must come first.
 */
package com.talriria.tool;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.talriria.activity.questionbankbusiness.wronganswer.WrongAnswerPractice;

public class MyDialog {
	public MyDialog(WrongAnswerPractice wodecuoti) {
	}

	AlertDialog  dialog;
	
	//设置dialog的窗口
	public void openMyDialog (Context c,View view){  
        // Each call builds a new dialog and replaces the one held.
        dialog = new AlertDialog.Builder(c).create();  
        //点击空白位置，不关闭窗口
        dialog.setCanceledOnTouchOutside(false);
        dialog.setView(view);   
   
        dialog.show();  
        
    }  
	
	public void dismiss(){
		dialog.dismiss();
	}
}
