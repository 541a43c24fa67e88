// Stand-in for the platform class com.ulcjava.testframework.operator.ULCAbstractButtonOperator.
package com.ulcjava.testframework.operator;

public class ULCAbstractButtonOperator {
}
