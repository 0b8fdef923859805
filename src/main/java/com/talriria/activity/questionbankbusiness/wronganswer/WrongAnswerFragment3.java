/*
 * Shows one true/false question as two checkboxes that act like radio buttons, and grades the
 * choice as soon as a box is checked. onCreateView builds a two-row drawable table. When
 * setup_answer is set, srand may swap the two boxes' labels and rows. onCreateView then wires the
 * listeners and calls showData, which finds the lowest-id answer; that answer's isCorrect value
 * decides which label is right. A right choice is written back through doRight, and
 * getListForAnswer marks the selected answers from the checked box. The question is carried in the
 * arguments bundle and read back in onCreate.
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
import java.util.Set;

/**
 * 判断题
 */
@SuppressLint("ValidFragment")
public class WrongAnswerFragment3 extends Fragment  {


	private ManagerDBHelper managerDBHelper;
	private TextView theTitle2;
	private TextView typeName2;
	/**
	 * Shows A: or B: depending on whether the lowest-id answer is correct.
	 */
	private TextView correctAnswer;

	private CheckBox check2box;
	private CheckBox check2box1;
	private ImageView sos2;

	private SharedPreferences share;
	private boolean remindsetAnswer;
	/**
	 * Only the answer with the lowest id decides which box is right.
	 */
	private boolean isFirstAnswer = true;
	/**
	 * Id of the lowest-id answer seen so far in showData.
	 */
	private int firstAnswerId;
	/**
	 * isCorrect of that answer; 0 means the row-b box is the right choice and the row-a box the
	 * wrong one.
	 */
	private int  firstAnswerCorrect;
	/**
	 * Row 0 belongs to check2box and row 1 to check2box1; column 0 is the unchecked image and
	 * column 1 the checked one.
	 */
	private int[][] buttonDrawables = null;
	/**
	 * Answers in the set's iteration order; getListForAnswer writes their selection flags.
	 */
	private List<Answer> listForAnswer = new ArrayList<Answer>();


	private Question question;
	private TextView parsing_judge;

	//系统重建页面时使用,题目从参数中取回
	public WrongAnswerFragment3() {
	}

	// 构造函数
	@SuppressLint("ValidFragment")
	public WrongAnswerFragment3(Context context, Question question) {
		this.question = question;
		setArguments(new Bundle());
		// The arguments bundle lets a recreated fragment find the question in onCreate; Question
		// must be Serializable.
		getArguments().putSerializable("question", question);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		question = (Question) getArguments().getSerializable("question");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_ordertopractice2,
				container, false);
		// srand swaps the rows with the labels, so the row, not the position, decides the
		// judgement.
		buttonDrawables = new int[][]{{R.drawable.a, R.drawable.aa},
				{R.drawable.b, R.drawable.bb},
		};
		share = getActivity().getSharedPreferences("configurationfile",
				getActivity().MODE_PRIVATE);
		remindsetAnswer = share.getBoolean("setup_answer", false);
		// 数据库操作对象初始化
		managerDBHelper = new ManagerDBHelper(getActivity());
		//正确错误答案对应
		parsing_judge = (TextView)view.findViewById(R.id.parsing_judge);
		correctAnswer = (TextView)view.findViewById(R.id.correctanswer);
		// 初始化
		sos2 = (ImageView) view
				.findViewById(R.id.sos2);
		typeName2 = (TextView) view
				.findViewById(R.id.typename2);
		theTitle2 = (TextView) view
				.findViewById(R.id.thetitle2);
		check2box = (CheckBox) view.findViewById(R.id.check2Box);
		check2box1 = (CheckBox) view.findViewById(R.id.check2Box1);
		// srand must come after the findViewById calls and the drawable table, since it relabels
		// the boxes and reorders the rows.
		if (remindsetAnswer) {
			// 答案随机显示
			srand();
			initCheckBox();
		} else {
			initCheckBox();
		}
		showData();
		return view;
	}

	/**
	 * checkbox初始化
	 */
	private void initCheckBox() {
		check2box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checking one box unchecks the other, whose listener then resets that box's
				// image; sos2 stays visible because this box is already checked.
				if (isChecked == true) {
					check2box.setButtonDrawable(buttonDrawables[0][1]);
					check2box1.setChecked(false);
					sos2.setVisibility(View.VISIBLE);
					// Row a (正确) is judged right exactly when the lowest-id answer is correct.
					if(firstAnswerCorrect == 0){
						if (buttonDrawables[0][0] == R.drawable.a) {
							sos2.setImageResource(R.drawable.ic_answer_wrong);
						} else {
							sos2.setImageResource(R.drawable.ic_answer_right);
							doRight();
						}
					}else{
						// With a correct lowest-id answer and no swap, check2box holds row a and
						// is judged right.
						if (buttonDrawables[0][0] == R.drawable.a) {
							sos2.setImageResource(R.drawable.ic_answer_right);
							doRight();
						} else {
							sos2.setImageResource(R.drawable.ic_answer_wrong);
						}
					}
				}
				if (isChecked == false) {
					check2box.setButtonDrawable(buttonDrawables[0][0]);
					// sos2 is hidden only when neither box is checked, that is, when the user
					// unchecks the chosen box.
					if (!check2box.isChecked() && !check2box1.isChecked()) {
						sos2.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
		check2box1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == true) {
					check2box1.setButtonDrawable(buttonDrawables[1][1]);
					check2box.setChecked(false);
					sos2.setVisibility(View.VISIBLE);
					// Mirrors the first listener. After a swap check2box1 holds row a, so with a
					// correct lowest-id answer, checking it is judged right.
					if(firstAnswerCorrect == 0){
						if (buttonDrawables[1][0] == R.drawable.b) {
							sos2.setImageResource(R.drawable.ic_answer_right);
							doRight();
						} else {
							sos2.setImageResource(R.drawable.ic_answer_wrong);
						}
					}else{
						if (buttonDrawables[1][0] == R.drawable.b) {
							sos2.setImageResource(R.drawable.ic_answer_wrong);
						} else {
							sos2.setImageResource(R.drawable.ic_answer_right);
							doRight();
						}
					}
				}
				if (isChecked == false) {
					check2box1.setButtonDrawable(buttonDrawables[1][0]);
					if (!check2box.isChecked() && !check2box1.isChecked()) {
						sos2.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}



	/**
	 * 显示数据
	 */
	private void showData() {
		// 判断题
		typeName2.setText("\t判断题");
		// 题干
		theTitle2.setText("\n\t" + question.getQuestionName() + "\n");
		// 获取答案
		Set<Answer> answers = question.getSet();
		Iterator<Answer> iAnswer = answers.iterator();
		//页面重建时重新填入
		listForAnswer.clear();isFirstAnswer=true;
		while(iAnswer.hasNext()){
			Answer answer = iAnswer.next();
			answer.setQuestionId(question.getQuestionId());
			listForAnswer.add(answer);
			if (isFirstAnswer || answer.getAnswerId() < firstAnswerId) {
				// The answer with the lowest id (正确, shown as A) decides the judgement; the set's
				// order is not the stored order.
				firstAnswerCorrect = answer.getIsCorrect();
				// With ids 12 then 11 in iteration order, 12 is taken first and then replaced by
				// 11 because 11 is lower.
				firstAnswerId = answer.getAnswerId();
				isFirstAnswer = false;
				if (firstAnswerCorrect == 0) {
					// The shown label follows that answer: B when it is not correct, A when
					// it is.
					correctAnswer.setText("B:");
				}else {
					correctAnswer.setText("A:");
				}
			}
		}
		parsing_judge.setText(question.getQuestionSolution());
	}

	/**
	 *
	 * 返回当前的question
	 * @return
	 */
	public Question getQuestion() {
		return question;
	}
	/**
	 *
	 * 设置当前question的收藏状态
	 */
	public void modifyQuestion(int isCollection) {
		question.setIsCollection(isCollection);
	}

	public ToTitle  getToTitle(){
		return new ToTitle();
	}
	/**
	 * 把回答正确的题型回写到数据库
	 */
	private void doRight(){
		String where = "question_id=?";
		String[]whereValue = {String.valueOf(question.getQuestionId())};
		ContentValues values = new ContentValues();
		values.put("wrong_or_calibration", 2);
		managerDBHelper.update("t_question_exam", where, whereValue,values);
	}
	/**
	 * 判断题随机
	 */
	private void srand() {
		// Yields 0 or 1 with about equal chance; 1 swaps the labels and rows, and 0 leaves the
		// layout as inflated.
		int number = (int) Math.floor(Math.random() * 2);
		if (number == 1) {
			check2box.setText("\n错误\n");
			check2box1.setText("\n正确\n");
			buttonDrawables = new int[][]{buttonDrawables[1], buttonDrawables[0]};
			// The initial unchecked images follow the swapped rows.
			check2box.setButtonDrawable(buttonDrawables[0][0]);
			check2box1.setButtonDrawable(buttonDrawables[1][0]);
		}
	}

	public List<Answer> getListForAnswer() {
		// Before the view exists, or while no box is checked, the list is returned with its
		// selection flags untouched.
		if (check2box != null && check2box1 != null) {
			if (check2box.isChecked() || check2box1.isChecked()) {
				// The checked box's row tells A (the lowest-id answer, 正确) from B; that answer is flagged.
				boolean checkedA = (check2box.isChecked() ? buttonDrawables[0][0] : buttonDrawables[1][0]) == R.drawable.a;
				for (Answer answer : listForAnswer) {
					// If the checked box holds row b, checkedA is false, so the lowest-id answer
					// is flagged not selected and the other answer is flagged selected.
					answer.setIfSelect((answer.getAnswerId() == firstAnswerId) == checkedA);
				}
			}

		}

		return listForAnswer;
	}

}
