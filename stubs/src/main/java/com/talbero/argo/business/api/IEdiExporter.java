// Stand-in for the platform class com.talbero.argo.business.api.IEdiExporter.
package com.talbero.argo.business.api;

public interface IEdiExporter {
}
