// Stand-in for the platform class com.talbero.argo.EdiVvFlexFields.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * Vessel visit flex fields of an EDI message. Plain values, no schema.
 */
public class EdiVvFlexFields extends XmlAnyTypeImpl {
    private String _vvFlexString01;
    public String getVvFlexString01() {
        return _vvFlexString01;
    }
    public void setVvFlexString01(String inValue) {
        _vvFlexString01 = inValue;
    }
    private String _vvFlexString02;
    public String getVvFlexString02() {
        return _vvFlexString02;
    }
    public void setVvFlexString02(String inValue) {
        _vvFlexString02 = inValue;
    }
    private String _vvFlexString03;
    public String getVvFlexString03() {
        return _vvFlexString03;
    }
    public void setVvFlexString03(String inValue) {
        _vvFlexString03 = inValue;
    }
    private String _vvFlexString04;
    public String getVvFlexString04() {
        return _vvFlexString04;
    }
    public void setVvFlexString04(String inValue) {
        _vvFlexString04 = inValue;
    }
    private String _vvFlexString05;
    public String getVvFlexString05() {
        return _vvFlexString05;
    }
    public void setVvFlexString05(String inValue) {
        _vvFlexString05 = inValue;
    }
    private String _vvFlexString06;
    public String getVvFlexString06() {
        return _vvFlexString06;
    }
    public void setVvFlexString06(String inValue) {
        _vvFlexString06 = inValue;
    }
    private String _vvFlexString07;
    public String getVvFlexString07() {
        return _vvFlexString07;
    }
    public void setVvFlexString07(String inValue) {
        _vvFlexString07 = inValue;
    }
    private String _vvFlexString08;
    public String getVvFlexString08() {
        return _vvFlexString08;
    }
    public void setVvFlexString08(String inValue) {
        _vvFlexString08 = inValue;
    }
    private Object _vvFlexDate01;
    public Object getVvFlexDate01() {
        return _vvFlexDate01;
    }
    public void setVvFlexDate01(Object inValue) {
        _vvFlexDate01 = inValue;
    }
    private Object _vvFlexDate02;
    public Object getVvFlexDate02() {
        return _vvFlexDate02;
    }
    public void setVvFlexDate02(Object inValue) {
        _vvFlexDate02 = inValue;
    }
    private Object _vvFlexDate03;
    public Object getVvFlexDate03() {
        return _vvFlexDate03;
    }
    public void setVvFlexDate03(Object inValue) {
        _vvFlexDate03 = inValue;
    }
    private Object _vvFlexDate04;
    public Object getVvFlexDate04() {
        return _vvFlexDate04;
    }
    public void setVvFlexDate04(Object inValue) {
        _vvFlexDate04 = inValue;
    }
    private Object _vvFlexDate05;
    public Object getVvFlexDate05() {
        return _vvFlexDate05;
    }
    public void setVvFlexDate05(Object inValue) {
        _vvFlexDate05 = inValue;
    }
    private Object _vvFlexDate06;
    public Object getVvFlexDate06() {
        return _vvFlexDate06;
    }
    public void setVvFlexDate06(Object inValue) {
        _vvFlexDate06 = inValue;
    }
    private Object _vvFlexDate07;
    public Object getVvFlexDate07() {
        return _vvFlexDate07;
    }
    public void setVvFlexDate07(Object inValue) {
        _vvFlexDate07 = inValue;
    }
    private Object _vvFlexDate08;
    public Object getVvFlexDate08() {
        return _vvFlexDate08;
    }
    public void setVvFlexDate08(Object inValue) {
        _vvFlexDate08 = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
