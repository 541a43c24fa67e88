// Stand-in for the platform class com.talbero.argo.business.vessel.VesselUtils.
package com.talbero.argo.business.vessel;

public class VesselUtils {
}
