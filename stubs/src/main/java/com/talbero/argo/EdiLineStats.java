// Stand-in for the platform class com.talbero.argo.EdiLineStats.
package com.talbero.argo;

import com.talbero.argo.util.XmlUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.impl.values.XmlAnyTypeImpl;

/**
 * Statistics of one line. Plain values, no schema.
 */
public class EdiLineStats extends XmlAnyTypeImpl {
    private String _lineId;
    public String getLineId() {
        return _lineId;
    }
    public void setLineId(String inValue) {
        _lineId = inValue;
    }
    private final List<EdiLineStatsCnt> _ediLineStatsCnt = new ArrayList<EdiLineStatsCnt>();
    public EdiLineStatsCnt[] getEdiLineStatsCntArray() {
        return _ediLineStatsCnt.toArray(new EdiLineStatsCnt[_ediLineStatsCnt.size()]);
    }
    public EdiLineStatsCnt addNewEdiLineStatsCnt() {
        EdiLineStatsCnt v = new EdiLineStatsCnt();
        _ediLineStatsCnt.add(v);
        return v;
    }
    public String xmlText() {
        return XmlUtil.beanXmlText(this);
    }
}
