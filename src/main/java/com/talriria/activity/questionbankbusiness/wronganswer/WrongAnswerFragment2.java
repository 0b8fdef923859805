/*
 * Shows one multiple-choice question from the wrong-answer list as four image checkboxes, and
 * grades it when the submit button is pressed. onCreateView builds the drawable table, reads the
 * setup_answer preference, and wires the checkboxes and the submit button. It then calls showData,
 * which fills the box texts through the setCheckBoxText overloads; these also record in result and
 * correctAns which positions hold correct answers. A right submit writes the question back to the
 * database through doRight, and ifDo and ifDoWrong keep the last outcome for getMultiSelectLog.
 * The question travels in the arguments bundle, so a recreated fragment reads it back in onCreate.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talriria.activity.R;
import com.talriria.tool.mediumquestion.Answer;
import com.talriria.tool.mediumquestion.Question;
import com.talriria.tool.sqlitetool.ManagerDBHelper;
import com.talriria.tool.toobtainxml.MultiSelectLog;
import com.talriria.tool.toobtainxml.ToTitle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 
 * 多选题
 * 
 */
@SuppressLint("ValidFragment")
public class WrongAnswerFragment2 extends Fragment  {


	/**
	 * Created in onCreateView; doRight, its only user here, runs from the submit button of that
	 * view.
	 */
	private ManagerDBHelper managerDBHelper;
	
	private TextView theTitle;
	private TextView typeName;
	private TextView correctAnswerC;

	private ImageView isRight;
	private CheckBox checkboxFirstChapter;
	private CheckBox checkbox1FirstChapter;
	private CheckBox checkbox2FirstChapter;
	private CheckBox checkbox3FirstChapter;
	private Button submitF;
	private SharedPreferences share;
	private boolean remindsetAnswer;
	/**
	 * Whether the box at each position 0 to 3 holds a correct answer; setCheckBoxText writes these
	 * slots and the submit handler compares them with the check states, and only the first four
	 * slots are ever written.
	 */
	private boolean[] result = new boolean[10];
	/**
	 * Row k belongs to box k: column 0 is the unchecked image and column 1 the checked one.
	 * Because the rows run A to D, the table also maps a position to its letter in
	 * setCheckBoxText.
	 */
	private int[][] buttonDrawables = null;
	/**
	 * Answers of the question in display order; sorted by ascending id when setup_answer is off.
	 */
	private List<Answer> listForAnswer = new ArrayList<Answer>();
	/**
	 * Letter of each correct option by position, joined into the correct-answer line; correct
	 * options at positions 0 and 2 give AC.
	 */
	private String[] correctAns = {"","","",""};
	
	private Question question;
	/**
	 * ifDo turns true on the first submit; ifDoWrong is 0 after a right submit and 1 after a wrong
	 * one, and each submit overwrites it.
	 */
	private boolean ifDo = false;
	private int ifDoWrong=0;
	private TextView parsing;

	//系统重建页面时使用,题目从参数中取回
	public WrongAnswerFragment2() {
	}

	// 构造函数	
	public WrongAnswerFragment2(Context context, Question question) {
		this.question = question;
		// Keeping the question in the arguments bundle lets the no-argument constructor, used when
		// the fragment is recreated, still find it in onCreate; Question must therefore be
		// Serializable.
		setArguments(new Bundle());
		getArguments().putSerializable("question", question);
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Reads back what the two-argument constructor stored, so the arguments must carry the
		// question key.
		question = (Question) getArguments().getSerializable("question");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_thefirstchapter_fragment,
				container, false);
		// Built before initCheckBox and showData, which both read it.
		buttonDrawables = new int[][]{{R.drawable.a, R.drawable.aa},
				{R.drawable.b, R.drawable.bb},
				{R.drawable.c, R.drawable.cc},
				{R.drawable.d, R.drawable.dd},
		};
		share = getActivity().getSharedPreferences("configurationfile",
				getActivity().MODE_PRIVATE);
		// True keeps the set's iteration order and takes its first four answers; false sorts all
		// answers by id and shows the lowest four.
		remindsetAnswer = share.getBoolean("setup_answer", false);
		// 数据库操作对象初始化
		managerDBHelper = new ManagerDBHelper(getActivity());
		// 提交按钮
		submitF = (Button) view
				.findViewById(R.id.submit_f);
		submitF.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				ifDo=true;
				isRight.setVisibility(View.VISIBLE);
				// Every box must match its flag: a missed correct option or an extra checked one
				// makes the answer wrong. With result true, false, true, false, checking A and C
				// is right and checking only A is wrong.
				if (checkboxFirstChapter.isChecked() == result[0]
						&& checkbox1FirstChapter.isChecked() == result[1]
						&& checkbox2FirstChapter.isChecked() == result[2]
						&& checkbox3FirstChapter.isChecked() == result[3]) {
					isRight.setImageResource(R.drawable.ic_answer_right);
					// Each right submit writes to the database again.
					doRight();
					ifDoWrong=0;
				} else {
					isRight.setImageResource(R.drawable.ic_answer_wrong);
					ifDoWrong=1;
				}
			}

		});
		// 初始化
		correctAnswerC = (TextView) view
				.findViewById(R.id.correct_answer_c);
		typeName = (TextView) view
				.findViewById(R.id.questiontype_c);
		theTitle = (TextView) view
				.findViewById(R.id.title_c);
		isRight = (ImageView) view
				.findViewById(R.id.dui_or_cuo);
		checkboxFirstChapter = (CheckBox) view
				.findViewById(R.id.checkBox_diyizhang);
		checkbox1FirstChapter = (CheckBox) view
				.findViewById(R.id.checkBox1_diyizhang);
		checkbox2FirstChapter = (CheckBox) view
				.findViewById(R.id.checkBox2_diyizhang);
		checkbox3FirstChapter = (CheckBox) view
				.findViewById(R.id.checkBox3_diyizhang);
		// The listeners read buttonDrawables, which is already built above.
		initCheckBox();
		parsing =(TextView)view.findViewById(R.id.parsing);
		parsing.setText(question.getQuestionSolution());
		// Needs the text views and all four checkboxes found above.
		showData();
		return view;
	}

	/**
	 * checkbox初始化
	 */
	private void initCheckBox() {
		// Check事件监听
		checkboxFirstChapter
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Switches the box between the checked and unchecked image of its own row;
						// the three listeners below do the same for rows 1 to 3.
						if (isChecked == true)
							checkboxFirstChapter
									.setButtonDrawable(buttonDrawables[0][1]);
						if (isChecked == false)
							checkboxFirstChapter
									.setButtonDrawable(buttonDrawables[0][0]);
					}

				});
		checkbox1FirstChapter
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true)
							checkbox1FirstChapter
									.setButtonDrawable(buttonDrawables[1][1]);
						if (isChecked == false)
							checkbox1FirstChapter
									.setButtonDrawable(buttonDrawables[1][0]);
					}

				});
		checkbox2FirstChapter
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true)
							checkbox2FirstChapter
									.setButtonDrawable(buttonDrawables[2][1]);
						if (isChecked == false)
							checkbox2FirstChapter
									.setButtonDrawable(buttonDrawables[2][0]);
					}

				});
		checkbox3FirstChapter
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked == true)
							checkbox3FirstChapter
									.setButtonDrawable(buttonDrawables[3][1]);
						if (isChecked == false)
							checkbox3FirstChapter
									.setButtonDrawable(buttonDrawables[3][0]);
					}

				});

	}



	/**
	 * 显示数据
	 */
	private void showData() {
		// 设置题型
		typeName.setText("\t多选题");
		// 设置题干内容
		theTitle.setText("\n\t" + question.getQuestionName() + "\n");
		// 获取答案
		Set<Answer> answers = question.getSet();
		Iterator<Answer> iAnswer = answers.iterator();
		String[] options = {"A","B","C","D","E"};
		int i=0;
		//页面重建时重新填入选项
		listForAnswer.clear();
		while(iAnswer.hasNext()){
			Answer answer = iAnswer.next();
			// Each answer is tagged with the question's id before it is kept.
			answer.setQuestionId(question.getQuestionId());
			listForAnswer.add(answer);			
			if (remindsetAnswer) {
				setCheckBoxText(answer,options,i);				
			}else{
				// 按答案编号排序
				if(!iAnswer.hasNext()){
					setCheckBoxText(options);
				}
			}
			i++;
			// 只有4个选项:按读取顺序只拿前4个答案;排序时读全部答案,显示编号最小的4个
			if(i>=4 && remindsetAnswer){
				break;
			}
		}	
		// Built after the loop, once every shown position has had its letter recorded.
		correctAnswerC.setText("正确答案:"+correctAns[0]+correctAns[1]+correctAns[2]+correctAns[3]);
	}

	/**
	 * 选项按答案编号排序,并设置答案
	 * @param options
	 */
	private void setCheckBoxText(String[] options) {
		// 按答案编号排序
		for ( int j = 0 ; j < listForAnswer.size() ; j++){  
		    // Bubble sort by ascending answer id: each pass moves the largest remaining id to the
		    // end, so ids 7, 3, 5 become 3, 5, 7.
		    for ( int h = 0 ; h < listForAnswer.size() - j - 1 ; h++){
		       if (listForAnswer.get(h).getAnswerId() > listForAnswer.get(h+1).getAnswerId()){ 
		    	   Answer answer = listForAnswer.get(h);  
		    	   listForAnswer.set(h,listForAnswer.get(h+1));  
		    	   listForAnswer.set(h+1,answer);  
		       }   
		    }   
		}
		// Only four boxes exist, so answers past the fourth are sorted but not shown.
		for (int k = 0; k < listForAnswer.size() && k < 4; k++) {
			setCheckBoxText(listForAnswer.get(k),options,k);
		}
	}

	private void setCheckBoxText(Answer answer, String[] options, int i) {
		// Position 0 to 3 picks the box; the option text is padded with a newline on each side.
		switch(i){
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
		// 判断是否正确答案
		if (answer.getIsCorrect() == 1) {
			result[i] = true;
			int[] drawableIds = {R.drawable.a,R.drawable.b,R.drawable.c,R.drawable.d};
			// The rows of buttonDrawables run A to D, so the match falls at j equal to i and
			// records that position's letter; a correct answer at i 2 sets correctAns[2] to C.
			for (int j = 0; j < buttonDrawables.length; j++) {
				if(buttonDrawables[i][0]==drawableIds[j]){
					correctAns[j] = options[j];
				}
			}
		} else {
			result[i] = false;
		}		
	}

	
	
	/**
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
		// Only the held Question changes here; nothing is written to the database.
		question.setIsCollection(isCollection);
	}

	public ToTitle  getToTitle(){
		return new ToTitle();
	}
	/**
	 * 把回答正确的题型回写到数据库
	 */
	private void doRight(){
		// Sets wrong_or_calibration to 2 on the t_question_exam rows with this question's id.
		String where = "question_id=?";
		String[]whereValue = {String.valueOf(question.getQuestionId())};
		ContentValues values = new ContentValues();
		values.put("wrong_or_calibration", 2);
		managerDBHelper.update("t_question_exam", where, whereValue,values);
	}
	public MultiSelectLog getMultiSelectLog() {
		// Returns null until submit has been pressed at least once; after that, is_right is 1 if
		// the last submit was right and 0 otherwise.
		if(ifDo){
		MultiSelectLog multiSelectLog = new MultiSelectLog();
		multiSelectLog.setIs_right(ifDoWrong==0 ? 1:0);
		multiSelectLog.setQuestion_id(question.getQuestionId());
			return multiSelectLog;
		}else {
			return null;
		}
	}
}
