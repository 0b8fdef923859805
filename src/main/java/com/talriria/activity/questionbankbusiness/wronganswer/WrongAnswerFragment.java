/*
 * Shows one single-choice question in a fragment with four check boxes, grades a tap at once and,
 * on a right tap, writes 2 to wrong_or_calibration of the question's row in t_question_exam. The
 * question is carried in the arguments Bundle. onCreateView reads the setup_answer preference,
 * attaches the listeners, and then lets showData fill the boxes. The boxes are filled either in
 * the answer set's own order (setup_answer true) or sorted by ascending answer id. In both modes
 * the box at position i holds the answer at index i of listForAnswer, which lets getListForAnswer
 * mark selections by index. The isCorrect value of each box's answer sits in aMedium to dMedium.
 */
package com.talriria.activity.questionbankbusiness.wronganswer;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriria.activity.R;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.toobtainxml.ToTitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Only one box can be checked at a time: checking a box unchecks the other three, and sos shows
 * right or wrong for the box just checked.
 */
@SuppressLint("ValidFragment")
public class WrongAnswerFragment extends Fragment{
    //数据管理
    private ManagerDBHelper managerDBHelper;

    //配置项setup_answer的值
    private boolean remindsetAnswer;

    //配置文件
    private SharedPreferences share;

    //题目解析
    private TextView parsing_indiv;
    /**
     * Shows 正确答案 with the letter of the box whose answer has isCorrect 1. If several answers do,
     * the last one filled wins; if none does, the layout's own text stays.
     */
    private TextView correctOptions;
    //是否为正确答案
    private ImageView sos;
    //题型
    private TextView typeName;
    //题目内容
    private TextView theTitle;
    //选项
    private CheckBox checkbox;
    private CheckBox checkbox1;
    private CheckBox checkbox2;
    private CheckBox checkbox3;

    /**
     * 单选Medium确定答案的正确性
     * aJudge,bJudge,cJudge,dJudge都为初始化参数
     * abcd中存储的是选项未选中和选中时的图片
     * listForAnswer存储着由题构造返回的选项链表。
     * 在界面改变前，检查改选项是否被选中，若被选中，则含有Answer对象中
     * isSelect的值相应变化。
     */

    private boolean aJudge = true;
    private boolean bJudge = true;
    private boolean cJudge = true;
    private boolean dJudge = true;
    /**
     * Holds isCorrect of the answer in each box; the listeners grade 0 as wrong and any other
     * value as right.
     */
    private int aMedium;
    private int bMedium;
    private int cMedium;
    private int dMedium;
    /**
     * Row i belongs to box i; column 0 is the unchecked drawable and column 1 the checked one.
     */
    private int[][] abcd = null;
    /**
     * Once showData has run, index i matches box i; the sort reorders this list in place.
     */
    private List<Answer> listForAnswer = new ArrayList<>();
    private Question question;

    /**
     * 构造方法
     * @param context 上下文
     * @param question 问题对象
     */
    //系统重建页面时使用,题目从参数中取回
    public WrongAnswerFragment() {
    }

    @SuppressLint("ValidFragment")
    public WrongAnswerFragment(Context context,Question question){
        // The question goes into the arguments Bundle as well as the field, because onCreate reads
        // it back from there after a rebuild; setArguments must run before the fragment is added.
        this.question = question;
        setArguments(new Bundle());
        getArguments().putSerializable("question", question);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Requires arguments that hold "question"; this replaces the field set by the two-argument
        // constructor.
        question = (Question) getArguments().getSerializable("question");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.main_ordertopractice,container,false);
        // Rebuilt for every view, like the view references below.
        abcd = new int[][]{{R.drawable.a,R.drawable.aa},{R.drawable.b,R.drawable.bb},
                {R.drawable.c,R.drawable.cc},{R.drawable.d,R.drawable.dd}};

        //配置文件
        share = getActivity().getSharedPreferences("configurationfile", Context.MODE_PRIVATE);
        //配置文件中的一个值
        remindsetAnswer = share.getBoolean("setup_answer",false);

        managerDBHelper = new ManagerDBHelper(getActivity());
        //解析的数据
        parsing_indiv = (TextView)view.findViewById(R.id.parsing_indiv);
        correctOptions = (TextView)view.findViewById(R.id.correct_options);

        sos = (ImageView)view.findViewById(R.id.sos);
        typeName = (TextView)view.findViewById(R.id.typename);
        theTitle = (TextView)view.findViewById(R.id.thetitle);

        checkbox = (CheckBox)view.findViewById(R.id.checkBox);
        checkbox1 = (CheckBox)view.findViewById(R.id.checkBox1);
        checkbox2 = (CheckBox)view.findViewById(R.id.checkBox2);
        checkbox3 = (CheckBox)view.findViewById(R.id.checkBox3);

        // Listeners are attached before showData; the xMedium values they test are set by showData
        // before any tap can arrive.
        initCheckBox();
        showData();
        return view;
    }

    /**
     * 初始化CheckBox的监听事件，通过监听事件来改变它和其他
     * CheckBox的状态。
     */
    private void initCheckBox(){
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkbox.setButtonDrawable(abcd[0][1]);
                    // Each setChecked(false) runs that box's listener with isChecked false, which
                    // restores its unchecked drawable; sos stays visible because this box already
                    // reports checked.
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    sos.setVisibility(View.VISIBLE);
                    // A right tap also calls doRight, so the database is written at the moment of
                    // the tap.
                    if(aMedium == 0){
                        sos.setImageResource(R.drawable.ic_answer_wrong);
                    }else {
                        sos.setImageResource(R.drawable.ic_answer_right);
                        doRight();
                    }
                }
                if(!isChecked) {
                    checkbox.setButtonDrawable(abcd[0][0]);
                    // All four boxes are tested because this branch also runs when another box's
                    // check clears this one; sos hides only when none is checked.
                    if(!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked() &&
                            !checkbox3.isChecked()) {
                        sos.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkbox1.setButtonDrawable(abcd[1][1]);
                    checkbox.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);
                    sos.setVisibility(View.VISIBLE);
                    // Same grading as the first box, using the B box's bMedium.
                    if(bMedium == 0){
                        sos.setImageResource(R.drawable.ic_answer_wrong);
                    }else {
                        sos.setImageResource(R.drawable.ic_answer_right);
                        doRight();
                    }
                }
                if(!isChecked){
                    checkbox1.setButtonDrawable(abcd[1][0]);
                    if(!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked() &&
                            !checkbox3.isChecked()) {
                        sos.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkbox2.setButtonDrawable(abcd[2][1]);
                    checkbox1.setChecked(false);
                    checkbox.setChecked(false);
                    checkbox3.setChecked(false);
                    sos.setVisibility(View.VISIBLE);
                    if(cMedium == 0){
                        sos.setImageResource(R.drawable.ic_answer_wrong);
                    }else {
                        sos.setImageResource(R.drawable.ic_answer_right);
                        doRight();
                    }
                }
                if(!isChecked) {
                    checkbox2.setButtonDrawable(abcd[2][0]);
                    if(!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked() &&
                            !checkbox3.isChecked()) {
                        sos.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkbox3.setButtonDrawable(abcd[3][1]);
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox.setChecked(false);
                    sos.setVisibility(View.VISIBLE);
                    if(dMedium == 0){
                        sos.setImageResource(R.drawable.ic_answer_wrong);
                    }else {
                        sos.setImageResource(R.drawable.ic_answer_right);
                        doRight();
                    }
                }
                if(!isChecked) {
                    checkbox3.setButtonDrawable(abcd[3][0]);
                    if(!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked() &&
                            !checkbox3.isChecked()) {
                        sos.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    //给界面显示数据
    private void showData(){
        typeName.setText("\t单选题");
        theTitle.setText("\n"+"\t"+question.getQuestionName()+"\n");
        Iterator<Answer> it = question.getSet().iterator();
        //页面重建时重新填入选项
        listForAnswer.clear();aJudge=bJudge=cJudge=dJudge=true;
        while(it.hasNext()){
            Answer answer = it.next();
            answer.setQuestionId(question.getQuestionId());
            listForAnswer.add(answer);
            // With setup_answer on, each answer is placed as it comes from the set, so the box
            // order follows the set's iteration order.
            if(remindsetAnswer) {
                setCheckBoxText(answer);
            }else{
                // Otherwise nothing is placed until the last answer has been read; then the whole
                // list is sorted and placed. An empty set places nothing in either mode.
                if(!it.hasNext()){
                    setCheckBoxText();
                }
            }
        }
        parsing_indiv.setText(question.getQuestionSolution());
    }

    //按answerId升序排列选项后，依次设置CheckBox的文字内容
    private void setCheckBoxText(){
        // Bubble sort by ascending answerId, done in place. Example: ids 12, 10, 11 become 10, 12,
        // 11 and then 10, 11, 12 in the first pass; the second pass swaps nothing.
        for(int i = 0; i < listForAnswer.size(); i++){
            // After pass i the largest i+1 ids sit at the end, so each pass stops one place
            // earlier.
            for(int j = 0; j < listForAnswer.size() - i - 1; j++){
                if(listForAnswer.get(j).getAnswerId() > listForAnswer.get(j+1).getAnswerId()){
                    Answer temp = listForAnswer.get(j);
                    listForAnswer.set(j,listForAnswer.get(j+1));
                    listForAnswer.set(j+1,temp);
                }
            }
        }
        // The list itself is sorted, not a copy, so index i in getListForAnswer matches the box
        // filled i-th.
        for(int i = 0; i < listForAnswer.size(); i++) {
            setCheckBoxText(listForAnswer.get(i));
        }
    }

    //将选项文字填入下一个尚未设置的CheckBox
    private void setCheckBoxText(Answer answer){
        // Answers past the fourth fall through all four branches and fill no box, but they stay in
        // listForAnswer.
        if(aJudge){
            checkbox.setText("\n"+answer.getAnswerName()+"\n");
            aMedium = answer.getIsCorrect();
            // The label is written only for isCorrect 1, so a later correct answer overwrites an
            // earlier one.
            if(aMedium == 1){
                correctOptions.setText("正确答案:A");
            }
            aJudge = false;
        }else if(bJudge){
            checkbox1.setText("\n"+answer.getAnswerName()+"\n");
            bMedium = answer.getIsCorrect();
            if(bMedium == 1){
                correctOptions.setText("正确答案:B");
            }
            bJudge = false;
        }else if(cJudge){
            checkbox2.setText("\n"+answer.getAnswerName()+"\n");
            cMedium = answer.getIsCorrect();
            if(cMedium == 1){
                correctOptions.setText("正确答案:C");
            }
            cJudge = false;
        }else if(dJudge){
            checkbox3.setText("\n"+answer.getAnswerName()+"\n");
            dMedium = answer.getIsCorrect();
            if(dMedium == 1){
                correctOptions.setText("正确答案:D");
            }
            dJudge = false;

        }
    }

    /**
     * 得到Question的对象
     * @return Question
     */
    public Question getQuestion() {
        return question;
    }

    /**
     * 对Question的对象进行修改：修改的是IsCollection值
     * @param iscolle 收藏状态
     */
    public void modifyQuestion(int iscolle) {
        question.setIsCollection(iscolle);
    }

    //表示回答正确了，修改数据库中的wrong_or_calibration字段值
    private void doRight(){
        // The id is bound to the ? placeholder through whereValue instead of being joined into the
        // clause.
        String where = "question_id=?";
        String[] whereValue = {String.valueOf(question.getQuestionId())};
        ContentValues values = new ContentValues();
        values.put("wrong_or_calibration",2);
        // Runs on every right tap, so repeated right taps write 2 again.
        managerDBHelper.update("t_question_exam", where, whereValue,values);
    }

    //返回一个新的ToTitle对象
    public ToTitle getToTitle(){
        return new ToTitle();
    }

    public List<Answer> getListForAnswer(){
        // All four boxes are null until onCreateView has run. After that, a checked box with no
        // answer in it marks nothing.
        if(checkbox != null && checkbox1 != null && checkbox2 != null && checkbox3 != null){
            // Marks are only ever set to true here; an answer marked by an earlier call stays
            // marked.
            if(checkbox.isChecked()){ listForAnswer.get(0).setIfSelect(true);}
            if(checkbox1.isChecked() && listForAnswer.size() > 1){ listForAnswer.get(1).setIfSelect(true);}
            if(checkbox2.isChecked() && listForAnswer.size() > 2){ listForAnswer.get(2).setIfSelect(true);}
            if(checkbox3.isChecked() && listForAnswer.size() > 3){ listForAnswer.get(3).setIfSelect(true);}
        }
        return listForAnswer;
    }

}
