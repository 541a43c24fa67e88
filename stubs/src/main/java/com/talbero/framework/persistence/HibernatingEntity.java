// Stand-in for the platform class com.talbero.framework.persistence.HibernatingEntity.
package com.talbero.framework.persistence;

/** Base of the module's mapped classes (the generated *Hbr bases). */
public abstract class HibernatingEntity extends Entity {
}
