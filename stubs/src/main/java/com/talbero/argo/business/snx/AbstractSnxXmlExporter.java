// Stand-in for the platform class com.talbero.argo.business.snx.AbstractSnxXmlExporter.
package com.talbero.argo.business.snx;

import com.talbero.argo.business.api.ArgoServicesUtils;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.ValueObject;
import org.jdom.Element;
import org.jdom.Namespace;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Exports entities as SNX elements from one values query: the subclass names the fields
 * (createScalarQuery) and builds one element per row (createOneEntityElement), reading the row
 * through getProperty.
 */
public abstract class AbstractSnxXmlExporter implements IEntityXmlExporter {

    protected final Map _translations;
    protected final Namespace _namespace;
    private Serializable[] _primaryKeys;
    private PredicateIntf _filter;
    private QueryResult _result;
    private Serializable[] _exportedKeys;
    private int _row;

    protected AbstractSnxXmlExporter(Map inTranslations, Namespace inNamespace) {
        _translations = inTranslations;
        _namespace = inNamespace == null ? Namespace.NO_NAMESPACE : inNamespace;
    }

    protected abstract DomainQuery createScalarQuery();

    protected abstract Element createOneEntityElement();

    public void setPrimaryKeys(Serializable[] inPrimaryKeys) {
        _primaryKeys = inPrimaryKeys;
        _filter = null;
    }

    /** Exports the entities the predicate selects (all of them when it is null). */
    public void setPrimaryKeysViaFilter(PredicateIntf inFilter) {
        _filter = inFilter;
        _primaryKeys = null;
    }

    public Iterator<Element> getElementIterator() {
        DomainQuery dq = createScalarQuery();
        if (_primaryKeys != null) {
            Disjunction keys = PredicateFactory.disjunction();
            for (Serializable key : _primaryKeys) {
                keys.add(PredicateFactory.pkEq(key));
            }
            dq.addDqPredicate(keys);
        } else if (_filter != null) {
            dq.addDqPredicate(_filter);
        }
        List<Element> elements = new ArrayList<Element>();
        _result = HibernateApi.getInstance().findValuesByDomainQuery(dq);
        _exportedKeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(dq);
        for (_row = 0; _row < _result.getCurrentResultCount(); _row++) {
            elements.add(createOneEntityElement());
        }
        return elements.iterator();
    }

    /** The keys of the entities the last getElementIterator exported (null before it ran). */
    public Serializable[] getPrimaryKeysOfExportedEntities() {
        return _exportedKeys;
    }

    /** The current row's value of the field. */
    protected Object getProperty(MetafieldId inField) {
        return _result.getValue(_row, inField);
    }

    protected boolean isNonNull(MetafieldId inField) {
        return getProperty(inField) != null;
    }

    /** The value as the translations map of the field renders it, else the value itself. */
    protected String getTranslateValue(String inValue, MetafieldId inField) {
        Object map = _translations == null ? null : _translations.get(inField);
        Object translated = map instanceof Map ? ((Map) map).get(inValue) : null;
        return translated != null ? translated.toString() : inValue;
    }

    protected Element createElement(String inName) {
        return new Element(inName, _namespace);
    }

    protected void setAttribute(Element inElement, String inName, Object inValue) {
        inElement.setAttribute(inName, toXmlString(inValue));
    }

    protected void setOptionalAttribute(Element inElement, String inName, Object inValue) {
        if (inValue != null) {
            setAttribute(inElement, inName, inValue);
        }
    }

    protected void setAttributeFromField(Element inElement, String inName, MetafieldId inField) {
        setAttribute(inElement, inName, getProperty(inField));
    }

    protected void setOptionalAttributeFromField(Element inElement, String inName, MetafieldId inField) {
        setOptionalAttribute(inElement, inName, getProperty(inField));
    }

    protected void setElementValue(Element inElement, Object inValue) {
        if (inValue != null) {
            inElement.setText(toXmlString(inValue));
        }
    }

    /** Adds a "flags" element with one "flag" (hold id) per hold in force on the entity. */
    protected void appendFlagsElement(Element inParent, Serviceable inEntity) {
        ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
        Element flags = createElement("flags");
        for (Object hold : ArgoServicesUtils.createVosForImpediments(sm.getImpedimentsForEntity(inEntity))) {
            Element flag = createElement("flag");
            flag.setAttribute("hold-id", String.valueOf(((ValueObject) hold).getFieldValue(ArgoServicesUtils.FLGTYP_ID)));
            flags.addContent(flag);
        }
        if (!flags.getChildren().isEmpty()) {
            inParent.addContent(flags);
        }
    }

    /** An enum by its key, a date as yyyy-MM-dd'T'HH:mm:ss, anything else by toString(); null as "". */
    static String toXmlString(Object inValue) {
        if (inValue == null) {
            return "";
        }
        if (inValue instanceof AtomizedEnum) {
            return ((AtomizedEnum) inValue).getKey();
        }
        if (inValue instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format((Date) inValue);
        }
        return inValue.toString();
    }
}
