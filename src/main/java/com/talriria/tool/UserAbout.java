package com.talriria.tool;

public class UserAbout extends MainItem {
}
