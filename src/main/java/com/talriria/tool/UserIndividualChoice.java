package com.talriria.tool;

public class UserIndividualChoice extends User {
}
