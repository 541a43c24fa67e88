// Stand-in for the platform class com.talbero.argo.business.snx.AbstractBinExporter.
package com.talbero.argo.business.snx;

public abstract class AbstractBinExporter extends AbstractSnxXmlExporter {
}
