// Stand-in for the platform class com.talbero.argo.business.snx.AbstractBlockExporter.
package com.talbero.argo.business.snx;

public abstract class AbstractBlockExporter extends AbstractSnxXmlExporter {
}
