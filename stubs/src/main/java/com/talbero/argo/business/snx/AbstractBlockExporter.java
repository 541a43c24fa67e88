// Stand-in for the platform class com.talbero.argo.business.snx.AbstractBlockExporter.
package com.talbero.argo.business.snx;

/** Exports blocks (entity AbstractBlock, element "block"); subclasses narrow the entity. */
public class AbstractBlockExporter extends AbstractBinExporter {

    protected String getBinElementName() {
        return "block";
    }

    protected String getBinEntityName() {
        return "AbstractBlock";
    }
}
