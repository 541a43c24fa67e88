// Stand-in for the platform class com.ulcjava.testframework.operator.ULCTableOperator.
package com.ulcjava.testframework.operator;

public class ULCTableOperator {
}
