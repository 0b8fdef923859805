/*
 * Shows one single-choice question from the wrong-answer set as four mutually exclusive check
 * boxes, and marks the chosen option right or wrong as soon as it is picked. The question is kept
 * in the argument bundle under "question", so onCreate reads it back whether the fragment was
 * built with the two-argument constructor or recreated by the system. onCreateView must find every
 * view and load the drawable pairs before initCheckBox and showData run, because both use them.
 * showData copies the answers into listForAnswer and fills boxes A to D, either in set order or
 * sorted by answerId, depending on the "setup_answer" preference. The listeners read each box's
 * correctness from aMedium to dMedium, and getListForAnswer reports the checked box back through
 * the same list.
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
import java.util.Set;

@SuppressLint("ValidFragment")
public class IndividualChoiceForWrong extends Fragment {
	/**
	 * Set by the two-argument constructor, then replaced in onCreate by the value read back from
	 * the arguments bundle.
	 */
	private Question question;
	private CheckBox checkbox,checkbox1,checkbox2,checkbox3;
	/**
	 * One row per option, A to D: index 0 is the unchecked drawable and index 1 the checked one.
	 * It is built in onCreateView, so the listeners rely on that having run.
	 */
	private int [][]abcd;
	private List<Answer> listForAnswer;
	private TextView parsing_indiv;
	/**
	 * Correctness of the answer placed in each box, copied from getIsCorrect. The listeners treat
	 * 0 as wrong and any other value as right.
	 */
	private int aMedium,bMedium,cMedium,dMedium;
	private TextView correctOptions, typeName, theTitle;
	/**
	 * Each judge flag is true while its box is still empty, and setCheckBoxText(Answer) clears
	 * them in A, B, C, D order. remindsetAnswer holds the "setup_answer" preference, which
	 * defaults to false.
	 */
	private boolean aJudge,bJudge,cJudge,dJudge,remindsetAnswer;
	private SharedPreferences share;
    private ImageView sos;
    private ManagerDBHelper managerDBHelper;
	
	//系统重建页面时使用,题目从参数中取回
	public IndividualChoiceForWrong() {
		// On this path the judge flags stay false and abcd stays null until onCreateView and
		// showData set them.
		this.listForAnswer=new ArrayList<Answer>();
	}
	@SuppressLint("ValidFragment")
	public IndividualChoiceForWrong(Context context, Question question) {
		this.aJudge=true;
		this.bJudge=true;
		this.cJudge=true;
		this.dJudge=true;
		this.abcd=null;
		this.listForAnswer=new ArrayList<Answer>();
		this.question=question;
		// Storing the question in the arguments bundle is what lets onCreate recover it after the
		// system recreates the fragment through the no-argument constructor.
		setArguments(new Bundle());
		getArguments().putSerializable("question", question);
    }
	

    @Override  
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        question=(Question) getArguments().getSerializable("question");
    }

    @Override  
     public View onCreateView(LayoutInflater inflater, ViewGroup container,  
            Bundle savedInstanceState) {  
     
				View view = inflater.inflate(R.layout.main_ordertopractice, container,  
		                false);
				abcd = new int[][]{{R.drawable.a,R.drawable.aa},{R.drawable.b,R.drawable.bb},{R.drawable.c,R.drawable.cc},
						{R.drawable.d,R.drawable.dd},};//abcd四个选项打勾方块的资源id
		        share = getActivity().getSharedPreferences("configurationfile", Context.MODE_PRIVATE);	
		        remindsetAnswer = share.getBoolean("setup_answer", false);//根据配置文件决定是否显示答案
		        managerDBHelper = new ManagerDBHelper(getActivity());//数据库工具类获取
		        
		        parsing_indiv = (TextView) view.findViewById(R.id.parsing_indiv);
		        correctOptions = (TextView) view.findViewById(R.id.correct_options);
		        sos=(ImageView)view.findViewById(R.id.sos);
		        typeName=(TextView)view.findViewById(R.id.typename);
		        theTitle=(TextView)view.findViewById(R.id.thetitle);
		        checkbox=(CheckBox)view.findViewById(R.id.checkBox);
		        checkbox1=(CheckBox)view.findViewById(R.id.checkBox1);
		        checkbox2=(CheckBox)view.findViewById(R.id.checkBox2);
		        checkbox3=(CheckBox)view.findViewById(R.id.checkBox3);
		        // initCheckBox must run after the four boxes and sos are found, and showData after
		        // the text views are found, because both dereference those fields.
		        initCheckBox();
		        showData();
		   return view;  
     }  
	
    /*
     * 功能：改变复选框的状态，单选时取消其他选项并显示对错
     */
	private void initCheckBox(){
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox.setButtonDrawable(abcd[0][1]);//被选中的状态
					// Unchecking a box that was checked fires that box's own listener, which
					// restores its drawable. Its "none checked" test then sees this box checked,
					// so sos stays visible. This keeps at most one box checked.
					checkbox1.setChecked(false);
					checkbox2.setChecked(false);
					checkbox3.setChecked(false);
					sos.setVisibility(View.VISIBLE);
					// A 0 shows the wrong icon. Anything else shows the right icon and calls
					// doRight, which happens every time this box is checked.
					if(aMedium==0){
						sos.setImageResource(R.drawable.ic_answer_wrong);
					}else{
						sos.setImageResource(R.drawable.ic_answer_right);
						doRight();
					}
				}
				if(!isChecked) {
					checkbox.setButtonDrawable(abcd[0][0]);//未被选中的状态
					// sos is hidden only when no box is left checked. When this uncheck is caused
					// by another box being checked, that box is already checked, so the icon
					// stays.
					if(!checkbox.isChecked()&&!checkbox1.isChecked()&&!checkbox2.isChecked()&&!checkbox3.isChecked()){
						sos.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		
		// Same pattern as box A, using abcd[1] and bMedium.
		checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox1.setButtonDrawable(abcd[1][1]);//被选中的状态
					checkbox.setChecked(false);
					checkbox2.setChecked(false);
					checkbox3.setChecked(false);
					sos.setVisibility(View.VISIBLE);
					if(bMedium==0){
						sos.setImageResource(R.drawable.ic_answer_wrong);
					}else{
						sos.setImageResource(R.drawable.ic_answer_right);
						doRight();
					}
				}
				if(!isChecked) {
					checkbox1.setButtonDrawable(abcd[1][0]);//未被选中的状态
					if(!checkbox.isChecked()&&!checkbox1.isChecked()&&!checkbox2.isChecked()&&!checkbox3.isChecked()){
						sos.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		
		checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox2.setButtonDrawable(abcd[2][1]);//被选中的状态
					checkbox1.setChecked(false);
					checkbox.setChecked(false);
					checkbox3.setChecked(false);
					sos.setVisibility(View.VISIBLE);
					if(cMedium==0){
						sos.setImageResource(R.drawable.ic_answer_wrong);
					}else{
						sos.setImageResource(R.drawable.ic_answer_right);
						doRight();
					}
				}
				if(!isChecked) {
					checkbox2.setButtonDrawable(abcd[2][0]);//未被选中的状态
					if(!checkbox.isChecked()&&!checkbox1.isChecked()&&!checkbox2.isChecked()&&!checkbox3.isChecked()){
						sos.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
				
		// Same pattern as box A, using abcd[3] and dMedium.
		checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox3.setButtonDrawable(abcd[3][1]);//被选中的状态
					checkbox1.setChecked(false);
					checkbox2.setChecked(false);
					checkbox.setChecked(false);
					sos.setVisibility(View.VISIBLE);
					if(dMedium==0){
						sos.setImageResource(R.drawable.ic_answer_wrong);
					}else{
						sos.setImageResource(R.drawable.ic_answer_right);
						doRight();
					}
				}
				if(!isChecked) {
					checkbox3.setButtonDrawable(abcd[3][0]);//未被选中的状态
					if(!checkbox.isChecked()&&!checkbox1.isChecked()&&!checkbox2.isChecked()&&!checkbox3.isChecked()){
						sos.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}
	
	//设置题型、题目名称、选项和解析
	private void showData() {
		typeName.setText("\t单选题");		
		theTitle.setText("\n"+"\t"+question.getQuestionName()+"\n");
		Set<Answer> answers=question.getSet();
		Iterator<Answer> i=answers.iterator();
		//页面重建时重新填入选项
		listForAnswer.clear();aJudge=bJudge=cJudge=dJudge=true;
		while(i.hasNext()){
			Answer answer=i.next();
			// Each answer is stamped with the question id before it goes into the list that
			// getListForAnswer returns.
			answer.setQuestionId(question.getQuestionId());
			listForAnswer.add(answer);
			if(remindsetAnswer){
				setCheckBoxText(answer);//按读取顺序设置选项内容
			}else{
				// In sorted mode the boxes are filled only once, after the last answer is in the
				// list, so the sort sees every answer. An empty answer set fills nothing and
				// leaves the list empty.
				if(!i.hasNext()){
					setCheckBoxText();//排序后设置选项内容
				}
			}
		}
		parsing_indiv.setText(question.getQuestionSolution());
	}
	
	private void setCheckBoxText(){
		// Ascending bubble sort by answerId. Swapping only on strictly greater keeps equal ids in
		// set order. For ids 7, 3, 5 the list becomes 3, 5, 7, so box A gets id 3.
		for(int j=0;j<listForAnswer.size();j++){//冒泡排序
			for(int h=0;h<listForAnswer.size()-j-1;h++){
				if(listForAnswer.get(h).getAnswerId()>listForAnswer.get(h+1).getAnswerId()){
					//互相换位置
					Answer answer=listForAnswer.get(h);
					listForAnswer.set(h, listForAnswer.get(h+1));
					listForAnswer.set(h+1, answer);
				}
			}
		}
		// Answers past the fourth stay in the list, but setCheckBoxText(Answer) ignores them once
		// all four flags are false.
		for(int k=0;k<listForAnswer.size();k++){			
			setCheckBoxText(listForAnswer.get(k));
		}
	}
	
	//依次填入下一个空的选项，并记录正确答案
	private void setCheckBoxText(Answer answer) {
		// Only the first open slot is filled, so calls must arrive in display order. If several
		// answers have isCorrect 1, the last one filled sets the label. For example, sorted ids 3,
		// 5, 7 with id 5 correct gives "正确答案:B".
		if(aJudge){
			checkbox.setText("\n"+answer.getAnswerName()+"\n");
			aMedium=answer.getIsCorrect();
			if(aMedium==1){
				correctOptions.setText("正确答案:A");
			}
			aJudge=false;
		}else if(bJudge){
			checkbox1.setText("\n"+answer.getAnswerName()+"\n");
			bMedium=answer.getIsCorrect();
			if(bMedium==1){
				correctOptions.setText("正确答案:B");
			}
			bJudge=false;
		}else if(cJudge){
			checkbox2.setText("\n"+answer.getAnswerName()+"\n");
			cMedium=answer.getIsCorrect();
			if(cMedium==1){
				correctOptions.setText("正确答案:C");
			}
			cJudge=false;
		}else if(dJudge){
			checkbox3.setText("\n"+answer.getAnswerName()+"\n");
			dMedium=answer.getIsCorrect();
			if(dMedium==1){
				correctOptions.setText("正确答案:D");
			}
			dJudge=false;
		}
	}
	
	public Question getQuestion(){
		return question;
	}
	
	/**
	 * Changes the collection flag on the question held here, the same object getQuestion returns.
	 */
	public void modifyQuestion(int isCollection){
		question.setIsCollection(isCollection);
	}
	
	private void doRight() {
		String selection="question_id=?";
		String[] selectionArgs={String.valueOf(question.getQuestionId())};
		// Writes 2 to wrong_or_calibration on the row whose question_id matches this question.
		managerDBHelper.updateTQuestion(selection, selectionArgs,"wrong_or_calibration",2);//"wrong_or_calibration",2数据库字段和对应值
	}
	
	public ToTitle getToTitle(){
		// Returns a new default ToTitle on every call; nothing from this fragment is put into it.
		return new ToTitle();
	}

	/**
	 * Index k of the list maps to box k, which holds in both fill orders. The boxes are null
	 * before onCreateView, so the list then comes back unmarked. This only ever sets ifSelect to
	 * true, never back to false. A checked box with no answer in it marks nothing.
	 */
	public List<Answer> getListForAnswer() {
		if(checkbox!=null&&checkbox1!=null&&checkbox2!=null&&checkbox3!=null){
			if(checkbox.isChecked()){
				listForAnswer.get(0).setIfSelect(true);
			}
			if(checkbox1.isChecked()&&listForAnswer.size()>1){
				listForAnswer.get(1).setIfSelect(true);
			}
			if(checkbox2.isChecked()&&listForAnswer.size()>2){
				listForAnswer.get(2).setIfSelect(true);
			}
			if(checkbox3.isChecked()&&listForAnswer.size()>3){
				listForAnswer.get(3).setIfSelect(true);
			}
		}
		return listForAnswer;
	}
}
