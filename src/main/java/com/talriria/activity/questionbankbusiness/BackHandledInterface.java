package com.talriria.activity.questionbankbusiness;

/**
 * Implemented by the host so a fragment can report itself as the currently selected one.
 */
public interface BackHandledInterface {
    
	public abstract void setSelectedFragment(
			BackHandledFragment backHandledFragment);
}
