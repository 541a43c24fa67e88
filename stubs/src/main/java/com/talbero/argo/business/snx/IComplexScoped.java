// Stand-in for the platform class com.talbero.argo.business.snx.IComplexScoped.
package com.talbero.argo.business.snx;

/** An SNX importer whose entities are scoped to a complex (the posting's facility decides it). */
public interface IComplexScoped {
}
