// Stand-in for the platform class com.talbero.framework.persistence.IArchiveLifeCycle.
package com.talbero.framework.persistence;

/** An archive copy of an entity; told the original when it is archived. */
public interface IArchiveLifeCycle {

    void onArchive(HibernatingEntity inEntity);
}
