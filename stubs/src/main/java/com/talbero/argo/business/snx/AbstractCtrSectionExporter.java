// Stand-in for the platform class com.talbero.argo.business.snx.AbstractCtrSectionExporter.
package com.talbero.argo.business.snx;

public abstract class AbstractCtrSectionExporter extends AbstractSnxXmlExporter {
}
