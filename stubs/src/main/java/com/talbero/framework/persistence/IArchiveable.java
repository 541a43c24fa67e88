// Stand-in for the platform class com.talbero.framework.persistence.IArchiveable.
package com.talbero.framework.persistence;

public interface IArchiveable {
}
