// Stand-in for the platform class com.talbero.extension.business.IExtensibleEntity.
package com.talbero.extension.business;

/**
 * Marks an entity whose life cycle extensions may intercept.
 */
public interface IExtensibleEntity {
}
