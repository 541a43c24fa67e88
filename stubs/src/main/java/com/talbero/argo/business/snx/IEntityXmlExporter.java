// Stand-in for the platform class com.talbero.argo.business.snx.IEntityXmlExporter.
package com.talbero.argo.business.snx;

public interface IEntityXmlExporter {
}
