/*
 * Shows one multiple-choice question with four checkboxes and grades the whole selection only when
 * the submit button is pressed. showData fills the boxes either in set order or sorted by answer
 * id, and records in result which positions are correct. It also builds the correct-letter text
 * from correctAns. The checkbox listeners only swap images. The submit handler compares every box
 * with result and sets ifDo and ifDoWrong, which getToTitle and getMultiSelectLog then report.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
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

/**
 * 多选
 * 
 */
@SuppressLint("ValidFragment")
public class MultiSelect extends Fragment {
	private TextView typeName, theTitle, correctAnswerC, parsing;
	private CheckBox checkboxFirstChapter, checkbox1FirstChapter,
			checkbox2FirstChapter, checkbox3FirstChapter;
	private Button submitF;
	private ImageView isRight;
	private boolean ifDo=false; //记录是否做过此题
	private int ifDoWrong=0; //记录此题的对错
	/**
	 * Per box, whether its answer is correct; only indexes 0 to 3 are written, and boxes with no
	 * answer keep false.
	 */
	private boolean[] result = new boolean[10];
	private int[][] abcd=null;
	private List<Answer> listForAnswer=new ArrayList<Answer>();
	private Question question;
	/**
	 * Letter per box when its answer is correct, otherwise an empty string; the four entries are
	 * joined in order into the correct-answer label.
	 */
	private String[] correctAns = { "", "", "", "" };
	private SharedPreferences share;
	private boolean remindsetAnswer;
	
	//系统重建页面时使用,题目从参数中取回
	public MultiSelect() {
	}

	/**
	 * The question is stored in the arguments bundle so that onCreate, which reads it back, also
	 * works when the fragment is recreated.
	 */
	public MultiSelect(Context context, Question question) {	
		this.question = question;
		setArguments(new Bundle());
		getArguments().putSerializable("question", question);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		question = (Question) getArguments().getSerializable("question");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_thefirstchapter_fragment,
				container, false);
		submitF = (Button) view.findViewById(R.id.submit_f);
		// 提交按钮，是为了用来判断是否勾选了正确打勾了没有
		submitF.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				// Pressing submit counts as done even with nothing ticked. The grade is then right
				// only if no option is marked correct.
				ifDo=true;
				isRight.setVisibility(View.VISIBLE);
				// All four boxes must match exactly. With result {true,false,true,false}, ticking
				// A and C is right, while ticking only A, or A, C and D, is wrong.
				if (checkboxFirstChapter.isChecked() == result[0]
						&& checkbox1FirstChapter.isChecked() == result[1]
						&& checkbox2FirstChapter.isChecked() == result[2]
						&& checkbox3FirstChapter.isChecked() == result[3]) {
					 isRight.setImageResource(R.drawable.ic_answer_right);
					 ifDoWrong=0;
				}else{
					isRight.setImageResource(R.drawable.ic_answer_wrong);
					ifDoWrong=1;
				}
			}
		});
		correctAnswerC = (TextView) view.findViewById(R.id.correct_answer_c);
		typeName = (TextView) view.findViewById(R.id.questiontype_c);
		theTitle = (TextView) view.findViewById(R.id.title_c);
		isRight = (ImageView) view.findViewById(R.id.dui_or_cuo);
		//图片的id
		abcd=new int[][]{{R.drawable.a,R.drawable.aa},{R.drawable.b,R.drawable.bb},
				         {R.drawable.c,R.drawable.cc},{R.drawable.d,R.drawable.dd}};
		//获得Preferences
		share=getActivity().getSharedPreferences("configurationfile", Context.MODE_PRIVATE);
		//默认情况下不显示答案
		remindsetAnswer=share.getBoolean("setup_answer", false);
	    
		checkboxFirstChapter = (CheckBox) view
				.findViewById(R.id.checkBox_diyizhang);
		checkbox1FirstChapter = (CheckBox) view
				.findViewById(R.id.checkBox1_diyizhang);
		checkbox2FirstChapter = (CheckBox) view
				.findViewById(R.id.checkBox2_diyizhang);
		checkbox3FirstChapter = (CheckBox) view
				.findViewById(R.id.checkBox3_diyizhang);
		// Unlike the single-choice screen, the boxes are independent here; the listeners only
		// switch each box between its unticked and ticked letter image.
		initCheckBox();
		parsing = (TextView) view.findViewById(R.id.parsing);
		parsing.setText(question.getQuestionSolution());
		showData();
		return view;
	}

	private void initCheckBox() {
		checkboxFirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					checkboxFirstChapter.setButtonDrawable(abcd[0][1]);
				} 
				if(!isChecked){
					checkboxFirstChapter.setButtonDrawable(abcd[0][0]);
				}
			}});
		checkbox1FirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if (isChecked) {
							checkbox1FirstChapter.setButtonDrawable(abcd[1][1]);
						} 
						if(!isChecked){
							checkbox1FirstChapter.setButtonDrawable(abcd[1][0]);
						}
					}
		});
		checkbox2FirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if (isChecked) {
							checkbox2FirstChapter.setButtonDrawable(abcd[2][1]);
						} 
						if(!isChecked){
							checkbox2FirstChapter.setButtonDrawable(abcd[2][0]);
						}
					}
		});
		checkbox3FirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
						if (isChecked) {
							checkbox3FirstChapter.setButtonDrawable(abcd[3][1]);
						} 
						if(!isChecked){
							checkbox3FirstChapter.setButtonDrawable(abcd[3][0]);
						}
					}
		});
	}

	private void showData() {
		typeName.setText("\t多选题");
		theTitle.setText("\n\t" + question.getQuestionName() + "\n");
		Set<Answer> answers = question.getSet();
		// Only indexes 0 to 3 are reached, because setCheckBoxText looks letters up by box
		// position.
		String[] options={"A","B","C","D","E"};
		int i = 0;
		//页面重建时重新填入选项
		listForAnswer.clear();
		// In set order, each answer goes to box i as it arrives; in the sorted mode, the boxes are
		// filled only once the last answer is added.
		for (Iterator<Answer> iAnswer = answers.iterator(); iAnswer
				.hasNext();) {
			Answer answer = iAnswer.next();
			answer.setQuestionId(question.getQuestionId());
			listForAnswer.add(answer);
			if(remindsetAnswer){
				setCheckBoxText(answer,options, i);
			}else{
				//如果是最后一个答案就进行排序
				if(!iAnswer.hasNext()){
					setCheckBoxText(options);
				}
			}
			
			// There are only four boxes: in set order only the first four answers are read; sorted,
			// every answer is read and the four lowest ids are shown.
			i++;
			if (i >= 4 && remindsetAnswer) {
				break;
			}
		}
		// For correctAns {"A","","C",""}, the label reads 正确答案:AC.
		correctAnswerC.setText("正确答案:" + correctAns[0] + correctAns[1]
				+ correctAns[2] + correctAns[3]);
	}
    //设置checkBox的显示
	private void setCheckBoxText(String[] options){
		// In-place ascending bubble sort by answer id, so box A gets the lowest id; only the first
		// four after sorting are shown.
		for (int j = 0; j < listForAnswer.size(); j++) {
			for (int h = 0; h < listForAnswer.size() - j - 1; h++) {
				if (listForAnswer.get(h).getAnswerId() >  listForAnswer.get(h + 1).getAnswerId()) {
					Answer answer = listForAnswer.get(h);
					listForAnswer.set(h, listForAnswer.get(h + 1));
					listForAnswer.set(h + 1, answer);
				}
			}
		}
		for (int k = 0; k < listForAnswer.size() && k < 4; k++) {
			setCheckBoxText(listForAnswer.get(k),options, k);
		}
	}
	
	/**
	 * Position i picks both the box and the slot in result and correctAns; values above 3 set no
	 * text.
	 */
	private void setCheckBoxText(Answer answer,String[] options, int i) {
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
		default:
			break;
		}
		//获取正确答案的id
		if (answer.getIsCorrect() == 1) {
			// Also writes false for wrong answers, so a refill overwrites the previous value at
			// each position it reaches.
			result[i] = true;
			int[] drawableIds = { R.drawable.a, R.drawable.b, R.drawable.c,
					R.drawable.d };
			// Row i of abcd matches drawableIds only at j equal to i, so a correct answer at
			// position 2 sets correctAns[2] to "C".
			for (int j = 0; j < abcd.length; j++) {
				if (abcd[i][0] == drawableIds[j]) {
					correctAns[j] = options[j];
				}
			}
		} else {
			result[i] = false;
		}
	}

	public Question getQuestion(){
		return question;
	}
		
	//修改question里面的isCollection参数
	public void modifyQuestion(int isCollection){
		question.setIsCollection(isCollection);
	}
	
	//获取本题做过与否以及正确与否的状态
	public ToTitle getToTitle(){
		ToTitle toTitle=new ToTitle();
		toTitle.setIfDo(ifDo);
		toTitle.setIfDoWrong(ifDoWrong);
		return toTitle;
	}
	//获取多选题的做题记录，未做时返回null
	public MultiSelectLog getMultiSelectLog(){
		// Returns null until submit has been pressed at least once.
		MultiSelectLog multiSelectLog=null;
		if(ifDo){
			multiSelectLog=new MultiSelectLog();
			int is_right;
			// The log inverts the flag: ifDoWrong 0 becomes is_right 1, and ifDoWrong 1 becomes
			// is_right 0.
			if(ifDoWrong == 0){
				is_right=1;
			}else{
				is_right=0;
			}
			multiSelectLog.setIs_right(is_right);
			multiSelectLog.setQuestion_id(question.getQuestionId());
		}
		return multiSelectLog;
	}
	
}
