// Stand-in for the platform class com.ulcjava.testframework.operator.ULCComboBoxOperator.
package com.ulcjava.testframework.operator;

public class ULCComboBoxOperator {
}
