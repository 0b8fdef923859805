package com.talriria.activity;

import android.support.v4.app.Fragment;

import com.talriria.activity.simulationtestfragment.BackHandledInterface;

/**
 * 需要处理回退事件的Fragment:创建时把自己交给宿主Activity
 */
public abstract class BackHandledFragment extends Fragment {

	@Override
	public void onStart() {
		super.onStart();
		((BackHandledInterface) getActivity()).setSelectedFragment(this);
	}

	/**
	 * @return 是否已处理回退事件
	 */
	public abstract boolean onBackPressed();
}
