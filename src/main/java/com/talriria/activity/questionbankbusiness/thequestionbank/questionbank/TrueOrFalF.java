/*
 * Shows one true-or-false question in a fragment, lets the user tick one of two mutually exclusive
 * boxes, marks the pick right or wrong at once, and reports the outcome and the picked answer to
 * the host. onCreateView reads the "setup_answer" preference and may swap the two options through
 * srand. It then installs the box listeners in initCheckBox and fills in the text and the
 * reference answer in showData. The table ab ties each box to an option row, so grading and
 * getListAnswer check which row a box holds rather than which box was ticked. ifDo and ifDoWrong,
 * written by the listeners, are read back through getToTitle.
 */
package com.talriria.activity.questionbankbusiness.thequestionbank.questionbank;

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

/**
 * The question reaches this fragment through its constructor, which also keeps it in the arguments
 * for the system's re-creation of the page.
 */
@SuppressLint("ValidFragment")
public class TrueOrFalF extends Fragment {
	private TextView parsing_judge;//解析
	private TextView correctAnswer;//正确答案
	private TextView theTitle2,typeName2;
	//ab代表代码内所有选项图标的图片索引值
	private int[][] ab = null;
    private CheckBox check2box, check2box1;
    private Question question;
    private List<Answer> listForAnswer=new ArrayList<>();

    private ImageView sos2;
    //share代表SharedPreferences数据库操作对象
    private SharedPreferences share;

    //remindsetAnswer代表配置文件中是否打开了“随机答案”
    private boolean remindsetAnswer;
    //代表是否选中了单选框
    private boolean ifDo = false;
    //ifDoWrong代表这道题答对了还是答错了
    private int ifDoWrong = 0;
    //系统重建页面时使用,题目从参数中取回
    public TrueOrFalF() {
    }
    @SuppressLint("ValidFragment")
    public TrueOrFalF(Context context, Question question){
    	this.question = question;
    	// The question is put into the arguments so that onCreate can restore it when the system
    	// re-creates the fragment through the empty constructor.
    	setArguments(new Bundle());
    	getArguments().putSerializable("question", question);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the field with the copy from the arguments; after a re-creation this is the
        // only source of the question.
        question = (Question) getArguments().getSerializable("question");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.main_ordertopractice2, container, false);
        //保存选项的图标
        ab = new int[][]{{R.drawable.a, R.drawable.aa}, {R.drawable.b, R.drawable.bb}};
        share = getActivity().getSharedPreferences("configurationfile", Context.MODE_PRIVATE);
    	//取出配置中的”随机答案“项。
        remindsetAnswer=share.getBoolean("setup_answer", false);
        parsing_judge = (TextView) view.findViewById(R.id.parsing_judge);
        correctAnswer = (TextView) view.findViewById(R.id.correctanswer);
        sos2 = (ImageView) view.findViewById(R.id.sos2);
        typeName2 = (TextView)view.findViewById(R.id.typename2);
        theTitle2 = (TextView)view.findViewById(R.id.thetitle2);
        check2box = (CheckBox) view.findViewById(R.id.check2Box);
        check2box1 = (CheckBox) view.findViewById(R.id.check2Box1);
        //根据配置文件中的随机值来设置是否随机题目
        if (remindsetAnswer) {
            //调用随机操作
            srand();
            //初始化单选框
            initCheckBox();
        } else initCheckBox();
        // showData runs after the listeners are installed; the listeners read aMedium only on a
        // tap, and by then showData has set it.
        showData();
        return view;
    }

    //初始化单选框
    private void initCheckBox() {

        check2box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    ifDo = true;
                    check2box.setButtonDrawable(ab[0][1]);
                    // Unchecking the other box fires its listener with isChecked false; this box
                    // is already checked at that point, so that listener only restores its own
                    // icon and does not hide the mark or reset ifDo.
                    check2box1.setChecked(false);
                    sos2.setVisibility(View.VISIBLE);
                    // aMedium is the lowest-id answer's isCorrect, filled in by showData. When it is
                    // 0, picking the box of row a (正确) is marked wrong.
                    if (aMedium == 0) {
                        // Example: aMedium is 0 and there was no swap, so ab[0][0] is R.drawable.a
                        // and this box reads 正确; the pick is wrong and ifDoWrong becomes 1. After
                        // a swap, ab[0][0] is R.drawable.b, the box reads 错误, and the same tap is
                        // right.
                        if (ab[0][0] == R.drawable.a) {
                            ifDoWrong = 1;
                            sos2.setImageResource(R.drawable.ic_answer_wrong);
                        } else {
                            sos2.setImageResource(R.drawable.ic_answer_right);
                            ifDoWrong = 0;
                        }
                    } else {
                        if (ab[0][0] == R.drawable.a) {
                            sos2.setImageResource(R.drawable.ic_answer_right);
                            ifDoWrong = 0;
                        } else {
                            ifDoWrong = 1;
                            sos2.setImageResource(R.drawable.ic_answer_wrong);
                        }
                    }
                }
                if (!isChecked) {
                    check2box.setButtonDrawable(ab[0][0]);
                    // The question counts as unanswered again only when both boxes are clear;
                    // unticking one box while switching to the other keeps ifDo true.
                    if (!check2box.isChecked() && !check2box1.isChecked()) {
                        sos2.setVisibility(View.INVISIBLE);
                        ifDoWrong = 0;
                        ifDo = false;
                    }
                }
            }

        });
        check2box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    ifDo = true;
                    check2box1.setButtonDrawable(ab[1][1]);
                    // Same hand-off as in the first listener: the first box's listener sees this
                    // box already checked and leaves the mark shown.
                    check2box.setChecked(false);
                    sos2.setVisibility(View.VISIBLE);
                    // When aMedium is 0, picking the box of row b (错误) is marked right, which matches "正确答案:B".
                    if (aMedium == 0) {
                        if (ab[1][0] == R.drawable.b) {
                            sos2.setImageResource(R.drawable.ic_answer_right);
                            ifDoWrong = 0;
                        } else {
                            sos2.setImageResource(R.drawable.ic_answer_wrong);
                            ifDoWrong = 1;
                        }
                    } else {
                        // With aMedium nonzero the outcomes flip: the b row is wrong, and the a
                        // row, which sits in this box only after a swap, is right.
                        if (ab[1][0] == R.drawable.b) {
                            sos2.setImageResource(R.drawable.ic_answer_wrong);
                            ifDoWrong = 1;
                        } else {
                            sos2.setImageResource(R.drawable.ic_answer_right);
                            ifDoWrong = 0;
                        }
                    }

                }
                if (!isChecked) {
                    check2box1.setButtonDrawable(ab[1][0]);
                    if (!check2box.isChecked() && !check2box1.isChecked()) {
                        sos2.setVisibility(View.INVISIBLE);
                        ifDoWrong = 0;
                        ifDo = false;
                    }
                }
            }

        });
    }
    /**
     * aJudge stays true until the first answer is seen, so the first answer always seeds aId and
     * aMedium whatever its id.
     */
    private boolean aJudge=true;
    private int aMedium;
    /**
     * aId keeps the lowest answer id seen so far; getListAnswer uses it to find option A.
     */
    private int aId;
    private void showData(){
    	typeName2.setText("\t判断题");
    	theTitle2.setText("\n\t"+question.getQuestionName()+"\n");
    	Set<Answer> answers=question.getSet();
    	Iterator<Answer> iterator=answers.iterator();
    	//页面重建时重新填入
    	listForAnswer.clear();aJudge=true;
    	while(iterator.hasNext()){
    		Answer answer=iterator.next();
    		// Each answer is stamped with this question's id before it is collected.
    		answer.setQuestionId(question.getQuestionId());
    		listForAnswer.add(answer);
    		// The answer with the lowest id (正确, stored first) decides aMedium and the shown
    		// correct answer; the set's iteration order is not the stored order.
    		if(aJudge || answer.getAnswerId() < aId){
    			aMedium=answer.getIsCorrect();aJudge=false;aId=answer.getAnswerId();
    			if(aMedium==0)correctAnswer.setText("正确答案:B");
        		else correctAnswer.setText("正确答案:A");
    		}
    	}
    	parsing_judge.setText(question.getQuestionSolution());
    }
    
    public Question getQuestion(){
    	return question;
    }
    public void modifyQuestion(int isCollection){
    	// Only sets the collection flag on the held question; nothing in this class stores it
    	// anywhere else.
    	question.setIsCollection(isCollection);
    }
    public ToTitle getToTitle(){
    	// Builds a new snapshot on each call; ifDo says whether a box is ticked, and ifDoWrong is
    	// 1 only when that tick was graded wrong.
    	ToTitle toTitle=new ToTitle();
        toTitle.setIfDo(ifDo);
        toTitle.setIfDoWrong(ifDoWrong);
        return toTitle;
    }
    //随机交换两个选项的文字，图标行随文字一起交换
    private void srand() {
        //一个判断flag来确定是否交换选项文字
        int flag = (int) Math.floor(Math.random() * (1 + 0 + 1));
        // Math.random() lies in [0,1), so flag is 0 or 1 with even odds, and only 1 swaps.
        if (flag == 1) {
            check2box.setText("\n错误\n");
            check2box1.setText("\n正确\n");
            // Swapping the rows keeps each icon pair with its text, so the box now reading 错误
            // carries the b icons and the grading checks still find the right row.
            ab = new int[][]{ab[1], ab[0]};
            check2box.setButtonDrawable(ab[0][0]);
            check2box1.setButtonDrawable(ab[1][0]);
        }
    }

    //获得答案列表。
	public List<Answer> getListAnswer() {
		//选中的选项是A（id最小的答案“正确”）还是B，把对应的答案标记为已选。
		if(check2box!=null&&check2box1!=null&&(check2box.isChecked()|check2box1.isChecked())){
			// checkedA is true when the ticked box holds row a, that is option 正确, whichever box
			// that is after a swap.
			boolean checkedA=(check2box.isChecked()?ab[0][0]:ab[1][0])==R.drawable.a;
			// The answer whose id is aId is selected exactly when A was ticked, and every other
			// answer exactly when it was not; with nothing ticked, or before the view exists, the
			// flags are left as they were.
			for(Answer answer:listForAnswer)answer.setIfSelect((answer.getAnswerId()==aId)==checkedA);
		}
		// Returns the same list instance that showData fills, so callers see any later refill.
		return listForAnswer;
	}
}
