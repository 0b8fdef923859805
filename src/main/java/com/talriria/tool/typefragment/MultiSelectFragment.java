/*
 * Shows one multiple-choice question with up to four check boxes and scores the user's ticks when
 * the submit button is pressed. onCreate takes the question and the "additional" flag from the
 * arguments bundle, and onCreateView inflates the layout, wires the boxes and calls showData.
 * showData fills the box texts and records in result and correctAns which positions are correct.
 * The submit listener compares each box with result and stores ifDo, ifDoWrong and score, which
 * getToTitle and getMultiSelectLog read later. The "setup_answer" preference chooses between set
 * order and ascending answer id for the options.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.talriria.activity.R;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.toobtainxml.MultiSelectLog;
import com.talriria.tool.toobtainxml.ToTitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@SuppressLint("ValidFragment")
public class MultiSelectFragment extends Fragment {
	private Button submitF;
	private CheckBox checkboxFirstChapter ;
	private CheckBox checkbox1FirstChapter ;
	private CheckBox checkbox2FirstChapter ;
	private CheckBox checkbox3FirstChapter ;
	private TextView correctAnswerC ;
	private TextView typeName ;
	private TextView theTitle ;
	private SharedPreferences share;
	private boolean remindsetAnswer ;
	private double score = 0 ;//获取到的分数
	private boolean additional = false ;
	/**
	 * Expected ticked state for each box position 0 to 3, filled by setCheckBoxText; a position
	 * that gets no answer keeps false, so its box must stay unticked to score.
	 */
	private boolean[] result = new boolean[10];
	private boolean ifDo = false;//是否做
	private int ifDoWrong = 0 ;//判断是做对还是做错
	/**
	 * One row per box position: column 0 is the unticked icon and column 1 the ticked icon;
	 * setCheckBoxText also reads column 0 to find the option letter.
	 */
	private int[][] buttonDrawables = null ;
	private List<Answer> listForAnswer = new ArrayList<Answer>() ;
	/**
	 * Letters of the correct options by position, joined into the correct-answer text; empty
	 * entries add nothing to it.
	 */
	private String[] correctAns = {"","","",""} ;
	private Question question ;
	//系统重建页面时使用,题目从参数中取回
	public MultiSelectFragment(){
	}
	/**
	 * The context argument is not used; the question is held for the fragment's whole life, and
	 * kept in the arguments for the system's re-creation of the page.
	 */
	@SuppressLint("ValidFragment")
	public MultiSelectFragment(Context context, Question question){
		this.question = question ;
		// The bundle must exist before setAdditional runs, because that method writes into it.
		setArguments(new Bundle());
		getArguments().putSerializable("question", question);
	}
	//创建
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reading back from the arguments lets both constructors share one path, since the
		// no-argument one has no question field set.
		question = (Question) getArguments().getSerializable("question");
		additional = getArguments().getBoolean("additional");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_thefirstchapter_fragment, container, false) ;
		//控件的初始化
		submitF = (Button) view.findViewById(R.id.submit_f) ;
		submitF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ifDo = true;
				// All-or-nothing: every box must match result, so one extra or one missing tick
				// gives 0. Pressing submit again grades again and overwrites the previous outcome.
				if(checkboxFirstChapter.isChecked()==result[0]&&checkbox1FirstChapter.isChecked()==result[1]&&checkbox2FirstChapter.isChecked()==result[2]&&checkbox3FirstChapter.isChecked()==result[3]){
					score = 1.5 ;
					ifDoWrong = 0 ;//不是错题
				}else {
					score = 0 ;
					ifDoWrong = 1 ;//是错题
				}
			}
		});
		correctAnswerC = (TextView) view.findViewById(R.id.correct_answer_c) ;//正确答案
		typeName = (TextView) view.findViewById(R.id.questiontype_c) ;//题的类别
		theTitle = (TextView) view.findViewById(R.id.title_c) ;//题
		//记标注正确答案
		buttonDrawables = new int[][]{//下标为0用来初始化选者项，下标为1用来选中时显示
		       {R.drawable.a, R.drawable.aa},
		       {R.drawable.b, R.drawable.bb}, 
		       {R.drawable.c, R.drawable.cc}, 
		       {R.drawable.d, R.drawable.dd}} ;
		share = getActivity().getSharedPreferences("configurationfile", Context.MODE_PRIVATE);
		remindsetAnswer = share.getBoolean("setup_answer", false);
		checkboxFirstChapter = (CheckBox) view.findViewById(R.id.checkBox_diyizhang) ;
		checkbox1FirstChapter = (CheckBox) view.findViewById(R.id.checkBox1_diyizhang) ;
		checkbox2FirstChapter = (CheckBox) view.findViewById(R.id.checkBox2_diyizhang) ;
		checkbox3FirstChapter = (CheckBox) view.findViewById(R.id.checkBox3_diyizhang) ;
		// These listeners only swap icons; grading happens only on submit.
		initCheckBox() ;
		
		//将取来的数据进行处理并每个选者项的赋值
		showData() ;
		return view ;
	}
	/**
	 * Each listener switches its own box between column 0 and column 1 of its row in
	 * buttonDrawables.
	 */
	private void initCheckBox() {
		checkboxFirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkboxFirstChapter.setButtonDrawable(buttonDrawables[0][1]);
				}
				if(!isChecked){
					checkboxFirstChapter.setButtonDrawable(buttonDrawables[0][0]);
				}
			}
		});
		checkbox1FirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox1FirstChapter.setButtonDrawable(buttonDrawables[1][1]);
				}
				if(!isChecked){
					checkbox1FirstChapter.setButtonDrawable(buttonDrawables[1][0]);
				}
			}
		});
		checkbox2FirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox2FirstChapter.setButtonDrawable(buttonDrawables[2][1]);
				}
				if(!isChecked){
					checkbox2FirstChapter.setButtonDrawable(buttonDrawables[2][0]);
				}
			}
		});
		checkbox3FirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox3FirstChapter.setButtonDrawable(buttonDrawables[3][1]);
				}
				if(!isChecked){
					checkbox3FirstChapter.setButtonDrawable(buttonDrawables[3][0]);
				}
			}
		});	
	}
	private void showData(){
		//显示题型类别及题
		if(!additional){
			typeName.setText("\t多选题") ;
		}else {
			typeName.setText("\t附加:多选题") ;
		}
		theTitle.setText("\n\t"+question.getQuestionName()+"\n");
		//用Iterator迭代器取选项内容  
		Set<Answer> answers = question.getSet() ;
		Iterator<Answer> iAnswer = answers.iterator() ;
		String[] options = {"A","B","C","D","E"} ;
		int i = 0 ;
		listForAnswer.clear() ;//页面重建时重新填入选项
		while(iAnswer.hasNext()){
			Answer answer = iAnswer.next() ;
			// Stamps the question id onto each answer it reads.
			answer.setQuestionId(question.getQuestionId()) ;
			listForAnswer.add(answer) ;
			//判断是否乱序
			if(remindsetAnswer){
				setCheckBoxText(answer,options,i) ;
			}else if(!iAnswer.hasNext()){//遍历完毕的时候按顺序赋值
				setCheckBoxText(options) ;//不乱序
			}
			// Options are filled only for positions 0 to 3, so "E" in options is never used. In set
			// order only the first four answers are read; sorted, the four lowest ids are shown.
			if(++i >= 4 && remindsetAnswer){//只取前4个选项
				break ;
			}
		}
		// For example, if the answers at positions 1 and 3 are correct, the text reads 正确答案:BD.
		correctAnswerC.setText("正确答案:"+correctAns[0]+correctAns[1]+correctAns[2]+correctAns[3]) ;
	}
	/**
	 * Bubble sort by ascending answer id, for example ids 7, 3, 5 become 3, 5, 7; then at most the
	 * first four go to box positions 0 to 3, so extra answers are not shown.
	 */
	private void setCheckBoxText(String[] options) {
		for(int j = 0 ; j < listForAnswer.size(); ++j){
			for(int h = 0 ; h < listForAnswer.size() - j - 1 ; ++h){
				if(listForAnswer.get(h).getAnswerId() > listForAnswer.get(h+1).getAnswerId()){
					Answer answer = listForAnswer.get(h) ;
					listForAnswer.set(h, listForAnswer.get(h+1)) ;
					listForAnswer.set(h+1, answer) ;
				}
			}
		}
		for(int k = 0 ; k < listForAnswer.size() && k < 4 ; ++k){
			setCheckBoxText(listForAnswer.get(k),options,k) ;
		}
		
	}
	/**
	 * Writes the answer name into box i and records in result and correctAns whether that position
	 * is correct.
	 */
	private void setCheckBoxText(Answer answer,String[] options,int i) {
		switch (i) {
		case 0:
			checkboxFirstChapter.setText("\n"+answer.getAnswerName()+"\n");
			break;

		case 1:
			checkbox1FirstChapter.setText("\n"+answer.getAnswerName()+"\n");
			break;
		case 2:
			checkbox2FirstChapter.setText("\n"+answer.getAnswerName()+"\n");
			break;
		case 3:
			checkbox3FirstChapter.setText("\n"+answer.getAnswerName()+"\n");
			break;
		}
		if(answer.getIsCorrect() == 1){
			result[i] = true ;
			int[] correctDrawables = {R.drawable.a,R.drawable.b,R.drawable.c,R.drawable.d} ;
			// The drawable rows are never reordered in this class, so row i matches only
			// correctDrawables[i]; a correct answer at position 2 sets correctAns[2] to "C".
			for(int j = 0 ; j < buttonDrawables.length ; ++j){
				if(buttonDrawables[i][0] == correctDrawables[j]){
					correctAns[j] = options[j] ;
				}
			}
		}else {
			result[i] = false ;
		}
	}
	public Question getQuestion(){
		return question ;
	}
	public void modifyQuestion(int isCollection){
		question.setIsCollection(isCollection);
	}
	
	/**
	 * getArguments() must be non-null, which the two-argument constructor ensures; the stored flag
	 * is read back in onCreate after re-creation.
	 */
	public void setAdditional(boolean additional) {
		this.additional = additional;
		getArguments().putBoolean("additional", additional);
	}
	/**
	 * @return the additional
	 */
	public boolean isAdditional() {
		return additional;
	}
	
	/**
	 * A snapshot of the current state; before any submit it reports ifDo false, ifDoWrong 0 and
	 * score 0.
	 */
	public ToTitle getToTitle(){
		ToTitle toTitle = new ToTitle();
		toTitle.setIfDo(ifDo);
		toTitle.setIfDoWrong(ifDoWrong);
		toTitle.setScore(score);
		return toTitle ;
	}
	
	public MultiSelectLog getMultiSelectLog(){
		MultiSelectLog multiSelectLog = null;
		// Returns null until submit has been pressed at least once.
		if(ifDo){
			multiSelectLog = new MultiSelectLog() ;
			multiSelectLog.setIs_right(ifDoWrong == 0 ? 1 : 0);
			multiSelectLog.setQuestion_id(question.getQuestionId());
		}
		return multiSelectLog;
	}
}
