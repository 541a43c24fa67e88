// Stand-in for the platform class com.talbero.argo.business.vessel.IVesselVisitDetails.
package com.talbero.argo.business.vessel;

public interface IVesselVisitDetails {
}
