// Stand-in for the platform class com.talbero.argo.business.snx.AbstractStackExporter.
package com.talbero.argo.business.snx;

public abstract class AbstractStackExporter extends AbstractSnxXmlExporter {
}
