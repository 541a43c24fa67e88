// Stand-in for the platform class com.ulcjava.testframework.operator.ULCTextFieldOperator.
package com.ulcjava.testframework.operator;

public class ULCTextFieldOperator {
}
