/*
 * Shows one true/false question in a fragment with two check boxes, grades a tap at once and, when
 * the tap is right, writes 2 to the question's wrong_or_calibration column through
 * ManagerDBHelper. The question is carried in the arguments Bundle. onCreateView reads the
 * setup_answer preference, may swap the two labels with srand, attaches the listeners, and then
 * fills the text with showData. The answer with the lowest id is taken as 正确 (A); its isCorrect
 * value in aMedium, read together with the ab rows, tells the listeners which box is right.
 * getListForAnswer turns the current check into isSelect marks on the answers.
 */
package com.talriria.activity.questionbankbusiness.wronganswer;

import android.annotation.SuppressLint;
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
 * 判断题视图的类，Fragment继承类
 */
@SuppressLint("ValidFragment")
public class TrueOrFalseForWrong extends Fragment{
    //数据管理
    private ManagerDBHelper managerDBHelper;

    //配置项setup_answer的值
    private boolean remindsetAnswer;

    //配置文件
    private SharedPreferences share;

    //题目解析
    private TextView parsing_judge;
    private TextView correctAnswer;
    //是否为正确答案
    private ImageView sos2;
    //题型
    private TextView typeName2;
    //题目内容
    private TextView theTitle2;
    //选项
    private CheckBox check2box;
    private CheckBox check2box1;

    /**
     * aMedium确定答案的正确性
     * aJudge为初始化参数
     * ab中存储的是选项未选中和选中时的图片
     * listForAnswer存储着由题构造返回的选项链表。
     * 在界面改变前，检查改选项是否被选中，若被选中，则含有Answer对象中
     * isSelect的值相应变化。
     */
    private boolean aJudge = true;
    /**
     * Id of the lowest-id answer seen so far in showData. aJudge is true until the first answer is
     * read, so the first id is always taken.
     */
    private int aId;
    /**
     * Taken from the answer with the lowest id. A value of 1 means box A (row a, 正确) is the right choice,
     * and any other value means box B. For example, that answer with isCorrect 0 shows "B:",
     * and a check on the box of row b is graded as right.
     */
    private int aMedium;
    /**
     * Row 0 belongs to check2box and row 1 to check2box1. Column 0 is the unchecked drawable and
     * column 1 the checked one. srand swaps the rows with the labels.
     */
    private int[][] ab = null;
    /**
     * Holds the answers in the set's iteration order and is cleared and refilled by each showData
     * call; getListForAnswer returns this same list.
     */
    private List<Answer> listForAnswer = new ArrayList<>();
    private Question question;


    /**
     * TrueOrFalse的构造方法
     * @param context 上下文
     * @param question 问题对象
     */
    //系统重建页面时使用,题目从参数中取回
    public TrueOrFalseForWrong() {
    }

    /**
     * The question goes into a new arguments Bundle as well as the field, because onCreate reads
     * it back from there and the framework keeps the arguments when it recreates the fragment.
     * setArguments must run before the fragment is added.
     */
    @SuppressLint("ValidFragment")
    public TrueOrFalseForWrong(Context context, Question question){
        this.question = question;
        setArguments(new Bundle());
        getArguments().putSerializable("question", question);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Requires arguments that hold "question"; this replaces the field even when the
        // two-argument constructor already set it.
        question = (Question) getArguments().getSerializable("question");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.main_ordertopractice2,container,false);
        // Rebuilt for every view, so a swap that srand made for an earlier view does not carry
        // over.
        ab = new int[][]{{R.drawable.a,R.drawable.aa},{R.drawable.b,R.drawable.bb}};
        share = getActivity().getSharedPreferences("configurationfile", Context.MODE_PRIVATE);
        remindsetAnswer = share.getBoolean("setup_answer",false);

        managerDBHelper = new ManagerDBHelper(getActivity());
        //解析的数据
        parsing_judge = (TextView)view.findViewById(R.id.parsing_judge);
        correctAnswer = (TextView)view.findViewById(R.id.correctanswer);

        sos2 = (ImageView)view.findViewById(R.id.sos2);
        typeName2 = (TextView)view.findViewById(R.id.typename2);
        theTitle2 = (TextView)view.findViewById(R.id.thetitle2);

        check2box = (CheckBox)view.findViewById(R.id.check2Box);
        check2box1 = (CheckBox)view.findViewById(R.id.check2Box1);

        //先对CheckBox的文字内容进行随机设置，然后在进行监听
        if(remindsetAnswer){
            srand();
            initCheckBox();
        }else {
            initCheckBox();
        }
        // showData runs after the listeners are attached; aMedium is only read when a box changes,
        // which cannot happen before this method returns.
        showData();
        return view;
    }

    /**
     * 初始化CheckBox的监听事件，通过监听事件来改变它和其他
     * CheckBox的状态。
     */
    private void initCheckBox(){
        check2box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check2box.setButtonDrawable(ab[0][1]);
                    // Unchecking the other box runs its listener with isChecked false, which
                    // restores its unchecked drawable; sos stays visible because this box already
                    // reports checked.
                    check2box1.setChecked(false);
                    sos2.setVisibility(View.VISIBLE);
                    // Example: with aMedium 1 and no swap, ab[0][0] is a, so this box is right;
                    // after a swap the same tap is wrong. With aMedium 0 the results are reversed.
                    if(aMedium == 1) {
                        if (ab[0][0] == R.drawable.a) {
                            sos2.setImageResource(R.drawable.ic_answer_right);
                            doRight();
                        } else
                            sos2.setImageResource(R.drawable.ic_answer_wrong);
                    }else {
                        if (ab[0][0] == R.drawable.a) {
                            sos2.setImageResource(R.drawable.ic_answer_wrong);
                        } else {
                            sos2.setImageResource(R.drawable.ic_answer_right);
                            doRight();
                        }
                    }
                }
                if(!isChecked) {
                    check2box.setButtonDrawable(ab[0][0]);
                    // Both boxes are tested because this branch also runs when the other box's
                    // check clears this one; sos hides only when nothing is checked.
                    if(!check2box.isChecked() && !check2box1.isChecked()) {
                        sos2.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        check2box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    check2box1.setButtonDrawable(ab[1][1]);
                    check2box.setChecked(false);
                    sos2.setVisibility(View.VISIBLE);
                    // Mirrors the first listener: aMedium 0 makes B right, and ab[1][0] equal to b
                    // means this box still holds the B row.
                    if(aMedium == 0) {
                        if (ab[1][0] == R.drawable.b) {
                            sos2.setImageResource(R.drawable.ic_answer_right);
                            doRight();
                        } else
                            sos2.setImageResource(R.drawable.ic_answer_wrong);
                    }else {
                        if (ab[1][0] == R.drawable.b) {
                            sos2.setImageResource(R.drawable.ic_answer_wrong);
                        } else {
                            sos2.setImageResource(R.drawable.ic_answer_right);
                            doRight();
                        }
                    }
                }
                if(!isChecked) {
                    check2box1.setButtonDrawable(ab[1][0]);
                    if(!check2box.isChecked() && !check2box1.isChecked()) {
                        sos2.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    //给界面显示数据
    private void showData(){
        typeName2.setText("\t判断题");
        theTitle2.setText("\n"+"\t"+question.getQuestionName()+"\n");
        // The set's iteration order decides listForAnswer's order but not which answer is A.
        Iterator<Answer> it = question.getSet().iterator();
        //页面重建时重新填入
        listForAnswer.clear();aJudge=true;
        while(it.hasNext()){
            Answer answer = it.next();
            answer.setQuestionId(question.getQuestionId());
            listForAnswer.add(answer);
            // The answer with the lowest id (正确, shown as A) decides aMedium and the label; the
            // set's order is not the stored order.
            if(aJudge || answer.getAnswerId() < aId){
                aMedium = answer.getIsCorrect();
                aId = answer.getAnswerId();
                aJudge = false;
                if(aMedium == 0){
                    correctAnswer.setText("B:");
                }
                else{
                    correctAnswer.setText("A:");
                }
            }
        }
        parsing_judge.setText(question.getQuestionSolution());
    }


    /**
     * 得到Question的对象
     * @return 问题对象
     */
    public Question getQuestion() {
        return question;
    }

    /**
     * 对Question的对象进行修改：修改的是IsCollection值
     * @param isCollection 收藏按钮上的值
     */
    public void modifyQuestion(int isCollection) {
        question.setIsCollection(isCollection);
    }

    //返回一个新的ToTitle对象
    public ToTitle getToTitle(){
        return new ToTitle();
    }

    //表示回答正确了，修改数据库中的wrong_or_calibration字段值
    private void doRight(){
        // doRight runs on every right tap, so checking the right box again writes the same value 2
        // again.
        String where = "question_id=?";
        String[] whereValue = {String.valueOf(question.getQuestionId())};
        managerDBHelper.updateTQuestion(where,whereValue,"wrong_or_calibration",2);
    }

    /**
     * 随机决定是否交换两个选项的文字（正确/错误）。
     */
    private void srand(){
        // Math.random() lies in [0, 1), so r is 0 or 1 with about even odds; on 0 nothing changes.
        int r = (int)Math.floor(Math.random() * 2);
        if(r==1){
            check2box.setText("\n错误\n");
            check2box1.setText("\n正确\n");
            // The rows move with the labels, so each box keeps the drawables of the letter it now
            // shows. The listeners compare ab[0][0] and ab[1][0] with a and b to learn whether a
            // swap happened.
            ab = new int[][]{ab[1], ab[0]};
            check2box.setButtonDrawable(ab[0][0]);
            check2box1.setButtonDrawable(ab[1][0]);
        }
    }

    public List<Answer> getListForAnswer(){
        // Before onCreateView the boxes are null and the list is returned unchanged; with neither
        // box checked, the existing marks stay as they are.
        if(check2box != null && check2box1 != null){
            if(check2box.isChecked() || check2box1.isChecked()) {
                // The checked box's row tells A (the lowest-id answer, 正确) from B; that answer is marked.
                boolean checkedA = (check2box.isChecked() ? ab[0][0] : ab[1][0]) == R.drawable.a;
                for(Answer answer : listForAnswer){
                    // Example: after a swap check2box holds the B row, so checking it gives
                    // checkedA false; the lowest-id answer is then marked false and every other
                    // answer true.
                    answer.setIfSelect((answer.getAnswerId() == aId) == checkedA);
                }
            }
        }
        return listForAnswer;
    }
}
