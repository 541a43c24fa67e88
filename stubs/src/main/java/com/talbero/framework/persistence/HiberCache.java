// Stand-in for the platform class com.talbero.framework.persistence.HiberCache.
package com.talbero.framework.persistence;

import org.hibernate.engine.SessionFactoryImplementor;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.CollectionType;
import org.hibernate.type.ComponentType;
import org.hibernate.type.EntityType;
import org.hibernate.type.Type;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the mappings tell about entities and their fields, read from the session factory's metadata.
 * An entity is named by its unqualified class name (as HQL names it); a field by its property path.
 */
public class HiberCache {

    private static Map<String, ClassMetadata> _byName;

    private HiberCache() {
    }

    private static synchronized Map<String, ClassMetadata> byName() {
        if (_byName == null) {
            Map<String, ClassMetadata> map = new LinkedHashMap<String, ClassMetadata>();
            for (Object md : HibernateApi.getInstance().getSessionFactory().getAllClassMetadata().values()) {
                ClassMetadata metadata = (ClassMetadata) md;
                map.put(unqualify(metadata.getEntityName()), metadata);
            }
            _byName = map;
        }
        return _byName;
    }

    private static String unqualify(String inName) {
        return inName.substring(inName.lastIndexOf('.') + 1);
    }

    /** The metadata of an entity by its unqualified or full name; null when it is not mapped. */
    public static ClassMetadata getClassMetadata(String inEntityName) {
        return inEntityName == null ? null : byName().get(unqualify(inEntityName));
    }

    public static Class entityName2EntityClass(String inEntityName) {
        ClassMetadata metadata = getClassMetadata(inEntityName);
        return metadata == null ? null : metadata.getMappedClass(org.hibernate.EntityMode.POJO);
    }

    /** The entity name of a (possibly proxy) class: its nearest mapped class, else its simple name. */
    public static String entityClass2EntityName(Class inClass) {
        try {
            for (Class c = inClass; c != null && c != Object.class; c = c.getSuperclass()) {
                if (HibernateApi.getInstance().getSessionFactory().getClassMetadata(c) != null) {
                    return unqualify(c.getName());
                }
            }
        } catch (RuntimeException mappingsNotReadable) {
            // the class name below serves
        }
        Class c = inClass;
        while (c.getName().contains("$$") && c.getSuperclass() != null) {
            c = c.getSuperclass();
        }
        return c.getSimpleName();
    }

    /** The prefix the entity's property names share (the leading lower-case part of its key name). */
    public static String getEntityAliasUsedForAuditFields(Class inEntityClass) {
        ClassMetadata metadata = getClassMetadata(entityClass2EntityName(inEntityClass));
        String name = metadata == null || metadata.getIdentifierPropertyName() == null
                ? inEntityClass.getSimpleName().toLowerCase() : metadata.getIdentifierPropertyName();
        int i = 0;
        while (i < name.length() && !Character.isUpperCase(name.charAt(i))) {
            i++;
        }
        return name.substring(0, i);
    }

    /** The entity whose mapping has the first property of the path; null when none has it. */
    public static String getEntityNameForField(String inFieldId) {
        String property = inFieldId.split("\\.")[0];
        for (Map.Entry<String, ClassMetadata> entry : byName().entrySet()) {
            ClassMetadata metadata = entry.getValue();
            if (property.equals(metadata.getIdentifierPropertyName())
                    || Arrays.asList(metadata.getPropertyNames()).contains(property)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public static Class getEntityClassForField(String inFieldId) {
        return entityName2EntityClass(getEntityNameForField(inFieldId));
    }

    /** The Java class of the values a field path holds; null when no mapping has it. */
    public static Class getFieldClass(String inFieldId) {
        Type type = getPropertyType(getEntityNameForField(inFieldId), inFieldId);
        return type == null ? null : type.getReturnedClass();
    }

    /** The Hibernate type at the end of a property path from an entity; null when the path is not mapped. */
    public static Type getPropertyType(String inEntityName, String inPath) {
        ClassMetadata metadata = getClassMetadata(inEntityName);
        if (metadata == null) {
            return null;
        }
        Type type = null;
        for (String property : inPath.split("\\.")) {
            if (type != null) {
                String entity = getAssociatedEntityName(type);
                if (type instanceof ComponentType) {
                    ComponentType component = (ComponentType) type;
                    int index = Arrays.asList(component.getPropertyNames()).indexOf(property);
                    if (index < 0) {
                        return null;
                    }
                    type = component.getSubtypes()[index];
                    continue;
                }
                metadata = entity == null ? null : getClassMetadata(entity);
                if (metadata == null) {
                    return null;
                }
            }
            if ("id".equals(property) || property.equals(metadata.getIdentifierPropertyName())) {
                type = metadata.getIdentifierType();
            } else if (Arrays.asList(metadata.getPropertyNames()).contains(property)) {
                type = metadata.getPropertyType(property);
            } else {
                return null;
            }
        }
        return type;
    }

    /** The entity a reference (or a collection of references) type leads to; null for other types. */
    public static String getAssociatedEntityName(Type inType) {
        if (inType instanceof EntityType) {
            return ((EntityType) inType).getAssociatedEntityName();
        }
        if (inType instanceof CollectionType) {
            SessionFactoryImplementor factory = (SessionFactoryImplementor) HibernateApi.getInstance().getSessionFactory();
            Type element = ((CollectionType) inType).getElementType(factory);
            return element instanceof EntityType ? ((EntityType) element).getAssociatedEntityName() : null;
        }
        return null;
    }
}
