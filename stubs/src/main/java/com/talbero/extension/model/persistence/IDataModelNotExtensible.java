// Stand-in for the platform class com.talbero.extension.model.persistence.IDataModelNotExtensible.
package com.talbero.extension.model.persistence;

/**
 * Marks an entity to which no custom fields may be added.
 */
public interface IDataModelNotExtensible {
}
