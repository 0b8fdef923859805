/*
 * Shows one single-choice question with up to four answers in tick boxes A to D and scores the
 * user's pick. The question arrives in the arguments bundle and is read back in onCreate.
 * onCreateView binds the views, installs the box listeners and fills the boxes through showData,
 * which hands answers one by one to setCheckBoxText so that each answer takes the next free
 * letter. The listeners keep at most one box ticked and update score, ifDo and ifDoWrong, which
 * getToTitle and getListForAnswer later report to the caller.
 */
package com.talriria.tool.typefragment;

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
import com.talriria.tool.toobtainxml.ToTitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressLint("ValidFragment")
public class IndividualChoiceFragment extends Fragment {

    private TextView theTitle;//题目
    private TextView typeName;//题目类型
    private CheckBox checkbox;
    private CheckBox checkbox1;
    private CheckBox checkbox2;
    private CheckBox checkbox3;
    private TextView correctOptions;//正确答案
    private ImageView sos;//单个错误提示

    /**
     * Each flag stays true until its box has been given an answer; setCheckBoxText fills the first
     * box whose flag is still true, so answers land in A, B, C, D order.
     */
    private boolean aJudge = true;//答案处理
    private boolean bJudge = true;
    private boolean cJudge = true;
    private boolean dJudge = true;

    /**
     * Copied from the answer's isCorrect value when the box is filled; a box that never gets an
     * answer keeps 0, so ticking it counts as wrong.
     */
    private int aMedium;//A正确答案暂时存放处  1为正确，0为错误
    private int bMedium;//B正确答案暂时存放处
    private int cMedium;//C正确答案暂时存放处
    private int dMedium;//D正确答案暂时存放处

    /**
     * Set to 1 when the ticked box holds the correct answer and to 0 otherwise; reported through
     * getToTitle.
     */
    private double score = 0;//分数
    private SharedPreferences share;
    private boolean remindsetAnswer;//是否设置了提示

    private Question question;
    private boolean additional = false;//默认没有附加

    private int ifDoWrong=0;          //检测是否做错题目1，或者做对了0
    private boolean ifDo=false;     //检测是否做了，做了为true

    private int[][] abcd = null;//这个对象用来存放ABCD四个字母的原始图片，和动画图片
    private List<Answer> listForAnswer = new ArrayList<>();//答案列表


    //系统重建页面时使用,题目从参数中取回
    public IndividualChoiceFragment() {
    }

    /**
     * The question is passed through the constructor and kept in the arguments, from which
     * onCreate reads it, also when the system makes the page again.
     */
    @SuppressLint("ValidFragment")
    public IndividualChoiceFragment(Context context,Question question) {
        this.question = question;
        setArguments(new Bundle());
        getArguments().putSerializable("question", question);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the question back from the arguments rather than the field lets a page rebuilt
        // through the empty constructor get its question again; additional reads as false when it
        // was never stored.
        question = (Question) getArguments().getSerializable("question");
        additional = getArguments().getBoolean("additional");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_ordertopractice, container, false);

        // Row i belongs to letter A to D; column 0 is the plain image shown while the box is
        // unticked, and column 1 is the image used while it is ticked.
        abcd = new int[][]{{R.drawable.a, R.drawable.aa}, {R.drawable.b, R.drawable.bb}, {R.drawable.c, R.drawable.cc}, {R.drawable.d, R.drawable.dd}};

        share = getActivity().getSharedPreferences("configurationfile", Context.MODE_PRIVATE);
        // When true, answers are placed in the order the question's set yields them; when false,
        // they are first sorted by answer id.
        remindsetAnswer = share.getBoolean("setup_answer", false);

        correctOptions = (TextView) view.findViewById(R.id.correct_options);
        sos = (ImageView) view.findViewById(R.id.sos);
        //题目类型名称
        typeName = (TextView) view.findViewById(R.id.typename);
        //题目标题
        theTitle = (TextView) view.findViewById(R.id.thetitle);
        //四个答案内容
        checkbox = (CheckBox) view.findViewById(R.id.checkBox);//A选项框
        checkbox1 = (CheckBox) view.findViewById(R.id.checkBox1);//B选项框
        checkbox2 = (CheckBox) view.findViewById(R.id.checkBox2);//C选项框
        checkbox3 = (CheckBox) view.findViewById(R.id.checkBox3);//D选项框

        // Listeners are attached only after all four boxes are found, because each listener
        // touches the other three boxes.
        initCheckBox();//初始化判断选择框
        showData();

        return view;
    }


    /**
     * 初始化选择框内容
     */
    private void initCheckBox() {
        // Ticking a box unticks the other three, and each of those calls fires that box's listener
        // with isChecked false. Example with B correct: tick A gives score 0 and ifDoWrong 1. Tick
        // B unticks A, which leaves score alone since aMedium is 0, then sets score 1 and
        // ifDoWrong 0. Untick B sets score 0 and, with no box left ticked, resets ifDo and
        // ifDoWrong.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ifDo = true;
                    checkbox.setButtonDrawable(abcd[0][1]);
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);

                    // The score is set only after the other boxes are unticked, because unticking
                    // a previously ticked correct box sets score to 0 in its own listener and
                    // would otherwise overwrite this result.
                    if (aMedium == 0) {
                        ifDoWrong = 1;
                        //若做错,分数为零
                        score = 0;
                    } else {
                        //若做对,得一分
                        score = 1;
                        ifDoWrong = 0;
                    }
                }

                if (!isChecked) {
                    //若取消的是正确答案,分数清零
                    if (aMedium == 1) {
                        score = 0;
                    }

                    checkbox.setButtonDrawable(abcd[0][0]);

                    // All four are unticked only when the user clears the last ticked box. When
                    // another box's tick caused this untick, that box is already checked, so the
                    // answered state is kept.
                    if (!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked() && !checkbox3.isChecked()) {
                        sos.setVisibility(View.INVISIBLE);
                        ifDoWrong = 0;
                        ifDo = false;
                    }
                }
            }
        });

        // Same rules as box A, using bMedium and image row 1.
        checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ifDo = true;
                    checkbox1.setButtonDrawable(abcd[1][1]);
                    checkbox.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox3.setChecked(false);

                    if (bMedium == 0) {
                        score = 0;
                        ifDoWrong = 1;
                    } else {
                        score = 1;
                        ifDoWrong = 0;
                    }
                }

                if (!isChecked) {
                    if (bMedium == 1) {
                        score = 0;
                    }

                    checkbox1.setButtonDrawable(abcd[1][0]);

                    if (!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked() && !checkbox3.isChecked()) {
                        sos.setVisibility(View.INVISIBLE);
                        ifDoWrong = 0;
                        ifDo = false;
                    }
                }
            }
        });

        // Same rules as box A, using cMedium and image row 2.
        checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ifDo = true;
                    checkbox2.setButtonDrawable(abcd[2][1]);
                    checkbox1.setChecked(false);
                    checkbox.setChecked(false);
                    checkbox3.setChecked(false);

                    if (cMedium == 0) {
                        score = 0;
                        ifDoWrong = 1;
                    } else {
                        score = 1;
                        ifDoWrong = 0;
                    }
                }

                if (!isChecked) {
                    if (cMedium == 1) {
                        score = 0;
                    }

                    checkbox2.setButtonDrawable(abcd[2][0]);

                    if (!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked() && !checkbox3.isChecked()) {
                        sos.setVisibility(View.INVISIBLE);
                        ifDoWrong = 0;
                        ifDo = false;
                    }
                }
            }
        });

        // Same rules as box A, using dMedium and image row 3.
        checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ifDo = true;
                    checkbox3.setButtonDrawable(abcd[3][1]);
                    checkbox1.setChecked(false);
                    checkbox2.setChecked(false);
                    checkbox.setChecked(false);

                    if (dMedium == 0) {
                        score = 0;
                        ifDoWrong = 1;
                    } else {
                        score = 1;
                        ifDoWrong = 0;
                    }
                }

                if (!isChecked) {
                    if (dMedium == 1) {
                        score = 0;
                    }

                    checkbox3.setButtonDrawable(abcd[3][0]);

                    if (!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked() && !checkbox3.isChecked()) {
                        sos.setVisibility(View.INVISIBLE);
                        ifDoWrong = 0;
                        ifDo = false;
                    }
                }
            }
        });
    }


    /**
     * 显示数据
     */
    private void showData() {
        //显示类型
        if (!additional) {
            typeName.setText("\t单选题");
        } else {
            typeName.setText("\t附加:单选题");
        }

        //显示题目
        theTitle.setText("\n\t" + question.getQuestionName() + "\n");
        //显示四个答案
        /**
         * list中存放答案的内容
         */

        Set<Answer> answers = question.getSet();
        // When remindsetAnswer is true, the set's iteration order alone decides which letter each
        // answer gets.
        Iterator<Answer> iAnswer = answers.iterator();
        //页面重建时重新填入选项
        listForAnswer.clear();
        // Clearing the list and raising the four flags again lets a rebuilt view refill the boxes
        // from A, instead of finding every flag already spent by the earlier view.
        aJudge = bJudge = cJudge = dJudge = true;
        //使用迭代器遍历出四个答案选项
        while (iAnswer.hasNext()) {
            Answer answer = iAnswer.next();
            // Each answer is stamped with the question's id before it is kept in the list.
            answer.setQuestionId(question.getQuestionId());
            listForAnswer.add(answer);
            //若提示答案
            if (remindsetAnswer) {
                setCheckBoxText(answer);
            } else {
                //判断是否遍历到最后一个
                if(!iAnswer.hasNext()){
                    // The sort waits until the last answer is in the list. With an empty set the
                    // loop never runs, and all four boxes keep no answer text.
                    setCheckBoxText();//当遍历到最后一个时，开始对答案进行处理
                }
            }
        }
    }


    /**
     * 对选项进行按照大小进行排序
     */
    private void setCheckBoxText() {
        //使用冒泡排序算法,将listForAnswer按照每个答案中的序号进行升序排序
        for (int j = 0; j < listForAnswer.size(); j++) {
            // Bubble sort by answer id, ascending; after pass j the last j+1 places hold the
            // largest ids. Example: ids 7, 3, 5 become 3, 7, 5 and then 3, 5, 7 in the first pass,
            // and later passes swap nothing.
            for (int i = 0; i < listForAnswer.size() - j - 1; i++) {
                if (listForAnswer.get(i).getAnswerId() > listForAnswer.get(i + 1).getAnswerId()) {
                    Answer answer = listForAnswer.get(i);
                    listForAnswer.set(i, listForAnswer.get(i + 1));
                    listForAnswer.set(i + 1, answer);
                }
            }
        }
        //按照选项升序序号判断哪个才是正确答案
        for (int i = 0; i < listForAnswer.size(); i++) {
            // Each call fills the next free box, so the answer with the smallest id goes to A.
            setCheckBoxText(listForAnswer.get(i));
        }
    }

    /**
     * 根据传入的答案对象，对CheckoutBox进行设置
     *
     * @param answer 答案对象
     */
    private void setCheckBoxText(Answer answer) {
        // Only the first box whose flag is still true is filled; once all four flags are false, a
        // fifth answer is ignored. If more than one answer is correct, correctOptions ends up
        // showing the letter of the later box.
        if (aJudge) {
            checkbox.setText("\n" + answer.getAnswerName() + "\n");

            aMedium = answer.getIsCorrect();

            if (aMedium == 1){
                correctOptions.setText("正确答案:A");
            }

            aJudge = false;
        } else if (bJudge) {
            checkbox1.setText("\n" + answer.getAnswerName() + "\n");

            bMedium = answer.getIsCorrect();

            if (bMedium == 1) {
                correctOptions.setText("正确答案:B");
            }

            bJudge = false;
        } else if (cJudge) {
            checkbox2.setText("\n" + answer.getAnswerName() + "\n");

            cMedium = answer.getIsCorrect();

            if (cMedium == 1) {
                correctOptions.setText("正确答案:C");
            }

            cJudge = false;
        } else if (dJudge) {
            checkbox3.setText("\n" + answer.getAnswerName() + "\n");

            dMedium = answer.getIsCorrect();

            if (dMedium == 1){
                correctOptions.setText("正确答案:D");
            }
            dJudge = false;
        }
    }

    /**
     * 返回问题
     * @return Question对象
     */
    public Question getQuestion(){
        return question;
    }

    /**
     * Writes the collection value onto the question held by this page.
     */
    public void modifyQuestion(int collection){
        question.setIsCollection(collection);
    }

    /**
     * 设置当前是否为附加模式
     * @param additional 正误
     */
    public void setAdditional(boolean additional) {
        this.additional = additional;
        // Also stored in the arguments so onCreate restores it when the page is rebuilt; this
        // relies on the arguments bundle created by the two-argument constructor.
        getArguments().putBoolean("additional", additional);
    }

    //返回题目的作答情况
    public ToTitle getToTitle() {
        // Builds a new object from the current answered state on each call, so ticks made later
        // are not reflected in an object already returned.
        ToTitle toTitle = new ToTitle();
        toTitle.setIfDo(ifDo);//是否做了
        toTitle.setIfDoWrong(ifDoWrong);//是否做错
        toTitle.setScore(score);//该题目分数

        return toTitle;
    }

    /**
     * 返回答案列表
     * @return 四个答案的列表
     */
    public List<Answer> getListForAnswer() {

        // Before onCreateView has run, the boxes are null and the list is returned without any
        // selection marked.
        if (checkbox != null && checkbox1 != null && checkbox2 != null && checkbox3 != null) {

            if (checkbox.isChecked()) {
                // Box position matches list index because the boxes were filled in list order,
                // with A taking index 0.
                listForAnswer.get(0).setIfSelect(true);
            }

            // A ticked box with no answer in it marks nothing.
            if (checkbox1.isChecked() && listForAnswer.size() > 1) {
                listForAnswer.get(1).setIfSelect(true);
            }

            if (checkbox2.isChecked() && listForAnswer.size() > 2) {
                listForAnswer.get(2).setIfSelect(true);
            }

            if (checkbox3.isChecked() && listForAnswer.size() > 3) {
                listForAnswer.get(3).setIfSelect(true);
            }
        }

        return listForAnswer;
    }

}
