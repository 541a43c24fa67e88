// Stand-in for the platform class com.talbero.framework.persistence.IObsoleteable.
package com.talbero.framework.persistence;

public interface IObsoleteable {
}
