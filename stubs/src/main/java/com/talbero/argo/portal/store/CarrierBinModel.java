// Stand-in for the platform class com.talbero.argo.portal.store.CarrierBinModel.
package com.talbero.argo.portal.store;

/**
 * Base of the carrier bin models; each carrier mode supplies its own blocks and lookups.
 */
public abstract class CarrierBinModel implements ICarrierBinModel {
}
