// Stand-in for the platform class com.talbero.framework.persistence.BaseFinder.
package com.talbero.framework.persistence;

/** Base of the finder beans; they query through HibernateApi. */
public abstract class BaseFinder {

    protected final HibernateApi _hibernate = HibernateApi.getInstance();
}
