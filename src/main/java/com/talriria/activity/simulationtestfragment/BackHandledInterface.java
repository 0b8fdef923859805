package com.talriria.activity.simulationtestfragment;

import com.talriria.activity.BackHandledFragment;

/**
 * 如果Activity需要处理Fragment中的回退事件,需要使用该接口
 */
public interface BackHandledInterface {

    /**
     * 当Fragment在Activity中的时候,通过该方法来通知Activity更新当前的Fragment
     *
     * @param selectedFragment 当前的Fragment
     */
    public abstract void setSelectedFragment(BackHandledFragment selectedFragment);

}
