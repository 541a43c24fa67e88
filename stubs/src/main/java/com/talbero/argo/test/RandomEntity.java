// Stand-in for the platform class com.talbero.argo.test.RandomEntity.
package com.talbero.argo.test;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChange;
import com.talbero.framework.portal.FieldChanges;

import java.util.Date;
import java.util.Iterator;
import java.util.Random;

import org.hibernate.EntityMode;
import org.hibernate.metadata.ClassMetadata;
import org.hibernate.type.Type;

/**
 * Makes and saves an entity (in the thread's session) with the given values plus random values:
 * for every property that takes no null ("min"), or for every simple property ("max").
 */
public class RandomEntity {

    private final FieldChanges _defaults;
    private final Random _random = new Random();

    public RandomEntity(FieldChanges inDefaults) {
        _defaults = inDefaults == null ? new FieldChanges() : inDefaults;
    }

    public Entity getEntityWithMinChanges(String inEntityName) {
        return make(inEntityName, false);
    }

    public Entity getEntityWithMaxChanges(String inEntityName) {
        return make(inEntityName, true);
    }

    private Entity make(String inEntityName, boolean inAll) {
        ClassMetadata meta = HibernateApi.getInstance().getSessionFactory().getClassMetadata(inEntityName);
        if (meta == null) {
            throw new IllegalArgumentException("No mapped entity " + inEntityName);
        }
        Entity entity;
        try {
            entity = (Entity) meta.getMappedClass(EntityMode.POJO).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot make a " + inEntityName, e);
        }
        String[] names = meta.getPropertyNames();
        Type[] types = meta.getPropertyTypes();
        boolean[] nullable = meta.getPropertyNullability();
        for (int i = 0; i < names.length; i++) {
            if (_defaults.hasFieldChange(MetafieldIdFactory.valueOf(names[i])) || !(inAll || !nullable[i])) {
                continue;
            }
            Object value = randomValue(types[i].getReturnedClass());
            if (value != null) {
                entity.setFieldValue(MetafieldIdFactory.valueOf(names[i]), value);
            }
        }
        for (Iterator<FieldChange> it = _defaults.getIterator(); it.hasNext();) {
            FieldChange change = it.next();
            entity.setFieldValue(change.getMetafieldId(), change.getNewValue());
        }
        HibernateApi.getInstance().save(entity);
        return entity;
    }

    /** A random value of a simple type; null for other types (references, enums, collections). */
    private Object randomValue(Class inType) {
        if (inType == String.class) {
            return "R" + Integer.toString(_random.nextInt(1000000), 36).toUpperCase();
        }
        if (inType == Long.class) {
            return Long.valueOf(_random.nextInt(100000));
        }
        if (inType == Integer.class) {
            return Integer.valueOf(_random.nextInt(1000));
        }
        if (inType == Double.class) {
            return Double.valueOf(_random.nextInt(100000) / 100.0);
        }
        if (inType == Boolean.class) {
            return Boolean.valueOf(_random.nextBoolean());
        }
        if (Date.class.isAssignableFrom(inType)) {
            return new Date(System.currentTimeMillis() - _random.nextInt(1000000) * 1000L);
        }
        return null;
    }
}
