/*
 * Declares one callback through which a host is handed its currently selected BackHandledFragment.
 */
package com.talriria.activity.questionbankbusiness;

import com.talriria.activity.BackHandledFragment;

public interface BackHandledInterface {
    
	public abstract void setSelectedFragment(
			BackHandledFragment backHandledFragment);
}
