// Stand-in for the platform class com.talbero.framework.persistence.IArchiveable.
package com.talbero.framework.persistence;

/** An entity copied to an archive entity before it is purged. */
public interface IArchiveable {

    /** The class of the archive copy. */
    Class getArchiveClass();

    /** True when this entity is to be archived. */
    boolean doArchive();
}
