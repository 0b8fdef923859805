/*
 * Shows one single-choice question with up to four answer checkboxes and grades the pick the
 * moment a box is ticked. onCreateView reads the display preference, binds the views, attaches the
 * listeners and calls showData. showData fills the boxes either in the set's order or sorted by
 * answer id, and records each option's correctness. Each listener keeps only one box ticked, swaps
 * its letter image, shows the right or wrong icon and updates ifDo and ifDoWrong. The host reads
 * the result back through getToTitle and getListAnswer.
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

@SuppressLint("ValidFragment")
public class IndividualChoiceFir extends Fragment  {	 
	private Question question;
	/**
	 * Correctness values copied from the answers shown in boxes A to D; 0 grades a pick as wrong
	 * and any other value as right.
	 */
	private int aMedium,bMedium,cMedium,dMedium;
	/**
	 * Free-slot flags for boxes A to D; setCheckBoxText(Answer) fills the first slot still true
	 * and then clears it.
	 */
	private boolean aJudge=true,bJudge=true,cJudge=true,dJudge=true;
	private CheckBox checkbox,checkbox1,checkbox2,checkbox3;
	private TextView typeName,theTitle,parsing_indiv,correctOptions;
	private ImageView sos;
	private boolean ifDo=false; //记录是否做过此题
	/**
	 * 1 only after a wrong pick; 0 both for a right pick and for no pick, so read it together with
	 * ifDo.
	 */
	private int ifDoWrong=0;//记录此题的对错
	/**
	 * One row per option A to D: column 0 is the unticked letter image, column 1 the ticked one.
	 */
	private int[][] abcd=null;
	/**
	 * Holds the answers in the order they were put into the boxes, so index 0 belongs to box A;
	 * getListAnswer relies on that.
	 */
	private List<Answer> listForAnswer=new ArrayList<Answer>();
	private SharedPreferences share;
	/**
	 * When true, boxes are filled in the set's iteration order; when false, they are filled after
	 * sorting by answer id.
	 */
	private boolean remindsetAnswer;
	//系统重建页面时使用,题目从参数中取回
	public IndividualChoiceFir() {
	}
	@SuppressLint("ValidFragment")
	public IndividualChoiceFir(Context context, Question question) {
    	// The question also goes into the arguments bundle, because onCreate reads it back from
    	// there and overwrites this field.
    	this.question=question;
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
		View view=inflater.inflate(R.layout.main_ordertopractice, container,false);
		abcd=new int[][]{{R.drawable.a,R.drawable.aa},{R.drawable.b,R.drawable.bb},
				         {R.drawable.c,R.drawable.cc},{R.drawable.d,R.drawable.dd}};
		//获得Preferences
		share=getActivity().getSharedPreferences("configurationfile", Context.MODE_PRIVATE);
		//默认情况下不显示答案
		remindsetAnswer=share.getBoolean("setup_answer", false);
		
		parsing_indiv=(TextView) view.findViewById(R.id.parsing_indiv);
		correctOptions=(TextView) view.findViewById(R.id.correct_options);
		sos=(ImageView) view.findViewById(R.id.sos);
		typeName=(TextView) view.findViewById(R.id.typename);
		theTitle=(TextView) view.findViewById(R.id.thetitle);
		checkbox=(CheckBox) view.findViewById(R.id.checkBox);
		checkbox1=(CheckBox) view.findViewById(R.id.checkBox1);
		checkbox2=(CheckBox) view.findViewById(R.id.checkBox2);
		checkbox3=(CheckBox) view.findViewById(R.id.checkBox3);
		// Listeners are attached before showData runs; filling the text does not change the
		// checked state, so no listener fires here.
		initCheckBox();
		showData();
		return view;
	}
	
	private void initCheckBox(){
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ifDo=true;
					checkbox.setButtonDrawable(abcd[0][1]);
					// Unticking the other boxes fires their listeners with isChecked false. They
					// reset their own images, but the all-unticked test fails because this box is
					// already ticked, so ifDo stays true.
					checkbox1.setChecked(false);checkbox2.setChecked(false);checkbox3.setChecked(false);
					sos.setVisibility(View.VISIBLE);
					// Only the last pick counts: ticking A, which is wrong, then C, which is
					// right, leaves ifDoWrong at 0.
					if(aMedium==0){
						sos.setImageResource(R.drawable.ic_answer_wrong);
						ifDoWrong=1;
					}else{
						sos.setImageResource(R.drawable.ic_answer_right);
						ifDoWrong=0;
					}
				}
				if(!isChecked){
					checkbox.setButtonDrawable(abcd[0][0]);
					// Clears the done state and hides the icon only when this untick leaves no box
					// ticked, meaning the user withdrew the answer.
					if(!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked()&& !checkbox3.isChecked()){
						ifDoWrong=0;ifDo=false;
						sos.setVisibility(View.INVISIBLE);
						}
				}
			}
		});
		checkbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ifDo=true;
					checkbox1.setButtonDrawable(abcd[1][1]);
					checkbox.setChecked(false);checkbox2.setChecked(false);checkbox3.setChecked(false);
					sos.setVisibility(View.VISIBLE);
					if(bMedium==0){
						sos.setImageResource(R.drawable.ic_answer_wrong);
						ifDoWrong=1;
					}else{
						sos.setImageResource(R.drawable.ic_answer_right);
						ifDoWrong=0;
					}
				}if(!isChecked){
					checkbox1.setButtonDrawable(abcd[1][0]);
					if(!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked()&& !checkbox3.isChecked()){
						sos.setVisibility(View.INVISIBLE);ifDoWrong=0;ifDo=false;
						}
				}
			}
		});
		checkbox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ifDo=true;
					checkbox2.setButtonDrawable(abcd[2][1]);
					checkbox1.setChecked(false);checkbox.setChecked(false);checkbox3.setChecked(false);
					sos.setVisibility(View.VISIBLE);
					if(cMedium==0){
						sos.setImageResource(R.drawable.ic_answer_wrong);
						ifDoWrong=1;
					}else{
						sos.setImageResource(R.drawable.ic_answer_right);
						ifDoWrong=0;
					}
				}
				if(!isChecked){
					checkbox2.setButtonDrawable(abcd[2][0]);
					if(!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked()&& !checkbox3.isChecked()){
						sos.setVisibility(View.INVISIBLE);ifDoWrong=0;ifDo=false;
					}
				}
			}
		});
		checkbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ifDo=true;
					checkbox3.setButtonDrawable(abcd[3][1]);
					checkbox1.setChecked(false);checkbox2.setChecked(false);checkbox.setChecked(false);
					sos.setVisibility(View.VISIBLE);
					if(dMedium==0){
						ifDoWrong=1;
						sos.setImageResource(R.drawable.ic_answer_wrong);
					}else{
						sos.setImageResource(R.drawable.ic_answer_right);
						ifDoWrong=0;
					}
				}
				if(!isChecked){
					checkbox3.setButtonDrawable(abcd[3][0]);
					if(!checkbox.isChecked() && !checkbox1.isChecked() && !checkbox2.isChecked()&& !checkbox3.isChecked()){
						sos.setVisibility(View.INVISIBLE);ifDoWrong=0;ifDo=false;
					}
				}
			}
		});
		
	}
	
	/**
	 * Resetting the list and the slot flags first lets a rebuilt view refill from box A instead of
	 * finding every slot already used.
	 */
	private void showData(){
		typeName.setText("\t单选题");
		theTitle.setText("\n\t"+question.getQuestionName()+"\n");
		Set<Answer> answers=question.getSet();
		//页面重建时重新填入选项
		listForAnswer.clear();aJudge=bJudge=cJudge=dJudge=true;
		// Each answer is stamped with this question's id before it is kept. In the sorted mode
		// nothing is shown until the last answer is added, so the sort sees the whole set. An
		// empty set shows no options and leaves the parsing text as the only change.
		for(Iterator<Answer> iAnswer=answers.iterator();iAnswer.hasNext();){
			Answer answer=iAnswer.next();//答案类的实例
			answer.setQuestionId(question.getQuestionId());
			listForAnswer.add(answer);
			//如果为true就表示提示答案的范围
			if(remindsetAnswer){
				setCheckBoxText(answer);
			}else{
				//未提示答案
				if(!iAnswer.hasNext()){
					//将集合中的数据显示完后，对集合进行排序，然后在显示
				setCheckBoxText();}
			}
		}
		parsing_indiv.setText(question.getQuestionSolution());
	}
	
	/**
	 * Bubble sort of listForAnswer by ascending answer id, done in place, then fills the boxes in
	 * that order. For ids 7, 3, 5, the passes give 3, 5, 7, so answer 3 goes into A, 5 into B and
	 * 7 into C.
	 */
	private void setCheckBoxText(){
		int i;
		 for(int j=0;j<listForAnswer.size();j++){
			 for(i=0;i<listForAnswer.size()-j-1;i++){
				 if(listForAnswer.get(i).getAnswerId()>listForAnswer.get(i+1).getAnswerId()){
					Answer answer=listForAnswer.get(i);
					listForAnswer.set(i,listForAnswer.get(i+1));
					listForAnswer.set(i+1,answer);
				 }
			 }
		 }
		for(i=0;i<listForAnswer.size();i++){
			setCheckBoxText(listForAnswer.get(i));
		}
	}
	
	/**
	 * Calls after all four slots are taken change nothing, so a fifth answer stays in the list but
	 * is not shown.
	 */
	private void setCheckBoxText(Answer answer){
		if(aJudge){
			checkbox.setText("\n"+answer.getAnswerName()+"\n");
			aMedium=answer.getIsCorrect();
			// The correct-answer label is only written when an answer has isCorrect 1; if no
			// answer does, the label keeps its layout text.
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
	//修改question里面的isCollection参数
	public void modifyQuestion(int isCollection){
		// Changes the shared Question instance, which is the same object returned by getQuestion.
		question.setIsCollection(isCollection);
	}
	//获取本题做过与否以及正确与否的状态
	public ToTitle getToTitle(){
		// Returns a new snapshot, so later picks do not change a ToTitle already handed out.
		ToTitle toTitle=new ToTitle();
		toTitle.setIfDo(ifDo);
		toTitle.setIfDoWrong(ifDoWrong);
		return toTitle;
	}
	//获取所有的答案,将对此的答案存入答案类中判断是否选择
	public List<Answer> getListAnswer(){
		// The boxes are null until onCreateView has run; before that the list is returned
		// unmarked.
		if(checkbox!=null && checkbox1!=null && checkbox2!=null && checkbox3!=null){
			// Only sets true. Boxes left unchecked leave the answer's flag as it was; a ticked box
			// with no answer in it marks nothing.
			if(checkbox.isChecked()){
				listForAnswer.get(0).setIfSelect(true);
			}if(checkbox1.isChecked()&&listForAnswer.size()>1){
				listForAnswer.get(1).setIfSelect(true);
			}if(checkbox2.isChecked()&&listForAnswer.size()>2){
				listForAnswer.get(2).setIfSelect(true);
			}if(checkbox3.isChecked()&&listForAnswer.size()>3){
				listForAnswer.get(3).setIfSelect(true);
			}
		}
		return listForAnswer;
	}

}
