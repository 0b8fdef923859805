package com.talriria.tool.BaseAdapter;

import com.talriria.tool.MainItem;

/**
 * 查询结果列表的一行:题目和右侧图标
 */
public class QuestionItem extends MainItem {
}
