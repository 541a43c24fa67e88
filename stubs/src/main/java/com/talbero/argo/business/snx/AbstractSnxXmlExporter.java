// Stand-in for the platform class com.talbero.argo.business.snx.AbstractSnxXmlExporter.
package com.talbero.argo.business.snx;

public abstract class AbstractSnxXmlExporter {
}
