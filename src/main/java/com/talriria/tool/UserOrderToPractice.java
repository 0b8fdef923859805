package com.talriria.tool;

public class UserOrderToPractice extends User {
}
