/*
 * Restarts an activity by finishing it and launching it again with its own intent.
 */
package com.talriria.tool.restartactivity;

import android.app.Activity;
import android.content.Intent;

import com.talriria.activity.R;

public class RestartActivity {
	public static void reload(Activity activity) {
		Intent intent = activity.getIntent();
		activity.overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
		// The flag goes on the reused intent, asking the relaunch to skip the default activity
		// animation.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.finish();

	    activity.overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
	    activity.startActivity(intent); 
	}
}
