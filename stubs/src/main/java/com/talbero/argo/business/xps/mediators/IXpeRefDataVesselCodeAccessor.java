// Stand-in for the platform class com.talbero.argo.business.xps.mediators.IXpeRefDataVesselCodeAccessor.
package com.talbero.argo.business.xps.mediators;

public interface IXpeRefDataVesselCodeAccessor {
}
