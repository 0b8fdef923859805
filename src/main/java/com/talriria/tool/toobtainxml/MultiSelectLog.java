package com.talriria.tool.toobtainxml;

/**
 * 多选题的作答记录:整题做对为1,做错为0,上传时作为is_correct
 */
public class MultiSelectLog extends AnswerLog {

    public int getIs_right() {
        return is_correct;
    }

    public void setIs_right(int is_right) {
        this.is_correct = is_right;
    }

}
