/*
 * Shows a true/false question with two mutually exclusive boxes and grades as soon as one is
 * ticked. showData finds the answer with the lowest id and takes its correctness flag: nonzero
 * means option A is right, zero means B. When the "setup_answer" preference is on, srand may swap
 * the boxes' texts and icon rows, so each listener works out which option its box stands for by
 * checking whether its unticked icon is R.drawable.a or R.drawable.b. The listeners keep ifDo,
 * ifDoWrong and score current, getToTitle reports them, and getListForAnswer marks the chosen
 * answer.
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
public class TrueOrFalseFragment extends Fragment{
	/**
	 * The answer with the lowest id (the one A shows) decides which box is correct; the set's order
	 * is random.
	 */
	private boolean firstAnswer = true ;//是否还未取第一个选项
	private int firstAnswerId ;
	private ImageView sos2 ;
	private TextView typeName2 ;
	private TextView theTitle2 ;
	private TextView correctAnswer ;
	private CheckBox check2box ;
	private CheckBox check2box1 ;
	private SharedPreferences share;
	private boolean remindsetAnswer ;
	/**
	 * Correctness flag of the lowest-id answer; 0 means B is correct, any other value means A.
	 */
	private int answerIsCorrect ;
	private double score = 0 ;//获取到的分数
	private boolean additional = false ;
	private int ifDoWrong = 0 ;//判断是做对还是做错
	private boolean ifDo = false;//是否做
	/**
	 * One row per box: column 0 is the unticked icon and column 1 the ticked icon; srand may swap
	 * the rows.
	 */
	private int[][] buttonDrawables = null ;
	private List<Answer> listForAnswer = new ArrayList<Answer>() ;
	private Question question ;
	//系统重建页面时使用,题目从参数中取回
	public TrueOrFalseFragment(){
	}
	@SuppressLint("ValidFragment")
	public TrueOrFalseFragment(Context context, Question question){
		this.question = question ;
		setArguments(new Bundle());
		getArguments().putSerializable("question", question);
	}
	
	//创建
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		question = (Question) getArguments().getSerializable("question");
		additional = getArguments().getBoolean("additional");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_ordertopractice2, container, false) ;
		//标注正确答案
		buttonDrawables = new int[][]{//下标为0用来初始化选者项，下标为1用来选中时显示
			{R.drawable.a, R.drawable.aa},
			{R.drawable.b, R.drawable.bb}} ;
		share = getActivity().getSharedPreferences("configurationfile", Context.MODE_PRIVATE);
		remindsetAnswer = share.getBoolean("setup_answer", false);
		correctAnswer = (TextView) view.findViewById(R.id.correctanswer) ;
		sos2 = (ImageView) view.findViewById(R.id.sos2) ;
		typeName2 = (TextView) view.findViewById(R.id.typename2) ;
		theTitle2 = (TextView) view.findViewById(R.id.thetitle2) ;
		check2box = (CheckBox) view.findViewById(R.id.check2Box) ;
		check2box1 = (CheckBox) view.findViewById(R.id.check2Box1) ;
		//判断是否乱序
		if(remindsetAnswer){
			//乱序
			srand() ;
			// srand runs before any box can be ticked, so the listeners and getListForAnswer
			// always read the final row order.
			initCheckBox() ;
		}else {
			//不乱序
			initCheckBox() ;
		}
		//将取来的数据进行处理并每个选者项的赋值
		showData();
		return view ;
	}
	
	private void initCheckBox() {
		check2box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//两个选项各自选中的时候改变背景
				if(isChecked){
					ifDo = true;
					check2box.setButtonDrawable(buttonDrawables[0][1]);
					// Unticking the other box fires its listener with isChecked false; because
					// this box is already ticked, that listener skips its reset and ifDo stays
					// true.
					check2box1.setChecked(false) ;
					//判题的第一个数字为1的小定判题答案A为正确的
					if(answerIsCorrect == 0){//B正确
						if(buttonDrawables[0][0] == R.drawable.a){//A选项
							ifDoWrong = 1 ;//做错了
							score = 0 ;
						}else {
							score = 0.5 ;
							ifDoWrong = 0 ;//没做错
						}
					}else {//A正确
						// Example: with A correct and no swap, ticking this box (row a) scores
						// 0.5; after a swap this box holds row b, so the same tick scores 0.
						if(buttonDrawables[0][0] == R.drawable.a){//A选项
							score = 0.5 ;
							ifDoWrong = 0 ;//没做错
						}else {
							ifDoWrong = 1 ;//做错了
							score = 0 ;
						}
					}
				}
				if(!isChecked){
					check2box.setButtonDrawable(buttonDrawables[0][0]);
					//两个选项都为空的时候"x"要隐藏掉
					if(!check2box.isChecked()&&!check2box1.isChecked()){
						sos2.setVisibility(View.INVISIBLE);
						score = 0 ;
						ifDoWrong = 0 ;
						ifDo = false ;//不选任何选项
					}
				}
			}
		});	
		check2box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					ifDo = true;
					check2box1.setButtonDrawable(buttonDrawables[1][1]);
					// Ticking this box clears the first one, whose listener then skips its reset
					// for the same reason as above.
					check2box.setChecked(false) ;
					//判题的第一个数字为1的小定判题答案A为正确的
					if(answerIsCorrect == 0){//B正确
						if(buttonDrawables[1][0] == R.drawable.b){//B选项
							score = 0.5 ;
							ifDoWrong = 0 ;//没做错
						}else {
							ifDoWrong = 1 ;//做错了
							score = 0 ;
						}
					}else {//B错误
						if(buttonDrawables[1][0] == R.drawable.b){//b选项
							ifDoWrong = 1 ;//做错了
							score = 0 ;
						}else {
							score = 0.5 ;
							ifDoWrong = 0 ;//没做错
						}
					}
				}
				if(!isChecked){
					check2box1.setButtonDrawable(buttonDrawables[1][0]);
					//两个选项都为空的时候"x"要隐藏掉
					if(!check2box.isChecked()&&!check2box1.isChecked()){
						sos2.setVisibility(View.INVISIBLE);
						score = 0 ;
						ifDoWrong = 0 ;
						ifDo = false ;//不选任何选项
					}
				}
			}
		});	
	}
	private void showData(){
		//显示题型类别及题
		if(!additional){
			typeName2.setText("\t判断题") ;
		}else {
			typeName2.setText("\t附加:判断题") ;
		}
		theTitle2.setText("\n\t"+question.getQuestionName()+"\n");
		//用Iterator迭代器取选项内容  
		Set<Answer> answers = question.getSet() ;
		Iterator<Answer> iAnswer = answers.iterator() ;
		listForAnswer.clear() ;//页面重建时重新填入
		// Reset so that a rebuilt view searches for the minimum id again.
		firstAnswer = true ;
		while (iAnswer.hasNext()) {
			Answer answer = iAnswer.next() ;
			answer.setQuestionId(question.getQuestionId()) ;
			listForAnswer.add(answer) ;
			// Example: ids 21 then 20 arrive; 21 is taken first, then 20 replaces it because it is
			// lower, so the label and answerIsCorrect follow answer 20.
			if(firstAnswer || answer.getAnswerId() < firstAnswerId){//第一次
				firstAnswerId = answer.getAnswerId() ;
				answerIsCorrect = answer.getIsCorrect() ;
				firstAnswer = false ;
				// Labels the correct-answer view with "A:" or "B:" according to that answer.
				if(answerIsCorrect == 0){
					correctAnswer.setText("B:") ;
				}else {
					correctAnswer.setText("A:") ;
				}
			}
		}
	}
	public Question getQuestion(){
		return question ;
	}
	public void modifyQuestion(int isCollection){
		question.setIsCollection(isCollection);
	}
	/**
	 * getArguments() must be non-null, which the two-argument constructor ensures; onCreate reads
	 * the flag back.
	 */
	public void setAdditional(boolean additional) {
		this.additional = additional;
		getArguments().putBoolean("additional", additional);
	}
	public ToTitle getToTitle(){
		ToTitle toTitle = new ToTitle();
		toTitle.setIfDo(ifDo);
		toTitle.setIfDoWrong(ifDoWrong);
		toTitle.setScore(score);
		return toTitle ;
	}
	private void srand(){//更改正确和错误的位置产生一个随机数
		// Yields 0 or 1 with about even chance; on 0 the texts and rows are left as they are.
		int number = (int) Math.floor(Math.random() * 2) ;
		if(number == 1){//为1时将选项内容替换掉，图标行随之交换
			check2box.setText("\n错误\n") ;
			check2box1.setText("\n正确\n") ;
			// Swapping the rows keeps each box's icons matched to its new text, and the first box
			// then reports row b to its listener.
			buttonDrawables = new int[][]{buttonDrawables[1], buttonDrawables[0]} ;
			check2box.setButtonDrawable(buttonDrawables[0][0]);
			check2box1.setButtonDrawable(buttonDrawables[1][0]);
		}
	}
	/**
	 * The null check covers calls made before the view exists; with neither box ticked, the list
	 * is returned with its select flags untouched.
	 */
	public List<Answer> getListForAnswer(){
		if(check2box != null && check2box1 != null){
			if(check2box.isChecked() || check2box1.isChecked()){
				// The ticked box's row tells A (the lowest-id answer) from B; that answer is marked.
				boolean checkedA = (check2box.isChecked() ? buttonDrawables[0][0] : buttonDrawables[1][0]) == R.drawable.a ;
				for(Answer answer : listForAnswer){
					// Example: answers 11 and 12, no swap, second box ticked: checkedA is false,
					// so answer 11 gets false and answer 12 gets true.
					answer.setIfSelect((answer.getAnswerId() == firstAnswerId) == checkedA);
				}
				return listForAnswer ;
			}
		}
		return listForAnswer ;
	}
}
