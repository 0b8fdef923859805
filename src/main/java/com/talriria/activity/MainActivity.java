package com.talriria.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talriria.activity.mycollection.TheCollectionTopic;
import com.talriria.activity.queryQuestion.QueryQuestion;
import com.talriria.activity.questionbankbusiness.StatisticsInterface;
import com.talriria.activity.questionbankbusiness.wronganswer.wrongexercises.classification.Classification;
import com.talriria.activity.questionbankbusiness.wronganswer.wrongexercises.pbcalibrationarea.PBCalibrationarea;
import com.talriria.activity.simulationtestfragment.BackHandledInterface;
import com.talriria.activity.simulationtestfragment.ChapterToExamActivity;
import com.talriria.tool.ExitAppliation;
import com.talriria.tool.GroupItem;
import com.talriria.tool.GroupListViewAdapterTheTest;
import com.talriria.tool.MyBaseAdapter;
import com.talriria.tool.User;
import com.talriria.tool.dialogmedium.MyDialogO;
import com.talriria.tool.groupitem.GroupItemError;
import com.talriria.tool.groupitem.GroupListViewAdapterError;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动界面:题库(综合类、业务类)、错题、模拟考试和菜单五个页卡,顶部为搜索框
 */
public class MainActivity extends FragmentActivity implements BackHandledInterface {
	private static final int[] TABS = { R.id.tab_comprehensive, R.id.tab_business, R.id.tab_wrong, R.id.tab_exam, R.id.tab_more };
	// 错题的来源:错题练习、考试错题各有错题列表(Classification)和校正区(PBCalibrationarea)
	private static final String[] WRONG_TYPES = { "错题练习", "考试错题", "错题练习校正区", "考试错题校正区" };
	private static final String[] KINDS = { "单项选择题", "多项选择题", "判断题" };
	private MyBaseAdapter adapter;// 菜单的适配器
	private GroupListViewAdapterTheTest examAdapter;// 已下载的题库分类
	private List<Integer> examClassIds = new ArrayList<Integer>();
	private BackHandledFragment mBackHandedFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitAppliation.getInstance().addActivity(this);
		setContentView(R.layout.activity_main);
		for (int i = 0; i < TABS.length; i++) {
			final int tab = i;
			findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(tab);
				}
			});
		}
		findViewById(R.id.search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, QueryQuestion.class);
				intent.putExtra("questionName", ((EditText) findViewById(R.id.search_edittext)).getText().toString());
				startActivity(intent);
			}
		});
		initMenu();
		initWrongList();
		examAdapter = new GroupListViewAdapterTheTest(this);
		ListView examList = (ListView) findViewById(R.id.monikaoshi_listview);
		examList.setAdapter(examAdapter);
		examList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, ChapterToExamActivity.class);
				intent.putExtra("Question_class_id", examClassIds.get(position));
				intent.putExtra("question_class_name", examAdapter.getMessageByIndex(position).className);
				startActivity(intent);
			}
		});
		showTab(0);
	}

	private void showTab(int tab) {
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setTextColor(i == tab ? 0xFF1565C0 : 0xFF616161);
		}
		findViewById(R.id.content_layout).setVisibility(tab < 2 ? View.VISIBLE : View.GONE);
		findViewById(R.id.wrong_exercises_listview).setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
		findViewById(R.id.monikaoshi_listview).setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
		findViewById(R.id.menu_listview).setVisibility(tab == 4 ? View.VISIBLE : View.GONE);
		if (tab < 2) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content_layout,
					tab == 0 ? new QuestionBankComprehensive() : new QuestionBankBusiness()).commit();
		} else if (tab == 3) {
			loadExamClasses();
		}
	}

	private void initMenu() {
		ListView menu = (ListView) findViewById(R.id.menu_listview);
		adapter = new MyBaseAdapter(this);
		addMenu("注册");
		addMenu("我的收藏");
		addMenu("数据统计");
		addMenu("设置");
		addMenu("退出");
		menu.setAdapter(adapter);
		menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = ((User) adapter.getItem(position)).getName();
				if (name.equals("注册")) {
					open(new Intent(MainActivity.this, Registered.class));
				} else if (name.equals("我的收藏")) {
					open(new Intent(MainActivity.this, TheCollectionTopic.class).putExtra("position", 0));
				} else if (name.equals("数据统计")) {
					open(new Intent(MainActivity.this, StatisticsInterface.class));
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

	private void open(Intent intent) {
		startActivity(intent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}

	// 错题:每个来源下分单选、多选、判断三类
	private void initWrongList() {
		GroupListViewAdapterError wrongAdapter = new GroupListViewAdapterError(this);
		for (int i = 0; i < WRONG_TYPES.length; i++) {
			for (int j = 0; j < KINDS.length; j++) {
				GroupItemError item = new GroupItemError(i, KINDS[j], WRONG_TYPES[i], R.drawable.nabla);
				item.ifTop = j == 0;
				wrongAdapter.addItem(item);
			}
		}
		ListView wrongList = (ListView) findViewById(R.id.wrong_exercises_listview);
		wrongList.setAdapter(wrongAdapter);
		wrongList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int source = position / KINDS.length;
				Intent intent = new Intent(MainActivity.this, source < 2 ? Classification.class : PBCalibrationarea.class);
				intent.putExtra("type", WRONG_TYPES[source]);
				intent.putExtra("selecttype", position % KINDS.length + 1);
				open(intent);
			}
		});
	}

	// 模拟考试:已下载的题库分类(t_question_log中不同的分类)
	private void loadExamClasses() {
		examAdapter.removeAll();
		examClassIds.clear();
		ManagerDBHelper manager = new ManagerDBHelper(this);
		Cursor cursor = manager.queryTQuestionLog(null, null);
		while (cursor.moveToNext()) {
			int classId = cursor.getInt(cursor.getColumnIndex("question_class_id"));
			if (!examClassIds.contains(classId)) {
				GroupItem item = new GroupItem(1, cursor.getString(cursor.getColumnIndex("question_class_name")), classId, "模拟考试", "", false);
				item.ifTop = examClassIds.isEmpty();
				examClassIds.add(classId);
				examAdapter.addItem(item);
			}
		}
		cursor.close();
		manager.closeDB();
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
