// Stand-in for the platform class com.talbero.framework.persistence.HibernatingComponent.
package com.talbero.framework.persistence;

import java.io.Serializable;

/** Base of a mapped value component (no key of its own). */
public abstract class HibernatingComponent implements Serializable {
}
