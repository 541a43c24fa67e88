// Stand-in for the platform class com.talbero.argo.business.snx.AbstractFastXmlExporter.
package com.talbero.argo.business.snx;

public abstract class AbstractFastXmlExporter {
}
