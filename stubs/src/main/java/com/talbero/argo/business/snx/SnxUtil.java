// Stand-in for the platform class com.talbero.argo.business.snx.SnxUtil.
package com.talbero.argo.business.snx;

import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.util.BizFailure;
import org.jdom.Element;

import java.io.Serializable;
import java.util.Iterator;

/**
 * SNX export by entity name. The exporter of an entity is the bean "snxExporter" + entity name
 * (e.g. snxExporterShipBinModel), which should be a prototype since an exporter holds its keys.
 */
public final class SnxUtil {

    private SnxUtil() {
    }

    public static IEntityXmlExporter getSnxExporterForEntity(String inEntityName) {
        String bean = "snxExporter" + inEntityName;
        if (!Roastery.getBeanFactory().containsBean(bean)) {
            throw BizFailure.create("No SNX exporter (bean " + bean + ") for entity " + inEntityName);
        }
        return (IEntityXmlExporter) Roastery.getBean(bean);
    }

    /** An "snx" element holding the elements of the entities of the keys. */
    public static Element getSnxExport(String inEntityName, Serializable[] inPrimaryKeys) {
        IEntityXmlExporter exporter = getSnxExporterForEntity(inEntityName);
        exporter.setPrimaryKeys(inPrimaryKeys);
        Element snx = new Element("snx", XmlUtil.ARGO_NAMESPACE);
        for (Iterator<Element> it = exporter.getElementIterator(); it.hasNext(); ) {
            snx.addContent(it.next());
        }
        return snx;
    }
}
