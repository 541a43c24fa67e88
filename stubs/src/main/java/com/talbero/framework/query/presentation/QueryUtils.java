// Stand-in for the platform class com.talbero.framework.query.presentation.QueryUtils.
package com.talbero.framework.query.presentation;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.PersistenceTemplatePropagationRequired;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.context.WebRequestContext;

import java.io.Serializable;
import java.util.concurrent.Callable;

/** Reads entity values for the presentation layer. */
public class QueryUtils {

    private QueryUtils() {
    }

    /**
     * The values of the fields of one entity (a reference given by its key); a field the entity has no
     * property for stays absent.
     */
    public static ValueObject retrieveValueObjectForEntity(WebRequestContext inContext, final String inEntityName,
                                                           final Serializable inKey, final MetafieldIdList inFields) {
        PersistenceTemplatePropagationRequired<ValueObject> template =
                new PersistenceTemplatePropagationRequired<ValueObject>(inContext.getUserContext());
        ValueObject values = template.invokeCallable(new Callable<ValueObject>() {
            public ValueObject call() {
                Entity entity = (Entity) HibernateApi.getInstance().load(HiberCache.entityName2EntityClass(inEntityName), inKey);
                ValueObject vo = new ValueObject(inEntityName, inKey);
                for (MetafieldId field : inFields) {
                    try {
                        Object value = entity.getFieldValue(field);
                        vo.setFieldValue(field, value instanceof Entity ? ((Entity) value).getPrimaryKey() : value);
                    } catch (IllegalArgumentException noSuchProperty) {
                        continue;
                    }
                }
                return vo;
            }
        });
        if (!template.hasResult()) {
            throw new IllegalStateException("cannot read " + inEntityName + " " + inKey);
        }
        return values;
    }
}
