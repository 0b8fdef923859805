package com.talriria.tool.toobtainxml;

/**
 * 上传到服务器的一条作答记录
 */
public class AnswerLog {

    public String user_id;

    public int question_id;

    public int answer_id;

    public int is_correct;

    public int is_first_answer;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public int getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(int answer_id) {
        this.answer_id = answer_id;
    }

    public int getIs_correct() {
        return is_correct;
    }

    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }

    public int getIs_first_answer() {
        return is_first_answer;
    }

    public void setIs_first_answer(int is_first_answer) {
        this.is_first_answer = is_first_answer;
    }

}
