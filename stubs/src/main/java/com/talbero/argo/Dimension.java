// Stand-in for the platform class com.talbero.argo.Dimension.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * Out-of-gauge dimensions. Plain values, no schema.
 */
public class Dimension extends XmlAnyTypeImpl {
    private String _front;
    public String getFront() {
        return _front;
    }
    public void setFront(String inValue) {
        _front = inValue;
    }
    private String _frontUnit;
    public String getFrontUnit() {
        return _frontUnit;
    }
    public void setFrontUnit(String inValue) {
        _frontUnit = inValue;
    }
    private String _back;
    public String getBack() {
        return _back;
    }
    public void setBack(String inValue) {
        _back = inValue;
    }
    private String _backUnit;
    public String getBackUnit() {
        return _backUnit;
    }
    public void setBackUnit(String inValue) {
        _backUnit = inValue;
    }
    private String _left;
    public String getLeft() {
        return _left;
    }
    public void setLeft(String inValue) {
        _left = inValue;
    }
    private String _leftUnit;
    public String getLeftUnit() {
        return _leftUnit;
    }
    public void setLeftUnit(String inValue) {
        _leftUnit = inValue;
    }
    private String _right;
    public String getRight() {
        return _right;
    }
    public void setRight(String inValue) {
        _right = inValue;
    }
    private String _rightUnit;
    public String getRightUnit() {
        return _rightUnit;
    }
    public void setRightUnit(String inValue) {
        _rightUnit = inValue;
    }
    private String _top;
    public String getTop() {
        return _top;
    }
    public void setTop(String inValue) {
        _top = inValue;
    }
    private String _topUnit;
    public String getTopUnit() {
        return _topUnit;
    }
    public void setTopUnit(String inValue) {
        _topUnit = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
