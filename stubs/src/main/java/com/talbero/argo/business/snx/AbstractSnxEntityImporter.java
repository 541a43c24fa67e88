// Stand-in for the platform class com.talbero.argo.business.snx.AbstractSnxEntityImporter.
package com.talbero.argo.business.snx;

import com.talbero.argo.ArgoPropertyKeys;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoEdiUtils;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import org.jdom.Attribute;
import org.jdom.Element;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Imports one kind of SNX element into entities. Attribute texts become values through the
 * resolver registered for the target type, else as text, number, flag, date or enum key.
 */
public abstract class AbstractSnxEntityImporter {

    private String _identifier;

    public abstract void parseElement(Element inElement) throws BizViolation;

    public static BizViolation badReference(String inPropertyName, String inPropertyValue) {
        return BizViolation.create(ArgoPropertyKeys.REFERENCED_ENTITY_NOT_FOUND, null, inPropertyName, inPropertyValue);
    }

    public static BizViolation invalidValue(String inPropertyName, String inPropertyValue) {
        return BizViolation.create(ArgoPropertyKeys.SNX_EXPORT_WEBSERVICE_ERROR_INVALID_FIELD, null, inPropertyName, inPropertyValue);
    }

    /** A violation about the element being imported (named by its recorded identifier). */
    protected BizViolation genericViolation(String inMessage) {
        return BizViolation.create(ArgoPropertyKeys.INFO, null, (_identifier == null ? "" : _identifier + ": ") + inMessage);
    }

    /** Remembers the element's identifier (the attribute's value) for messages. */
    protected void recordIdentifier(Element inElement, String inAttribute) {
        _identifier = inAttribute + "=" + inElement.getAttributeValue(inAttribute);
    }

    protected void recordIdentifier(Element inElement, Map<String, String> inAttributes) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : inAttributes.entrySet()) {
            sb.append(sb.length() == 0 ? "" : ", ").append(e.getKey()).append('=').append(e.getValue());
        }
        _identifier = sb.toString();
    }

    protected Element getOptionalChildElement(Element inElement, String inName) {
        return inElement.getChild(inName, inElement.getNamespace());
    }

    protected Element getRequiredChildElement(Element inElement, String inName) throws BizViolation {
        Element child = getOptionalChildElement(inElement, inName);
        if (child == null) {
            throw BizViolation.create(ArgoPropertyKeys.MISSING_ELEMENT, null, inName);
        }
        return child;
    }

    protected List<Element> getRequiredChildrenElement(Element inElement, String inName) throws BizViolation {
        List<Element> children = inElement.getChildren(inName, inElement.getNamespace());
        if (children.isEmpty()) {
            throw BizViolation.create(ArgoPropertyKeys.MISSING_ELEMENT, null, inName);
        }
        return children;
    }

    protected String getRequiredAttributeStringValue(Element inElement, String inAttribute) throws BizViolation {
        String text = inElement.getAttributeValue(inAttribute);
        if (ArgoUtils.isEmpty(text)) {
            throw BizViolation.create(ArgoPropertyKeys.VALIDATION_REQUIRED_FIELD, null, inAttribute);
        }
        return text;
    }

    protected Object getRequiredAttributeValue(Element inElement, String inAttribute, Class inType) throws BizViolation {
        return convert(inAttribute, getRequiredAttributeStringValue(inElement, inAttribute), inType);
    }

    protected Object getOptionalAttributeValue(Element inElement, String inAttribute, Class inType, Object inDefault) throws BizViolation {
        String text = inElement.getAttributeValue(inAttribute);
        return ArgoUtils.isEmpty(text) ? inDefault : convert(inAttribute, text, inType);
    }

    protected void setOptionalProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField) throws BizViolation {
        setOptionalProperty(inElement, inAttribute, inEntity, inField, propertyType(inEntity, inField));
    }

    protected void setOptionalProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField, Class inType)
            throws BizViolation {
        String text = inElement.getAttributeValue(inAttribute);
        if (!ArgoUtils.isEmpty(text)) {
            inEntity.setFieldValue(inField, convert(inAttribute, text, inType));
        }
    }

    protected void setOptionalProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField,
                                       IPropertyResolver inResolver) throws BizViolation {
        String text = inElement.getAttributeValue(inAttribute);
        if (!ArgoUtils.isEmpty(text)) {
            inEntity.setFieldValue(inField, inResolver.resolve(inAttribute, text));
        }
    }

    protected void setRequiredProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField) throws BizViolation {
        setRequiredProperty(inElement, inAttribute, inEntity, inField, propertyType(inEntity, inField));
    }

    protected void setRequiredProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField, Class inType)
            throws BizViolation {
        inEntity.setFieldValue(inField, getRequiredAttributeValue(inElement, inAttribute, inType));
    }

    protected void setOptionalStringProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField) throws BizViolation {
        setOptionalProperty(inElement, inAttribute, inEntity, inField, String.class);
    }

    protected void setOptionalLongProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField) throws BizViolation {
        setOptionalProperty(inElement, inAttribute, inEntity, inField, Long.class);
    }

    protected void setOptionalDoubleProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField) throws BizViolation {
        setOptionalProperty(inElement, inAttribute, inEntity, inField, Double.class);
    }

    protected void setOptionalDateProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField) throws BizViolation {
        setOptionalProperty(inElement, inAttribute, inEntity, inField, Date.class);
    }

    protected void setOptionalBooleanProperty(Element inElement, String inAttribute, Entity inEntity, MetafieldId inField) throws BizViolation {
        setOptionalProperty(inElement, inAttribute, inEntity, inField, Boolean.class);
    }

    /** Each attribute of the child "custom-flex-fields" names a field of the entity and gives its text. */
    protected void parseCustomDynamicFlexFields(Entity inEntity, Element inElement) {
        Element flex = getOptionalChildElement(inElement, "custom-flex-fields");
        if (flex != null) {
            for (Object o : flex.getAttributes()) {
                Attribute a = (Attribute) o;
                inEntity.setFieldValue(MetafieldIdFactory.valueOf(a.getName()), a.getValue());
            }
        }
    }

    /** Applies the holds the child "flags" lists (each "flag" by its hold-id). */
    protected void parseFlagsElement(Element inElement, Serviceable inEntity) throws BizViolation {
        Element flags = getOptionalChildElement(inElement, "flags");
        if (flags != null) {
            ServicesManager sm = (ServicesManager) Roastery.getBean("servicesManager");
            for (Object o : flags.getChildren("flag", flags.getNamespace())) {
                sm.applyHold(((Element) o).getAttributeValue("hold-id"), inEntity, null, ((Element) o).getAttributeValue("note"), null);
            }
        }
    }

    /** The facility the message posts to: the posting context's, else the thread's. */
    protected Facility findFacilityForSnxMessage(EdiPostingContext inContext) {
        Facility fcy = inContext == null ? null : inContext.getFacility();
        return fcy != null ? fcy : ContextHelper.getThreadFacility();
    }

    protected void updateFacilityToEdiPostingContext(EdiPostingContext inContext, Facility inFacility) {
        if (inContext != null) {
            inContext.setFacility(inFacility);
            inContext.setTimeZone(inFacility == null ? null : inFacility.getTimeZone());
        }
    }

    private Object convert(String inAttribute, String inText, Class inType) throws BizViolation {
        IPropertyResolver resolver = ArgoUtils.getPropertyResolver(inType);
        if (resolver != null) {
            return resolver.resolve(inAttribute, inText);
        }
        try {
            if (inType == null || inType == String.class || inType == Object.class) {
                return inText;
            }
            if (inType == Long.class) {
                return Long.valueOf(inText.trim());
            }
            if (inType == Double.class) {
                return Double.valueOf(inText.trim());
            }
            if (inType == Boolean.class) {
                return Boolean.valueOf("true".equalsIgnoreCase(inText) || "Y".equalsIgnoreCase(inText));
            }
            if (inType == Date.class) {
                return ArgoEdiUtils.convertStringToDate(inText);
            }
        } catch (NumberFormatException e) {
            throw invalidValue(inAttribute, inText);
        } catch (BizFailure e) {
            throw invalidValue(inAttribute, inText);
        }
        if (AtomizedEnum.class.isAssignableFrom(inType)) {
            Object value = AtomizedEnum.getEnum(inType, inText);
            if (value == null) {
                throw invalidValue(inAttribute, inText);
            }
            return value;
        }
        Object found = Entity.class.isAssignableFrom(inType) ? findByNaturalKey(inType, inText) : null;
        if (found == null) {
            throw badReference(inAttribute, inText);
        }
        return found;
    }

    /** An entity without a resolver is the one whose natural key is the text (as the exporters write it). */
    private static Object findByNaturalKey(Class inType, String inText) {
        try {
            Entity prototype = (Entity) inType.newInstance();
            MetafieldId key = prototype.getNaturalKeyField();
            return key == null ? null : HibernateApi.getInstance().getUniqueEntityByDomainQuery(
                    QueryUtils.createDomainQuery(prototype.getEntityName()).addDqPredicate(PredicateFactory.eq(key, inText)));
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        }
    }

    private static Class propertyType(Entity inEntity, MetafieldId inField) {
        Class type = inEntity.getClass();
        try {
            for (String prop : inField.getFieldId().split("\\.")) { // a path "a.b": b's type on a's type
                type = type.getMethod("get" + Character.toUpperCase(prop.charAt(0)) + prop.substring(1)).getReturnType();
            }
            return type;
        } catch (NoSuchMethodException e) {
            return String.class;
        }
    }
}
