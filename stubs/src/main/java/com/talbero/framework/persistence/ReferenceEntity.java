// Stand-in for the platform class com.talbero.framework.persistence.ReferenceEntity.
package com.talbero.framework.persistence;

/** Base of mapped reference data (vessel classes and the like). */
public abstract class ReferenceEntity extends HibernatingEntity {
}
