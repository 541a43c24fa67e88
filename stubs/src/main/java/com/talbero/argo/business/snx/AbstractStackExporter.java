// Stand-in for the platform class com.talbero.argo.business.snx.AbstractStackExporter.
package com.talbero.argo.business.snx;

/** Exports stacks; the subclass names the entity and element. */
public abstract class AbstractStackExporter extends AbstractBinExporter {
}
