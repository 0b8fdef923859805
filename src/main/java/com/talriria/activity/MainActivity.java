package com.talriria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.activity.simulationtestfragment.BackHandledInterface;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.MyBaseAdapter;
import com.talriria.tool.User;
import com.talriria.tool.dialogmedium.MyDialogO;

/**
 * 启动界面:菜单列表
 */
public class MainActivity extends FragmentActivity implements BackHandledInterface {
	private MyBaseAdapter adapter;// 菜单的适配器
	private BackHandledFragment mBackHandedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		ListView menu = (ListView) findViewById(R.id.menu_listview);
		adapter = new MyBaseAdapter(this);
		addMenu("注册");
		addMenu("设置");
		addMenu("退出");
		menu.setAdapter(adapter);
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = ((User) adapter.getItem(position)).getName();
				if (name.equals("注册")) {
					startActivity(new Intent(MainActivity.this, Registered.class));
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
				} else if (name.equals("设置")) {
					switchAnswerHint();
				} else if (name.equals("退出")) {
					showExitDialog();
				}
			}
		});
	}

	private void addMenu(String name) {
		User user = new User();
		user.setName(name);
		user.setPic(R.drawable.arrow);
		adapter.addItem(user);
	}

	// 答题提示开关:所有答题界面读取的配置项
	private void switchAnswerHint() {
		SharedPreferences share = getSharedPreferences("configurationfile", Context.MODE_PRIVATE);
		boolean setupAnswer = !share.getBoolean("setup_answer", false);
		share.edit().putBoolean("setup_answer", setupAnswer).commit();
		Toast.makeText(this, setupAnswer ? "答题提示已打开" : "答题提示已关闭", Toast.LENGTH_SHORT).show();
	}

	// 退出确认对话框:确定时关闭所有界面
	private void showExitDialog() {
		View view = LayoutInflater.from(this).inflate(R.layout.mydialog_exit_app, null);
		final MyDialogO dialog = new MyDialogO();
		view.findViewById(R.id.sure_app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				ExitAppliation.getInstance().exit();
			}
		});
		view.findViewById(R.id.notsure_app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.openMyDialog(this, view);
	}

	@Override
	public void setSelectedFragment(BackHandledFragment selectedFragment) {
		mBackHandedFragment = selectedFragment;
	}

	@Override
	public void onBackPressed() {
		if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
			showExitDialog();
		}
	}
}
