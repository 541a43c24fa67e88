// Stand-in for the platform class com.talbero.argo.portal.cache.IVesselVisitCache.
package com.talbero.argo.portal.cache;

/**
 * The cache of the vessel visits of one facility.
 */
public interface IVesselVisitCache {

    String getEntityName();

    long getEstimateObjectSize();
}
