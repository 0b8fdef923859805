package com.talriria.tool;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 题目页的适配器,记住当前显示的fragment
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragmentList;
	private Fragment mCurrentFragment;

	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		this.fragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		mCurrentFragment = (Fragment) object;
		super.setPrimaryItem(container, position, object);
	}

	// 系统重建界面后找回的题目页代替列表里新建的页,做题结果从显示的页读取
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Object item = super.instantiateItem(container, position);
		fragmentList.set(position, (Fragment) item);
		return item;
	}

	// 划走的题目页不销毁:页面重建时会再次填入答案,已选的答案也会丢失
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	// 获取当前显示的fragment,页面未排布前为第一页
	public Fragment getPrimaryItem() {
		return mCurrentFragment != null ? mCurrentFragment : fragmentList.get(0);
	}
}
