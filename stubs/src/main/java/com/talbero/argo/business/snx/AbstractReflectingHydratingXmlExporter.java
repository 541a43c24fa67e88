// Stand-in for the platform class com.talbero.argo.business.snx.AbstractReflectingHydratingXmlExporter.
package com.talbero.argo.business.snx;

public abstract class AbstractReflectingHydratingXmlExporter extends AbstractSnxXmlExporter {
}
