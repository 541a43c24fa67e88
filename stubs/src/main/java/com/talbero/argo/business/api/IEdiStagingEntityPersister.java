// Stand-in for the platform class com.talbero.argo.business.api.IEdiStagingEntityPersister.
package com.talbero.argo.business.api;

public interface IEdiStagingEntityPersister {
}
