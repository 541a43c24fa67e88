// Stand-in for the platform class com.ulcjava.testframework.operator.ULCCheckBoxOperator.
package com.ulcjava.testframework.operator;

public class ULCCheckBoxOperator {
}
