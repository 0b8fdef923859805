/*
 * Lists questions flagged wrong_or_calibration = 1 from one question table and lets the user open
 * one for practice. onCreateView reads the type and selecttype extras from the host activity's
 * intent, picks the table, and starts loader 1000. The loader's onCreateLoader builds the provider
 * URI from that table, so the extras must be read before initLoader. onLoadFinished sorts rows
 * into three buckets by question_type and by how many correct answers the answer table holds, then
 * shows only the bucket that selecttype names. A tap records the list position on the application
 * object and starts WrongAnswerPractice with the table name, class id 0 and selecttype.
 */
package com.talriria.activity.questionbankbusiness.wronganswer.wrongexercises.classification;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talriria.activity.OnlineLearnApp;
import com.talriria.activity.R;
import com.talriria.activity.questionbankbusiness.wronganswer.WrongAnswerPractice;
import com.talriria.tool.BaseAdapter.MyBaseAdapterTOC;
import com.talriria.tool.BaseAdapter.UserTOC;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.sqlitetool.ManagerDBHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AllToFragment extends Fragment {

    /** Log输出 */
    private final String TAG = "main";
    /** 接收数据 */
    private String type;
    /** 表名 */
    private String tableName;
    /** 题目类型 */
    private int selecttype;
    /** 题目列表 */
    private ListView titleOfClass;
    /** 题目适配器 */
    private MyBaseAdapterTOC adapter;
    /** 数据库管理器 */
    private ManagerDBHelper managerDBHelper;
    /** 列表项 */
    private UserTOC user;
    /** Loader管理类 */
    private LoaderManager manager;

    //系统重建界面时使用
    public AllToFragment() {
    }

    /**
     * The activity argument is not stored; everything the fragment needs comes from the host's
     * intent and its own LoaderManager.
     */
    @SuppressLint("ValidFragment")
    public AllToFragment(Classification activity){

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.all_to_fragment, container, false);
        managerDBHelper = new ManagerDBHelper(getActivity());
        Intent intent = getActivity().getIntent();
        Bundle bundle = intent.getExtras();
        type = bundle.getString("type");
        // A missing selecttype reads as 0, which matches none of the three buckets in
        // onLoadFinished and leaves the list empty.
        selecttype = bundle.getInt("selecttype");
        // Only an exact match of the type extra selects t_question; any other label uses
        // t_question_exam, and the same tableName is later passed on to WrongAnswerPractice.
        if(type.equals("错题练习")){
            tableName = "t_question";
        }else{
            tableName = "t_question_exam";
        }
        titleOfClass = (ListView)view.findViewById(R.id.title_of_class);
        adapter = new MyBaseAdapterTOC(getActivity());
        manager = getLoaderManager();
        // With an id already in use, initLoader reuses that loader, for example after rotation,
        // and hands back its last cursor without querying again; only a new loader calls
        // onCreateLoader.
        manager.initLoader(1000, null, callbacks);
        return view;
    }

    /** Loader回调函数 */
    private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        //返回指定的CursorLoader对象，该方法用来创建CursorLoader并进行数据库查询。该方法在initLoader被调用时执行。
        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The path is the chosen table followed by /1. With no projection and no sort order,
            // every column comes back in the provider's default order, limited to rows whose
            // wrong_or_calibration is 1.
            Uri uri = Uri.parse("content://com.talriria.tool.sqlitetool.TopicSelectionContentProvider/"+ tableName+"/1");
            final String selection = "wrong_or_calibration=?";
            final String[] selectionArgs = new String[] { String.valueOf(1)};
            CursorLoader loader = new CursorLoader(getActivity(), uri, null, selection, selectionArgs, null);
            Log.i(TAG, "onCreateLoader被执行。");
            return loader;
        }
        //数据加载完成时，调用该方法返回结果给adapter
        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
            Log.i(TAG, "onLoadFinished被执行。");
            Question question;
            // num is shared across the whole loop: it counts correct answers for the current
            // type-1 question and is set back to 0 once that question has been placed.
            int num = 0;
            List<UserTOC> users = new ArrayList<UserTOC>();
            List<UserTOC> users01 = new ArrayList<UserTOC>();
            List<UserTOC> users02 = new ArrayList<UserTOC>();
            List<UserTOC> users03 = new ArrayList<UserTOC>();
            Cursor cursor2;
            // The loader owns this cursor, so it is not closed here. Rows with a question_type
            // other than 1 or 2 are skipped.
            // 旋转屏幕后装载器会再次交回同一个cursor,要从第一行读起
            cursor.moveToPosition(-1);
            while(cursor.moveToNext()){
                question = new Question();
                // Example: a type-1 question whose answers have is_correct 1, 0, 1 gives num 2 and
                // goes to users02; answers 1, 0, 0, or none correct, give num 1 or 0 and go to
                // users01.
                if(cursor.getInt(cursor.getColumnIndex("question_type"))==1){
                    question.setQuestionId(cursor.getInt(cursor.getColumnIndex("question_id")));
                    final String selection = "question_id=?";
                    final String[] selectionArgs = new String[]{String.valueOf(question.getQuestionId())};
                    // queryTAnswer filters answer rows by this question_id; its cursor is closed
                    // as soon as counting ends, unlike the loader's cursor.
                    cursor2 = managerDBHelper.queryTAnswer(selection, selectionArgs);
                    // 统计正确答案个数，多于一个的归为多选题
                    while (cursor2.moveToNext()) {
                        if(cursor2.getInt(cursor2.getColumnIndex("is_correct"))==1){
                            num ++;
                        }
                    }
                    cursor2.close();
                    if(num > 1){
                        user = new UserTOC();
                        // The name gets a leading tab character, and do_wrong_num is kept as the
                        // item's error count.
                        user.setName("	"+cursor.getString(cursor.getColumnIndex("question_name")));
                        user.setErrNum(cursor.getInt(cursor.getColumnIndex("do_wrong_num")));
                        users02.add(user);
                        num = 0;
                    }else{
                        user = new UserTOC();
                        user.setName("	"+cursor.getString(cursor.getColumnIndex("question_name")));
                        user.setErrNum(cursor.getInt(cursor.getColumnIndex("do_wrong_num")));
                        users01.add(user);
                        num = 0;
                    }
                }
                // Type-2 questions skip the answer lookup and always go to users03.
                if(cursor.getInt(cursor.getColumnIndex("question_type"))==2){
                    user = new UserTOC();
                    user.setName("	"+cursor.getString(cursor.getColumnIndex("question_name")));
                    user.setErrNum(cursor.getInt(cursor.getColumnIndex("do_wrong_num")));
                    users03.add(user);
                    num = 0;
                }
            }
            // selecttype 1 shows single-answer type-1 questions, 2 shows multi-answer type-1
            // questions, 3 shows type-2 questions; the checks are separate, but one value can
            // match only one of them.
            if(selecttype==1){
                users.addAll(users01);
            }
            if(selecttype==2){
                users.addAll(users02);
            }
            if(selecttype==3){
                users.addAll(users03);
            }
            // 旋转屏幕后装载器会交回两次数据,每次都重新填入列表
            adapter = new MyBaseAdapterTOC(getActivity());
            for (UserTOC userTOC : users) {
                adapter.add(userTOC);
            }
            // Each load installs the new adapter and listener, so the list mirrors the latest
            // cursor.
            titleOfClass.setAdapter(adapter);
            titleOfClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    OnlineLearnApp app = (OnlineLearnApp)getActivity().getApplicationContext();
                    // position is the index within the filtered list, not a database id, and it is
                    // stored on the application object rather than in the extras.
                    app.setWrongAnsMpager(position);
                    Intent intent = new Intent(getActivity(), WrongAnswerPractice.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("tableName", tableName);
                    // Class id 0 marks this all-categories list; BusinessToAll sends 2 under the
                    // same key.
                    bundle.putInt("question_class_id", 0);
                    bundle.putInt("selecttype", selecttype);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.in_from_right, R.anim.out_to_left);
                }

            });
        }
        //当前CursorLoader被移除时引起的回调。调用该方法时候，我们不再使用该CursorLoader，且其关联的Cursor也会被移除。
        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
            // Nothing here holds the cursor after onLoadFinished, because each row's values were
            // read into UserTOC objects, so a reset only logs.
            Log.i(TAG, "onLoaderReset被执行。");
        }

    };

}
