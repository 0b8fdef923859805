/*
 * Hosts one chapter-list fragment in the content_layout_diyibufen container, registers itself with
 * ExitAppliation and keeps a static handle to the running instance. onCreate obtains the fragment
 * manager and then calls initTab, which adds the fragment through a back-stacked replace. Back
 * presses first go to the fragment recorded by setSelectedFragment or addOrShowFragment. If that
 * fragment does not consume the press, the class-name prefix of its toString decides between
 * finishing with a slide-out animation and popping the back stack.
 */
package com.talriria.activity.simulationtestfragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.talriria.activity.BackHandledFragment;
import com.talriria.activity.R;
import com.talriria.tool.ExitAppliation;

//第一部分－－章节有的类。。
public class ChapterToExamActivity extends FragmentActivity
		implements BackHandledInterface {

	/**
	 * Fragment that gets back presses first; null until setSelectedFragment or addOrShowFragment
	 * sets it.
	 */
	private BackHandledFragment mBackHandedFragment;
	private FragmentManager fragmentManager;
	private BackHandledFragment chapterToExamFragment;
	private static ChapterToExamActivity mInstance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.activity_main_thefirstpart);
		// Set before initTab(), which begins its transaction on this manager.
		fragmentManager = getSupportFragmentManager();
		mInstance = this;
		initTab();

	}

	@Override
	protected void onDestroy() {
		// Only clear the handle if it still points here, so an older instance being destroyed
		// cannot wipe out a newer one.
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}

	// 正在运行的界面,没有时为null
	public static ChapterToExamActivity getInstance() {
		return mInstance;
	}

	private void initTab() {
		if (chapterToExamFragment == null) {
			chapterToExamFragment = new ChapterToExamFragment(ChapterToExamActivity.this);
		}

		// Skipping an already-added fragment stops a second replace and a second back-stack entry.
		if (!chapterToExamFragment.isAdded()) {

			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.content_layout_diyibufen, chapterToExamFragment, "other");
			// Because this entry is on the back stack, a later popBackStack removes the fragment
			// and leaves the container empty.
			ft.addToBackStack("tag");
			ft.commit();
		}

	}

	public void clickTab1Layout() {

		if (chapterToExamFragment == null) {
			chapterToExamFragment = new ChapterToExamFragment(ChapterToExamActivity.this);
		}

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.addToBackStack("tag");
		addOrShowFragment(transaction, chapterToExamFragment);

	}

	

	private void addOrShowFragment(FragmentTransaction transaction,
			BackHandledFragment fragment) {
		
		// When the fragment is already current, the transaction is dropped without commit, so the
		// back-stack entry added by the caller never takes effect.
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

		// Records the fragment so onBackPressed asks it first.
		mBackHandedFragment = fragment;
	}

	@Override
	public void onBackPressed() {
		if (mBackHandedFragment == null
				|| !mBackHandedFragment.onBackPressed()) {
			// 取Fragment的类名（toString中"{"之前的部分）
			String frag = mBackHandedFragment == null ? "" : mBackHandedFragment.toString();
			StringBuffer strbuffer = new StringBuffer();
			// Copies characters up to the first "{", so "ChapterToExamFragment{4f2a1c #0 id=...}"
			// yields "ChapterToExamFragment"; an empty frag (no fragment recorded) yields "" and
			// falls through to popBackStack.
			for (int x = 0; x <frag.length(); x++) {
				String s = frag.substring(x, x+1);
				if (s.equals("{")) {
					break;
				}
				strbuffer.append(s);
			}

			if (strbuffer.toString().equals("ChapterToExamFragment")) {
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			} else {
				getSupportFragmentManager().popBackStack();
			}

		}

	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {

		this.mBackHandedFragment = selectedFragment;
	}

}
