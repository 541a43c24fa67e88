// Stand-in for the platform class com.ulcjava.testframework.operator.ULCFrameOperator.
package com.ulcjava.testframework.operator;

public class ULCFrameOperator {
}
