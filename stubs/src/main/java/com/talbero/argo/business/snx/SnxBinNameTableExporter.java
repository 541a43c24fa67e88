// Stand-in for the platform class com.talbero.argo.business.snx.SnxBinNameTableExporter.
package com.talbero.argo.business.snx;

public class SnxBinNameTableExporter extends AbstractSnxXmlExporter {
}
