/*
 * Declares ship bin model operations: importing a raw binary ship file under a profile name,
 * syncing bins with slot names for one visit id, and building value objects for a vessel's bin
 * model.
 */
package com.talbero.vessel.portal;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * This interface defines Portal functionality for vessel shipbinmodel slot and gkey related methods. 
 *
 * @stereotype interface
 */
public interface IVesselShipBinModelBizFacade{ 
    String BEAN_ID = "vesselShipBinModelBizFacade";

    /**
     * This is the only method here that declares the checked BizViolation, so callers must catch
     * or propagate it.
     */
    void importBinaryShipFile(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, @NotNull byte[] inRawFileData, @NotNull String inShipProfileName) throws BizViolation;

    /**
     * Takes a visit id string rather than a gkey.
     */
    void synchBinsOnUFVsAndWisWithSlotNames(@NotNull UserContext inContext, @NotNull MessageCollector inErrors, @NotNull String inVvId);

    List<ValueObject> populateAbstractBinModel(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, @NotNull Serializable inVesselGkey);
}
