/*
 * Deprecated lookup of a VesselModel or a VesselBinModel, both keyed by a dray status key;
 * IVesselBinModelManager declares a bin model lookup keyed by vehicle.
 */
package com.talbero.vessel.business.api;

import com.talbero.vessel.portal.model.VesselModel;
import com.talbero.vessel.portal.store.VesselBinModel;

import java.io.Serializable;

@Deprecated
public interface IVesselModelManager {

    public static final String BEAN_ID = "vesselModelManager";

    public VesselModel getVesselModel(Serializable inDrayStatusKey);

    public VesselBinModel getVesselBinModel(Serializable inDrayStatusKey);
}
