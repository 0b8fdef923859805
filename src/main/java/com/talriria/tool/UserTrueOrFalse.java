package com.talriria.tool;

public class UserTrueOrFalse extends User {
}
