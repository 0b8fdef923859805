/*
 * Lets a fragment report itself to its host activity as the currently selected fragment.
 */
package com.talriria.activity.questionbankbusiness.thequestionbank;

import com.talriria.activity.BackHandledFragment;

public interface BackHandledInterface{  
    /** 把想要选取的fragment 交给 Activity*/  
    public abstract void setSelectedFragment(BackHandledFragment backHandledFragment);  
}
