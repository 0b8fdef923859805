package com.talriria.tool.toobtainxml;

/**
 * 一道题的作答情况:是否做过、是否做错(1错0对)和得分
 */
public class ToTitle {

    public boolean ifDo;

    public int ifDoWrong;

    public double score;

    public boolean getIfDo() {
        return ifDo;
    }

    public void setIfDo(boolean ifDo) {
        this.ifDo = ifDo;
    }

    public int getIfDoWrong() {
        return ifDoWrong;
    }

    public void setIfDoWrong(int ifDoWrong) {
        this.ifDoWrong = ifDoWrong;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

}
