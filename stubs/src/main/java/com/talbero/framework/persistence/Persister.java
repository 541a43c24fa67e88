// Stand-in for the platform class com.talbero.framework.persistence.Persister.
package com.talbero.framework.persistence;

import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import org.hibernate.metadata.ClassMetadata;

import java.io.Serializable;

/** Loads and updates entities by name and key through HibernateApi (bean "persister"). */
public class Persister {

    /** The entity of the name and key; a key given as text is read as the entity's key type. */
    public Entity loadEntity(String inEntityName, Serializable inKey) {
        ClassMetadata metadata = HiberCache.getClassMetadata(inEntityName);
        if (metadata == null) {
            throw new IllegalArgumentException("no mapped entity " + inEntityName);
        }
        Serializable key = inKey;
        Class keyClass = metadata.getIdentifierType().getReturnedClass();
        if (inKey instanceof String && Long.class.equals(keyClass)) {
            key = Long.valueOf((String) inKey);
        } else if (inKey instanceof String && Integer.class.equals(keyClass)) {
            key = Integer.valueOf((String) inKey);
        }
        return (Entity) HibernateApi.getInstance().load(metadata.getEntityName(), key);
    }

    /** Applies the changes (and those the entity adds before the update), then validates them. */
    public void updateEntity(Entity inEntity, FieldChanges inChanges) throws BizViolation {
        FieldChanges moreChanges = new FieldChanges();
        inEntity.preProcessUpdate(inChanges, moreChanges);
        inEntity.applyFieldChanges(inChanges);
        inEntity.applyFieldChanges(moreChanges);
        BizViolation violation = inEntity.validateChanges(inChanges);
        if (violation != null) {
            throw violation;
        }
    }
}
