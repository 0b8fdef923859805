/*
 * Hosts ChapterFragment in its content area and decides what the back key does. onCreate registers
 * with ExitAppliation, records itself as the static instance and adds the fragment with a back
 * stack entry; onDestroy clears that instance only if no newer activity replaced it. Back first
 * asks the selected fragment, then either finishes the activity or pops the back stack.
 */
package com.talriria.activity.questionbankbusiness.thequestionbank;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.talriria.activity.BackHandledFragment;
import com.talriria.activity.simulationtestfragment.BackHandledInterface;
import com.talriria.activity.R;
import com.talriria.tool.ExitAppliation;

public class ChapterFragmentActivity extends FragmentActivity implements  
BackHandledInterface {
	private FragmentManager fragmentManager;
	// 第一部分的几个Fragment
	private BackHandledFragment chapterFragment;
	private BackHandledFragment mBackHandedFragment;
	private static ChapterFragmentActivity mInstance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.activity_main_thefirstpart);
		fragmentManager = getSupportFragmentManager();
		mInstance = this;
		// 初始化页卡内容区
		initTab();
	}

	@Override
	protected void onDestroy() {
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}
	
	// 正在运行的界面,没有时为null
	public static ChapterFragmentActivity getInstance() {
		return mInstance;
	}

	/**
	 * 初始化页卡
	 */
	private void initTab() {
		if (chapterFragment == null) {
			chapterFragment = new ChapterFragment(this);
		}
		// isAdded stops the same fragment from being added twice; the transaction goes on the back
		// stack, so a pop in onBackPressed can remove it.
		if (!chapterFragment.isAdded()) {
			FragmentTransaction ft = fragmentManager
					.beginTransaction();
			ft.replace(R.id.content_layout_diyibufen, chapterFragment,
					"other");
			ft.addToBackStack("tag");
			ft.commit();
		}
	}

	/**
	 * 页卡1的Activity内容区
	 */
	public void clickTab1Layout() {
		if (chapterFragment == null) {
			chapterFragment = new ChapterFragment(this);
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.addToBackStack("tag");
		addOrShowFragment(transaction, chapterFragment);
	}
	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		this.mBackHandedFragment = selectedFragment;
	}
	// 添加或者显示碎片
	private void addOrShowFragment(FragmentTransaction transaction,
			BackHandledFragment fragment) {
		
		// Selecting the fragment that is already current does nothing; otherwise a fragment not
		// yet added replaces the content and an added one is shown.
		if (mBackHandedFragment == fragment) {
			Log.v("法", "-----返回----");
			return;
		}
		
		if (!fragment.isAdded()) { // 如果当前fragment未被添加，则添加到Fragment管理器中
			transaction.replace(R.id.content_layout_diyibufen, fragment).commit();
			
		} else {
			transaction.show(fragment).commit();
			Log.v("法", "-----ifc----");
		}

		mBackHandedFragment = fragment;
		}
	@Override
	public void onBackPressed() {
		// 先判断碎片有没实现回退栈,并且获取当前的碎片
		if (mBackHandedFragment == null
				|| !mBackHandedFragment.onBackPressed()) {
			
			// Reached when no fragment is selected or it declines back; a selected ChapterFragment
			// finishes the activity, and every other case pops the back stack.
			if(mBackHandedFragment != null){
				// Takes the text before the first '{' of toString, which for support fragments
				// begins with the simple class name, e.g. ChapterFragment{...} gives
				// ChapterFragment.
				String fragmentText = mBackHandedFragment.toString();
				StringBuffer strbuffer = new StringBuffer();
				for(int i = 0 ; i < fragmentText.length() ; i++){
					//此处利用substring()来获取字符串的字串
					String text = fragmentText.substring(i, i+1);
					//当获取 { 时说明此处已结束,如果不是则增加
					if(text.equals("{")){
						break;
					}
					strbuffer.append(text);
				}
				//判断是哪个Fragment
				if(strbuffer.toString().equals("ChapterFragment")){
					finish();//主界面直接退出
					overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
					return;
				}
				
				}
			//用户退出操作具体栈中的Fragment
			getSupportFragmentManager().popBackStack();
			
			
		}
	}

}
