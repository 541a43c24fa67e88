/*
 * Looks up the VesselBinModel for a serializable vehicle key; BEAN_ID is the name an
 * implementation is registered under.
 */
package com.talbero.vessel.business.api;

import com.talbero.vessel.portal.store.VesselBinModel;

import java.io.Serializable;

public interface IVesselBinModelManager {

    public static final String BEAN_ID = "vesselBinModelManager";

    public VesselBinModel getVesselBinModel(Serializable inVehicleKey);
}
