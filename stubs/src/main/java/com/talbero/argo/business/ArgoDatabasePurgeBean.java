// Stand-in for the platform class com.talbero.argo.business.ArgoDatabasePurgeBean.
package com.talbero.argo.business;

import com.talbero.framework.persistence.Entity;
import com.talbero.framework.persistence.HiberCache;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.framework.util.BizFailure;

import java.io.Serializable;
import java.lang.reflect.Method;
import org.hibernate.metadata.ClassMetadata;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;

/** Archiving helpers of the purge jobs. */
public class ArgoDatabasePurgeBean {

    /**
     * A new archive copy of the entity (unsaved unless it has an onArchive, see below): an instance of its getArchiveClass(), given every
     * simple persistent property value xyz (all getters when the entity is not mapped) through the archive's setArXyz (else setXyz) of a matching type;
     * the entity's key goes to setArXyzOriginalGkey where there is one. A copy with an onArchive is saved
     * and then its onArchive runs.
     */
    public static Object cloneArchiveObject(Object inEntity) {
        try {
            Class archiveClass = (Class) inEntity.getClass().getMethod("getArchiveClass").invoke(inEntity);
            Object archive = archiveClass.newInstance();
            Serializable pk = inEntity instanceof Entity ? ((Entity) inEntity).getPrimaryKey() : null;
            ClassMetadata metadata = inEntity instanceof Entity ? HiberCache.getClassMetadata(((Entity) inEntity).getEntityName()) : null;
            Set<String> mapped = new HashSet<String>();
            if (metadata != null) {
                mapped.addAll(Arrays.asList(metadata.getPropertyNames()));
                mapped.add(metadata.getIdentifierPropertyName());
            }
            for (Method getter : inEntity.getClass().getMethods()) {
                String name = getter.getName();
                if (getter.getParameterTypes().length != 0 || !name.startsWith("get") || name.length() < 4
                        || getter.getDeclaringClass() == Object.class || "getPrimaryKey".equals(name)) {
                    continue;
                }
                String prop = name.substring(3);
                if (metadata != null && !mapped.contains(Character.toLowerCase(prop.charAt(0)) + prop.substring(1))) {
                    continue; // only the persistent properties are copied
                }
                Class type = getter.getReturnType();
                if (Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)) {
                    continue;
                }
                if (pk != null && prop.endsWith("Gkey") && type.isInstance(pk)) {
                    Object value = getter.invoke(inEntity);
                    if (pk.equals(value)) {
                        invokeSetter(archive, "setAr" + prop.substring(0, prop.length() - 4) + "OriginalGkey", type, value);
                        continue;
                    }
                }
                Object value = getter.invoke(inEntity);
                if (value != null && !invokeSetter(archive, "setAr" + prop, type, value)) {
                    invokeSetter(archive, "set" + prop, type, value);
                }
            }
            if (archive instanceof IArchiveLifeCycle && inEntity instanceof HibernatingEntity) {
                HibernateApi.getInstance().save(archive); // what onArchive archives along refers to it
                ((IArchiveLifeCycle) archive).onArchive((HibernatingEntity) inEntity);
            }
            return archive;
        } catch (Exception e) {
            throw BizFailure.wrap(e);
        }
    }

    private static boolean invokeSetter(Object inTarget, String inName, Class inType, Object inValue) throws Exception {
        for (Class c = inTarget.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(inName) && m.getParameterTypes().length == 1 && m.getParameterTypes()[0].isAssignableFrom(inType)) {
                    m.setAccessible(true);
                    m.invoke(inTarget, inValue);
                    return true;
                }
            }
        }
        return false;
    }
}
