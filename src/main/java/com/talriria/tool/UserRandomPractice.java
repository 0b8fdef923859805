package com.talriria.tool;

public class UserRandomPractice extends User {
}
