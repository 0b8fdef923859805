package com.talriria.tool;

public class UserMainListview extends MainItem {
}
