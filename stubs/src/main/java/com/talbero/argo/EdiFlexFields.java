// Stand-in for the platform class com.talbero.argo.EdiFlexFields.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * Unit flex fields of an EDI message. Plain values, no schema.
 */
public class EdiFlexFields extends XmlAnyTypeImpl {
    private String _unitFlexString01;
    public String getUnitFlexString01() {
        return _unitFlexString01;
    }
    public void setUnitFlexString01(String inValue) {
        _unitFlexString01 = inValue;
    }
    private String _unitFlexString02;
    public String getUnitFlexString02() {
        return _unitFlexString02;
    }
    public void setUnitFlexString02(String inValue) {
        _unitFlexString02 = inValue;
    }
    private String _unitFlexString03;
    public String getUnitFlexString03() {
        return _unitFlexString03;
    }
    public void setUnitFlexString03(String inValue) {
        _unitFlexString03 = inValue;
    }
    private String _unitFlexString04;
    public String getUnitFlexString04() {
        return _unitFlexString04;
    }
    public void setUnitFlexString04(String inValue) {
        _unitFlexString04 = inValue;
    }
    private String _unitFlexString05;
    public String getUnitFlexString05() {
        return _unitFlexString05;
    }
    public void setUnitFlexString05(String inValue) {
        _unitFlexString05 = inValue;
    }
    private String _unitFlexString06;
    public String getUnitFlexString06() {
        return _unitFlexString06;
    }
    public void setUnitFlexString06(String inValue) {
        _unitFlexString06 = inValue;
    }
    private String _unitFlexString07;
    public String getUnitFlexString07() {
        return _unitFlexString07;
    }
    public void setUnitFlexString07(String inValue) {
        _unitFlexString07 = inValue;
    }
    private String _unitFlexString08;
    public String getUnitFlexString08() {
        return _unitFlexString08;
    }
    public void setUnitFlexString08(String inValue) {
        _unitFlexString08 = inValue;
    }
    private String _unitFlexString09;
    public String getUnitFlexString09() {
        return _unitFlexString09;
    }
    public void setUnitFlexString09(String inValue) {
        _unitFlexString09 = inValue;
    }
    private String _unitFlexString10;
    public String getUnitFlexString10() {
        return _unitFlexString10;
    }
    public void setUnitFlexString10(String inValue) {
        _unitFlexString10 = inValue;
    }
    private String _unitFlexString11;
    public String getUnitFlexString11() {
        return _unitFlexString11;
    }
    public void setUnitFlexString11(String inValue) {
        _unitFlexString11 = inValue;
    }
    private String _unitFlexString12;
    public String getUnitFlexString12() {
        return _unitFlexString12;
    }
    public void setUnitFlexString12(String inValue) {
        _unitFlexString12 = inValue;
    }
    private String _unitFlexString13;
    public String getUnitFlexString13() {
        return _unitFlexString13;
    }
    public void setUnitFlexString13(String inValue) {
        _unitFlexString13 = inValue;
    }
    private String _unitFlexString14;
    public String getUnitFlexString14() {
        return _unitFlexString14;
    }
    public void setUnitFlexString14(String inValue) {
        _unitFlexString14 = inValue;
    }
    private String _unitFlexString15;
    public String getUnitFlexString15() {
        return _unitFlexString15;
    }
    public void setUnitFlexString15(String inValue) {
        _unitFlexString15 = inValue;
    }
    private String _ufvFlexString01;
    public String getUfvFlexString01() {
        return _ufvFlexString01;
    }
    public void setUfvFlexString01(String inValue) {
        _ufvFlexString01 = inValue;
    }
    private String _ufvFlexString02;
    public String getUfvFlexString02() {
        return _ufvFlexString02;
    }
    public void setUfvFlexString02(String inValue) {
        _ufvFlexString02 = inValue;
    }
    private String _ufvFlexString03;
    public String getUfvFlexString03() {
        return _ufvFlexString03;
    }
    public void setUfvFlexString03(String inValue) {
        _ufvFlexString03 = inValue;
    }
    private String _ufvFlexString04;
    public String getUfvFlexString04() {
        return _ufvFlexString04;
    }
    public void setUfvFlexString04(String inValue) {
        _ufvFlexString04 = inValue;
    }
    private String _ufvFlexString05;
    public String getUfvFlexString05() {
        return _ufvFlexString05;
    }
    public void setUfvFlexString05(String inValue) {
        _ufvFlexString05 = inValue;
    }
    private String _ufvFlexString06;
    public String getUfvFlexString06() {
        return _ufvFlexString06;
    }
    public void setUfvFlexString06(String inValue) {
        _ufvFlexString06 = inValue;
    }
    private String _ufvFlexString07;
    public String getUfvFlexString07() {
        return _ufvFlexString07;
    }
    public void setUfvFlexString07(String inValue) {
        _ufvFlexString07 = inValue;
    }
    private String _ufvFlexString08;
    public String getUfvFlexString08() {
        return _ufvFlexString08;
    }
    public void setUfvFlexString08(String inValue) {
        _ufvFlexString08 = inValue;
    }
    private String _ufvFlexString09;
    public String getUfvFlexString09() {
        return _ufvFlexString09;
    }
    public void setUfvFlexString09(String inValue) {
        _ufvFlexString09 = inValue;
    }
    private String _ufvFlexString10;
    public String getUfvFlexString10() {
        return _ufvFlexString10;
    }
    public void setUfvFlexString10(String inValue) {
        _ufvFlexString10 = inValue;
    }
    private Object _ufvFlexDate01;
    public Object getUfvFlexDate01() {
        return _ufvFlexDate01;
    }
    public void setUfvFlexDate01(Object inValue) {
        _ufvFlexDate01 = inValue;
    }
    private Object _ufvFlexDate02;
    public Object getUfvFlexDate02() {
        return _ufvFlexDate02;
    }
    public void setUfvFlexDate02(Object inValue) {
        _ufvFlexDate02 = inValue;
    }
    private Object _ufvFlexDate03;
    public Object getUfvFlexDate03() {
        return _ufvFlexDate03;
    }
    public void setUfvFlexDate03(Object inValue) {
        _ufvFlexDate03 = inValue;
    }
    private Object _ufvFlexDate04;
    public Object getUfvFlexDate04() {
        return _ufvFlexDate04;
    }
    public void setUfvFlexDate04(Object inValue) {
        _ufvFlexDate04 = inValue;
    }
    private Object _ufvFlexDate05;
    public Object getUfvFlexDate05() {
        return _ufvFlexDate05;
    }
    public void setUfvFlexDate05(Object inValue) {
        _ufvFlexDate05 = inValue;
    }
    private Object _ufvFlexDate06;
    public Object getUfvFlexDate06() {
        return _ufvFlexDate06;
    }
    public void setUfvFlexDate06(Object inValue) {
        _ufvFlexDate06 = inValue;
    }
    private Object _ufvFlexDate07;
    public Object getUfvFlexDate07() {
        return _ufvFlexDate07;
    }
    public void setUfvFlexDate07(Object inValue) {
        _ufvFlexDate07 = inValue;
    }
    private Object _ufvFlexDate08;
    public Object getUfvFlexDate08() {
        return _ufvFlexDate08;
    }
    public void setUfvFlexDate08(Object inValue) {
        _ufvFlexDate08 = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
