// Stand-in for the platform class com.ulcjava.testframework.operator.ULCDialogOperator.
package com.ulcjava.testframework.operator;

public class ULCDialogOperator {
}
