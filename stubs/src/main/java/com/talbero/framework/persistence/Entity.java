// Stand-in for the platform class com.talbero.framework.persistence.Entity.
package com.talbero.framework.persistence;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.AtomizedEnum;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.ComponentType;
import org.hibernate.type.Type;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Iterator;

/**
 * Base of every persistent object: its key, its entity name and reflective access to the property
 * path a metafield id names (getters and setters, protected ones too), and the hooks of its life cycle.
 */
public abstract class Entity implements Serializable {

    public abstract Serializable getPrimaryKey();

    public String getEntityName() {
        return HiberCache.entityClass2EntityName(getClass());
    }

    /** The field whose value names this entity to a user; none by default. */
    public MetafieldId getNaturalKeyField() {
        return null;
    }

    /** The text that names this entity to a user: its natural key's value, else its entity name and key. */
    public String getHumanReadableKey() {
        Object key = getNaturalKeyField() == null ? null : getFieldValue(getNaturalKeyField());
        return key != null ? String.valueOf(key) : getEntityName() + " " + getPrimaryKey();
    }

    public Object getFieldValue(MetafieldId inFieldId) {
        return readPath(this, inFieldId.getFieldId());
    }

    public void setFieldValue(MetafieldId inFieldId, Object inValue) {
        String path = inFieldId.getFieldId();
        int dot = path.lastIndexOf('.');
        Object owner = dot < 0 ? this : readOrCreatePath(path.substring(0, dot));
        if (owner == null) {
            throw new IllegalStateException("no object at " + path.substring(0, dot) + " of " + this);
        }
        String prop = path.substring(dot + 1);
        Method setter = findMethod(owner.getClass(), "set" + capitalize(prop), 1);
        if (setter == null) {
            throw new IllegalArgumentException("no setter for " + prop + " on " + owner.getClass().getName());
        }
        Class type = setter.getParameterTypes()[0];
        if (!type.isInstance(inValue) && owner instanceof Entity) {
            inValue = toMappedType(((Entity) owner).getEntityName(), prop, inValue);
        }
        if (inValue instanceof Serializable && Entity.class.isAssignableFrom(type) && !type.isInstance(inValue)) {
            inValue = HibernateApi.getInstance().load(type, (Serializable) inValue); // a reference given by its key
        }
        invoke(setter, owner, inValue);
    }

    /** Reads the path as readPath does, but a null Hibernate component on the way is made and set (as Hibernate makes it). */
    private Object readOrCreatePath(String inPath) {
        Object current = this;
        String walked = null;
        for (String prop : inPath.split("\\.")) {
            walked = walked == null ? prop : walked + "." + prop;
            Object next = readPath(current, prop);
            if (next == null) {
                Type mapped = HiberCache.getPropertyType(getEntityName(), walked);
                if (!(mapped instanceof ComponentType)) {
                    return null;
                }
                try {
                    next = mapped.getReturnedClass().newInstance();
                } catch (Exception e) {
                    throw new IllegalStateException("cannot make the component " + walked + " of " + this, e);
                }
                invoke(findMethod(current.getClass(), "set" + capitalize(prop), 1), current, next);
            }
            current = next;
        }
        return current;
    }

    /** A text or number as the mapping types the property: a blank to null, a code to its enum, a number to its class. */
    private static Object toMappedType(String inEntityName, String inProp, Object inValue) {
        Type mapped = HiberCache.getPropertyType(inEntityName, inProp);
        Class target = mapped == null ? null : mapped.getReturnedClass();
        if (target == null || target.isInstance(inValue) || !(inValue instanceof String || inValue instanceof Number)) {
            return inValue;
        }
        String text = String.valueOf(inValue).trim();
        if (text.isEmpty()) {
            return null;
        }
        Object code = AtomizedEnum.class.isAssignableFrom(target) ? AtomizedEnum.getEnum(target, text) : null;
        if (code != null) {
            return code;
        }
        if (target == Long.class || target == Integer.class || target == Double.class) {
            BigDecimal number = new BigDecimal(text);
            return target == Long.class ? (Object) number.longValue() : target == Integer.class ? (Object) number.intValue() : number.doubleValue();
        }
        return inValue;
    }

    /** Sets each changed field to its new value. */
    public void applyFieldChanges(FieldChanges inChanges) {
        for (Iterator<FieldChange> it = inChanges.getIterator(); it.hasNext(); ) {
            FieldChange change = it.next();
            setFieldValue(change.getMetafieldId(), change.getNewValue());
        }
    }

    /** Sets the field and records the change among the further changes. */
    public void setSelfAndFieldChange(MetafieldId inFieldId, Object inValue, FieldChanges inOutMoreChanges) {
        setFieldValue(inFieldId, inValue);
        inOutMoreChanges.setFieldChange(inFieldId, inValue);
    }

    /** The values of all mapped properties but collections (a reference given by its key). */
    public ValueObject getValueObject() {
        MetafieldIdList fields = new MetafieldIdList();
        ClassMetadata metadata = HiberCache.getClassMetadata(getEntityName());
        if (metadata != null) {
            String[] properties = metadata.getPropertyNames();
            for (int i = 0; i < properties.length; i++) {
                if (!metadata.getPropertyTypes()[i].isCollectionType()) {
                    fields.add(MetafieldIdFactory.valueOf(properties[i]));
                }
            }
        }
        return getValueObject(fields);
    }

    /** The values of the fields (a reference given by its key). */
    public ValueObject getValueObject(MetafieldIdList inFields) {
        ValueObject vo = new ValueObject(getEntityName(), getPrimaryKey());
        for (MetafieldId field : inFields) {
            Object value = getFieldValue(field);
            vo.setFieldValue(field, value instanceof Entity ? ((Entity) value).getPrimaryKey() : value);
        }
        return vo;
    }

    /** True when no other entity of this kind has the same values in all these fields. */
    public boolean isUniqueInClass(MetafieldIdList inFields) {
        DomainQuery dq = QueryUtils.createDomainQuery(getEntityName());
        for (MetafieldId field : inFields) {
            dq.addDqPredicate(PredicateFactory.eq(field, getFieldValue(field)));
        }
        if (getPrimaryKey() != null) {
            dq.addDqPredicate(PredicateFactory.not(PredicateFactory.pkEq(getPrimaryKey())));
        }
        return !HibernateApi.getInstance().existsByDomainQuery(dq);
    }

    /** Adds a required-field violation (in front of the given chain) when the field has no value. */
    protected BizViolation checkRequiredField(BizViolation inViolation, MetafieldId inFieldId) {
        if (getFieldValue(inFieldId) != null) {
            return inViolation;
        }
        BizViolation violation = BizViolation.createFieldViolation(FrameworkPropertyKeys.VALIDATION__REQUIRED_FIELD, null, inFieldId);
        return inViolation == null ? violation : inViolation.appendToChain(violation);
    }

    /** The violations the changes cause; none by default. */
    public BizViolation validateChanges(FieldChanges inChanges) {
        return null;
    }

    /** The reasons this entity may not be deleted; none by default. */
    public BizViolation validateDeletion() {
        return null;
    }

    /** Hook before the entity is first saved; subclasses add further changes. */
    public void preProcessInsert(FieldChanges inOutMoreChanges) {
    }

    /** Hook before the changes are applied; subclasses add further changes. */
    public void preProcessUpdate(FieldChanges inChanges, FieldChanges inOutMoreChanges) {
    }

    /** Hook before a save of either kind; subclasses add further changes. */
    public void preProcessInsertOrUpdate(FieldChanges inOutMoreChanges) {
    }

    /** Hook before the entity is deleted. */
    public void preProcessDelete(FieldChanges inOutMoreChanges) {
    }

    /** Deletes the entity from the database. */
    public void purge() {
        HibernateApi.getInstance().delete(this, true);
    }

    /** Reads a dotted property path from an object by its getters; null when a step is null. */
    public static Object readPath(Object inTarget, String inPath) {
        Object current = inTarget;
        for (String prop : inPath.split("\\.")) {
            if (current == null) {
                return null;
            }
            Method getter = findMethod(current.getClass(), "get" + capitalize(prop), 0);
            if (getter == null) {
                getter = findMethod(current.getClass(), "is" + capitalize(prop), 0);
            }
            if (getter == null) {
                throw new IllegalArgumentException("no getter for " + prop + " on " + current.getClass().getName());
            }
            current = invoke(getter, current);
        }
        return current;
    }

    static Method findMethod(Class inClass, String inName, int inArgCount) {
        for (Class c = inClass; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(inName) && m.getParameterTypes().length == inArgCount && !m.isBridge()) {
                    m.setAccessible(true);
                    return m;
                }
            }
        }
        return null;
    }

    private static Object invoke(Method inMethod, Object inTarget, Object... inArgs) {
        try {
            return inMethod.invoke(inTarget, inArgs);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static String capitalize(String inProp) {
        return Character.toUpperCase(inProp.charAt(0)) + inProp.substring(1);
    }
}
