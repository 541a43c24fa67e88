// Stand-in for the platform class com.talbero.argo.business.api.VesselVisitFinder.
package com.talbero.argo.business.api;

public interface VesselVisitFinder {
}
