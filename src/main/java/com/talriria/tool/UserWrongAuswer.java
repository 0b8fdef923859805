package com.talriria.tool;

public class UserWrongAuswer extends User {
}
