/*
 * Finds the launcher activity for the app's package through the package manager, starts it and
 * makes it visible. It then collects the visible texts, prints the application and activity class
 * names with those texts, and draws the decor view into target/start.png using native graphics. It
 * passes when 综合类 and 题库练习 are among the texts.
 */
package com.talriria.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The start: the manifest's launcher activity, its texts printed and its picture saved as target/start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

	@SuppressWarnings("unchecked")
	@Test
	public void startsAndShowsItsMenu() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
		// activityInfo.name is a class name; the unchecked cast assumes it names an Activity.
		Class<? extends Activity> start = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
		Activity activity = Robolectric.buildActivity(start, launcher).setup().visible().get();
		View root = activity.getWindow().getDecorView();
		List<String> texts = new ArrayList<String>();
		collectTexts(root, texts);
		System.out.println(RuntimeEnvironment.getApplication().getClass().getName() + " / " + start.getName());
		for (String text : texts) {
			System.out.println("  " + text);
		}
		// visible() gives the decor view its size; createBitmap throws if the width or height is
		// 0.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so the target directory must exist or the
		// stream throws.
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		assertTrue(texts.contains("综合类"));
		assertTrue(texts.contains("题库练习"));
	}

	/**
	 * Walks depth-first in child order and skips any view that is not VISIBLE, together with its
	 * subtree. Every TextView subclass with non-empty text is added, buttons included.
	 */
	static void collectTexts(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
