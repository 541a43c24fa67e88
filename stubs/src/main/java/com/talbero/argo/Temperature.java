// Stand-in for the platform class com.talbero.argo.Temperature.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * Temperature requirements. Plain values, no schema.
 */
public class Temperature extends XmlAnyTypeImpl {
    private String _preferredTemperature;
    public String getPreferredTemperature() {
        return _preferredTemperature;
    }
    public void setPreferredTemperature(String inValue) {
        _preferredTemperature = inValue;
    }
    private String _preferredTemperatureUnit;
    public String getPreferredTemperatureUnit() {
        return _preferredTemperatureUnit;
    }
    public void setPreferredTemperatureUnit(String inValue) {
        _preferredTemperatureUnit = inValue;
    }
    private String _minTemperature;
    public String getMinTemperature() {
        return _minTemperature;
    }
    public void setMinTemperature(String inValue) {
        _minTemperature = inValue;
    }
    private String _minTemperatureUnit;
    public String getMinTemperatureUnit() {
        return _minTemperatureUnit;
    }
    public void setMinTemperatureUnit(String inValue) {
        _minTemperatureUnit = inValue;
    }
    private String _maxTemperature;
    public String getMaxTemperature() {
        return _maxTemperature;
    }
    public void setMaxTemperature(String inValue) {
        _maxTemperature = inValue;
    }
    private String _maxTemperatureUnit;
    public String getMaxTemperatureUnit() {
        return _maxTemperatureUnit;
    }
    public void setMaxTemperatureUnit(String inValue) {
        _maxTemperatureUnit = inValue;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
