/*
 * Shows one multiple-choice question from the wrong-answer set as four independent check boxes,
 * and grades the whole selection when the submit button is pressed. The question is kept in the
 * argument bundle under "question", so onCreate can read it back after the system recreates the
 * fragment. showData copies the answers into listForAnswer and, through setCheckBoxText, fills
 * boxes A to D. It also records in result which boxes hold correct answers and collects their
 * letters in correctAns for the label. The submit handler compares every box against result,
 * updates the database on a full match, and leaves the outcome in ifDo and ifDoWrong for
 * getMultiSelectLog.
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

@SuppressLint("ValidFragment")
public class MultiSelectForWrong extends Fragment{
	
	private CheckBox checkboxFirstChapter,checkbox1FirstChapter,checkbox2FirstChapter,checkbox3FirstChapter;
	private TextView correctAnswerC,parsing, typeName, theTitle;
	private ImageView isRight;
	/**
	 * Only indexes 0 to 3 are written, one per filled box. A box left unfilled stays false, so
	 * leaving it unchecked counts as a match.
	 */
	private boolean[] result = new boolean[10];//判断该选项是否为正确答案
	private int [][]abcd = null;
	private List<Answer> listForAnswer = new ArrayList<Answer>();
	/**
	 * Holds the letter of each correct box, or an empty string. They are joined in A to D order
	 * for the label, so correct boxes A and C show "正确答案:AC".
	 */
	private String[] correctAns={"","","",""};
	/**
	 * ifDo becomes true on the first submit and stays true. ifDoWrong holds the latest submit's
	 * result: 0 after a full match, 1 otherwise.
	 */
	private boolean ifDo = false;
	private int ifDoWrong = 0;
	private Button submitF;
	private ManagerDBHelper managerDBHelper;
	private Question question;
	
	private boolean remindsetAnswer;
	private SharedPreferences share;
	
	//系统重建页面时使用,题目从参数中取回
	public MultiSelectForWrong() {
	}

	public MultiSelectForWrong(Context context, Question question) {
		this.question=question;
		// Storing the question in the arguments bundle lets onCreate recover it when the system
		// recreates the fragment with the no-argument constructor.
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
    	  View view = inflater.inflate(R.layout.main_thefirstchapter_fragment, container, false);
    	  managerDBHelper = new ManagerDBHelper(getActivity());//数据库工具类获取
    	  submitF = (Button)view.findViewById(R.id.submit_f);
    	  submitF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isRight is assigned further down in onCreateView. That works because a click can
				// only arrive after onCreateView has returned.
				ifDo = true;
				isRight.setVisibility(View.VISIBLE);
				// The answer counts as right only when all four boxes match: every correct box
				// checked and every other box unchecked. With correct boxes A and C, checking only
				// A fails because box C differs.
				if((checkboxFirstChapter.isChecked( )==result[0])&&(checkbox1FirstChapter.isChecked( )==result[1])
						&&(checkbox2FirstChapter.isChecked( )==result[2])&&(checkbox3FirstChapter.isChecked( )==result[3])){
					isRight.setImageResource(R.drawable.ic_answer_right);
					// This database update runs again on every right submit.
					doRight(); 
					ifDoWrong = 0;
				}else{
					isRight.setImageResource(R.drawable.ic_answer_wrong);
					ifDoWrong = 1;
				}
			}
		});
    	  correctAnswerC = (TextView)view.findViewById(R.id.correct_answer_c);
    	  typeName = (TextView) view.findViewById(R.id.questiontype_c);
	   	  theTitle = (TextView) view.findViewById(R.id.title_c);
	   	  isRight = (ImageView)view.findViewById(R.id.dui_or_cuo);
    	  abcd = new int [][]{{R.drawable.a,R.drawable.aa},{R.drawable.b,R.drawable.bb},{R.drawable.c,R.drawable.cc},
					{R.drawable.d,R.drawable.dd},};//abcd四个选项打勾方块的资源id
		  share = getActivity().getSharedPreferences("configurationfile", Context.MODE_PRIVATE);	
	      remindsetAnswer = share.getBoolean("setup_answer", false);//根据配置文件决定是否显示答案	      
    	  checkboxFirstChapter = (CheckBox) view.findViewById(R.id.checkBox_diyizhang);
	      checkbox1FirstChapter = (CheckBox) view.findViewById(R.id.checkBox1_diyizhang);
	      checkbox2FirstChapter = (CheckBox) view.findViewById(R.id.checkBox2_diyizhang);
	      checkbox3FirstChapter = (CheckBox) view.findViewById(R.id.checkBox3_diyizhang);    
	      // initCheckBox needs abcd, loaded just above, and the four boxes. showData needs the
	      // text views, so this order matters.
	      initCheckBox();
	      parsing = (TextView) view.findViewById(R.id.parsing);
	 		parsing.setText(question.getQuestionSolution());
	      
	      showData();  
	   return view;  
    }
    
    /*
     * 该方法改变选项图标的状态
     */
  	private void initCheckBox(){
  		checkboxFirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkboxFirstChapter.setButtonDrawable(abcd[0][1]);//被选中的状态
			    }
				if(!isChecked){
					checkboxFirstChapter.setButtonDrawable(abcd[0][0]);//未被选中的状态
				}
			}
		});
				
		checkbox1FirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox1FirstChapter.setButtonDrawable(abcd[1][1]);//被选中的状态
			    }
				if(!isChecked){
					checkbox1FirstChapter.setButtonDrawable(abcd[1][0]);//未被选中的状态
				}
			}
		});
				
		checkbox2FirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox2FirstChapter.setButtonDrawable(abcd[2][1]);//被选中的状态
			    }
				if(!isChecked){
					checkbox2FirstChapter.setButtonDrawable(abcd[2][0]);//未被选中的状态
				}
			}
		});
				
		checkbox3FirstChapter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					checkbox3FirstChapter.setButtonDrawable(abcd[3][1]);//被选中的状态
			    }
				if(!isChecked){
					checkbox3FirstChapter.setButtonDrawable(abcd[3][0]);//未被选中的状态
				}
			}
		});
  	}
  	
  	//设置题型、题目名称、选项和正确答案
  	private void showData() {
		typeName.setText("\t多选题");		
		theTitle.setText("\n"+"\t"+question.getQuestionName()+"\n");
		Set<Answer> answers=question.getSet();
		Iterator<Answer> iAnswer=answers.iterator();
		int i=0;
		String[] options = new String[]{"A","B","C","D","E"};
		//页面重建时重新填入选项
		listForAnswer.clear();
		while(iAnswer.hasNext()){
			Answer answer=iAnswer.next();
			answer.setQuestionId(question.getQuestionId());
			listForAnswer.add(answer);
			if(remindsetAnswer){
				setCheckBoxText(answer,options,i);//按读取顺序设置选项内容
			}else{
				// In sorted mode the fill waits for the last answer so the sort sees every answer.
				// An empty set fills nothing and the label shows just "正确答案:".
				if(!iAnswer.hasNext()){
					setCheckBoxText(options);//排序后设置选项内容
				}
			}
			i++;
			// There are only four boxes: in set order only the first four answers are read; sorted,
			// every answer is read and the four lowest ids are shown.
			if(i>=4 && remindsetAnswer){
				break;
			}
		}
		correctAnswerC.setText("正确答案:"+correctAns[0]+correctAns[1]+correctAns[2]+correctAns[3]);
  	}
	
  	//首先对应选项排序，然后再设置内容
	private void setCheckBoxText(String[] options){
		//冒泡排序
		for(int j=0;j<listForAnswer.size();j++){
			for(int h=0;h<listForAnswer.size()-j-1;h++){
				// Ascending by answerId. Swapping only on strictly greater keeps equal ids in set
				// order. Ids 9, 2, 4 become 2, 4, 9 in boxes A, B and C.
				if(listForAnswer.get(h).getAnswerId()>listForAnswer.get(h+1).getAnswerId()){
					//互相换位置
					Answer answer=listForAnswer.get(h);
					listForAnswer.set(h, listForAnswer.get(h+1));
					listForAnswer.set(h+1, answer);
				}
			}
		}
		//进行设置显示每一个对应内容
		for(int k=0;k<listForAnswer.size() && k<4;k++){			
			setCheckBoxText(listForAnswer.get(k),options,k);
		}
	}
	
	private void setCheckBoxText(Answer answer,String[] options,int i) {
		// i is the box position: 0 to 3 fill A to D. Any other value sets no text, and the callers
		// stop at four.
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
		// Only an isCorrect of exactly 1 marks the box correct; any other value sets result[i] to
		// false.
		if(answer.getIsCorrect()==1){
			result[i]=true;
			int []drawableIds={R.drawable.a,R.drawable.b,R.drawable.c,
					R.drawable.d};
			// abcd[i][0] equals drawableIds[j] only when j is i, so this sets correctAns[i] to options[i];
			// for i = 2 that is "C".
			for(int j=0;j<abcd.length;j++){
				if(abcd[i][0]==drawableIds[j]){
					correctAns[j]=options[j];
				}
			}
		}else{
			result[i]=false;
		}
	}
	
	public Question getQuestion(){
		return question;
	}
	
	public void modifyQuestion(int isCollection){
		// Changes the collection flag on the question held here, the same object getQuestion
		// returns.
		question.setIsCollection(isCollection);
	}
	
	public ToTitle getToTitle(){
		// Returns a new default ToTitle on every call; nothing from this fragment is put into it.
		return new ToTitle();
	}
	
	private void doRight() {
		String selection="question_id=?";
		String[] selectionArgs={String.valueOf(question.getQuestionId())};
		// Writes 2 to wrong_or_calibration on the row whose question_id matches this question.
		managerDBHelper.updateTQuestion(selection, selectionArgs,"wrong_or_calibration",2);//"wrong_or_calibration",2数据库字段和对应值
	}
	
	//多选记录日志
	public MultiSelectLog getMultiSelectLog(){
		// Stays null until submit has been pressed at least once, so callers must handle null.
		// After that, is_right is 1 when the latest submit was a full match and 0 otherwise.
		MultiSelectLog multiSelectLog = null;
		if(ifDo){
			multiSelectLog = new MultiSelectLog();
			int is_right;
			if(ifDoWrong == 0){
				is_right = 1;
			}else{
				is_right = 0;
			}
			multiSelectLog.setIs_right(is_right);
			multiSelectLog.setQuestion_id(question.getQuestionId());
		}
		return multiSelectLog;		
	}
}
