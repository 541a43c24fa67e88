// Stand-in for the platform class com.talbero.argo.portal.store.ICarrierStoreIndexer.
package com.talbero.argo.portal.store;

import com.talbero.argo.business.atoms.CarrierModeEnum;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.DoubleValue;

/**
 * Keeps the yard store index in step with the carrier bin models of one carrier mode.
 */
public interface ICarrierStoreIndexer {

    boolean isCarrierBinModelIndexingOn();

    void addCarrierBinModelBlocksToYardStoreIndexer(Long inCvActiveYardGkey, Long inCvAbnGkey, Long inCvGkey);

    void removeCarrierBinModelBlocksFromYardStoreIndexer(Long inCarrierVisitActiveYardGkey, Long inCvGKey);

    DoubleValue<Long, Long> getCarrierVisitAbnAndYardGKeyPair(UserContext inUserContext, Long inCvGkey);

    CarrierModeEnum getCarrierMode();
}
