// Stand-in for the platform class com.talbero.framework.persistence.Persister.
package com.talbero.framework.persistence;

/** The platform's persister bean ("persister"); the module only looks it up. */
public class Persister {
}
