// Stand-in for the platform class com.talbero.argo.business.snx.AbstractReflectingHydratingXmlExporter.
package com.talbero.argo.business.snx;

import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import org.hibernate.metadata.ClassMetadata;
import org.jdom.Element;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Exports loaded entities, every field as an attribute: each row of the field map is {field id,
 * attribute name (null: not exported), optional name of a getter to apply to the value}.
 */
public abstract class AbstractReflectingHydratingXmlExporter implements IEntityXmlExporter {

    private final String _entityName;
    private final String[][] _fieldMap;
    private Serializable[] _primaryKeys = new Serializable[0];

    protected AbstractReflectingHydratingXmlExporter(String inEntityName, String[][] inFieldMap) {
        _entityName = inEntityName;
        _fieldMap = inFieldMap;
    }

    public abstract Element createEntityElement(HibernatingEntity inEntity);

    public void setPrimaryKeys(Serializable[] inPrimaryKeys) {
        _primaryKeys = inPrimaryKeys;
    }

    public Iterator<Element> getElementIterator() {
        List<Element> elements = new ArrayList<Element>();
        for (Serializable key : _primaryKeys) {
            HibernatingEntity entity = (HibernatingEntity) HibernateApi.getInstance().getUniqueEntityByDomainQuery(
                    QueryUtils.createDomainQuery(_entityName).addDqPredicate(PredicateFactory.pkEq(key)));
            if (entity != null) {
                Element element = createEntityElement(entity);
                if (element.getAttribute("id") == null && entity.getNaturalKeyField() != null) {
                    element.setAttribute("id", String.valueOf(entity.getFieldValue(entity.getNaturalKeyField())));
                }
                elements.add(element);
            }
        }
        return elements.iterator();
    }

    protected Element createElement(String inName) {
        return new Element(inName, XmlUtil.ARGO_NAMESPACE);
    }

    /**
     * Sets one attribute per field of the entity that has a value, named as the field without its
     * lower-case prefix (vesDocumentationNbr: documentationNbr); a row of the field map renames the
     * field (or a field path) or, with a null name, drops it. Collections are not written; an entity
     * value is written by its natural key (else its primary key).
     */
    protected void generateEntityElement(Element inOutElement, HibernatingEntity inEntity) {
        Set<String> mapped = new HashSet<String>();
        for (String[] row : _fieldMap) {
            mapped.add(row[0]);
            if (row.length >= 2 && row[1] != null) {
                setFieldAttribute(inOutElement, inEntity, row[0], row[1], row.length > 2 ? row[2] : null);
            }
        }
        ClassMetadata metadata = HiberCache.getClassMetadata(inEntity.getEntityName());
        for (String property : metadata.getPropertyNames()) {
            if (!mapped.contains(property) && !metadata.getPropertyType(property).isCollectionType()) {
                int prefix = 0;
                while (prefix < property.length() - 1 && !Character.isUpperCase(property.charAt(prefix))) {
                    prefix++;
                }
                String name = Character.toLowerCase(property.charAt(prefix)) + property.substring(prefix + 1);
                setFieldAttribute(inOutElement, inEntity, property, name, null);
            }
        }
    }

    private static void setFieldAttribute(Element inOutElement, HibernatingEntity inEntity, String inFieldId, String inName, String inGetter) {
        Object value;
        try {
            value = inEntity.getFieldValue(MetafieldIdFactory.valueOf(inFieldId));
        } catch (IllegalArgumentException e) {
            return; // the map serves several entities: a field this one lacks is not its own
        }
        try {
            if (value != null && inGetter != null) {
                value = value.getClass().getMethod(inGetter).invoke(value);
            }
        } catch (Exception e) {
            throw BizFailure.wrap(e);
        }
        if (value instanceof Entity) {
            Entity related = (Entity) value;
            Object id = related.getNaturalKeyField() == null ? null : related.getFieldValue(related.getNaturalKeyField());
            value = id != null ? id : related.getPrimaryKey();
        }
        if (value != null) {
            inOutElement.setAttribute(inName, AbstractSnxXmlExporter.toXmlString(value));
        }
    }
}
