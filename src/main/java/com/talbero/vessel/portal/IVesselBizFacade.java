/*
 * Declares the portal-side vessel operations. Each takes a UserContext, and most also take a
 * MessageCollector for reporting problems. The other arguments are gkeys for ships, vessel visits,
 * visit details, units or visit lines. Stowplan deletion comes in two forms: one takes the keep
 * flags one by one, and the other takes them bundled in a StowPlanDeleteContext.
 */
package com.talbero.vessel.portal;

import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.portal.model.VesselModel;
import com.talbero.vessel.portal.store.VesselBinModel;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This interface defines Portal functionality for vessel application. 
 *
 */
public interface IVesselBizFacade{
    String BEAN_ID = "vesselBizFacade";

    /**
     * Takes the same raw file bytes and profile name as
     * IVesselShipBinModelBizFacade.importBinaryShipFile.
     */
    Boolean isShipBinaryFileAnUpdate(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, @NotNull byte[] inRawFileData, @NotNull String inShipProfileName);

    @Nullable
    VesselModel getVesselTopology(@NotNull  UserContext inUserContext, @NotNull MessageCollector inErrors, @NotNull Long inVesselGkey);

    @Nullable
    VesselBinModel getVesselBinModel(@NotNull  UserContext inUserContext, @NotNull MessageCollector inErrors, @NotNull Long inVesselGkey) ;

    /**
     * Keyed by the vessel visit gkey, not the vessel gkey that the topology and bin model lookups
     * use.
     */
    BerthSideTypeEnum getVesselCurrentOrientation(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, @NotNull Long inVesselVisitGkey);

    Long getShipPrimaryKeyForVesselVisitDetails(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, @NotNull Long inVesselVisitGkey);

    @Nullable
    Serializable findVvGkeyByVisitDetailsGkey(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, @NotNull Long inVesselVisitGkey);

    /**
     * Same lookup key as findVvGkeyByVisitDetailsGkey, but it returns the id as a String, which
     * may also be null.
     */
    @Nullable
    String findVvIdByVisitDetailsGkey(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, @NotNull Long inVesselVisitGkey);

    Boolean hasExportUnitBeenLoadedOnVessel(@NotNull final UserContext inUserContext, @NotNull final MessageCollector inMessageCollector, final Long inUnitGkey, final Long inVvGkey);

    /**
     * Takes the equipment gkey as a plain Serializable, together with a MetafieldIdList, and
     * returns a list of ValueObjects.
     */
    List<ValueObject> getSubsequentVisits(@NotNull UserContext inUserContext, @NotNull MessageCollector inMessageCollector, Serializable inEqGkeyAtRisk, MetafieldIdList inMfdIdsList);

    /**
     * Returns several named Boolean flags in one map instead of a single answer.
     */
    Map<String,Boolean> canEnableAddBeforeAndAfter(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, Serializable inVisitLineGkey);

    /**
     * Returns carrier visit gkeys as a Long array; findShiftEarlierCarrierVisits takes the same
     * arguments.
     */
    Long[] findShiftLaterCarrierVisits(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, Serializable inVesselVisitGkey);

    Long[] findShiftEarlierCarrierVisits(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, Serializable inVesselVisitGkey);

    Boolean isVesselVisitInValidShiftPhase(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, Serializable inVesselVisitGkey);

    Boolean cvNotInFirstRotation(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, Serializable inCarrierVisitGkey);
	
	Serializable[] findOnBoardUnits(@NotNull UserContext inUserContext, @NotNull MessageCollector inErrors, Serializable inVesselVisitGkey);

	/**
	 * Flag form of stowplan deletion; the overload below takes the same six flags bundled in a
	 * StowPlanDeleteContext.
	 */
	void deleteStowplanUnits(UserContext inUserContext, @NotNull MessageCollector inErrors, Serializable inVesselVisitGkey, boolean isKeepUfvs, boolean isKeepBls,
							 boolean isKeepHazards, boolean isKeepIdo, boolean isKeepVetoFlag, boolean hasPropertySourceExtension);

	void deleteStowplanUnits(UserContext inUserContext, @NotNull MessageCollector inErrors, StowPlanDeleteContext inDeleteContext);

	/**
	 * Takes an array of unit gkeys rather than a single visit line gkey.
	 */
	Boolean findBillingOfLadingForCarrierVisitLine(UserContext inUserContext, @NotNull MessageCollector inErrors, Serializable[] inUnitGkeys);

	void recordStowPlanDeleteServiceEvent(UserContext inUserContext, @NotNull MessageCollector inErrors, Serializable inVesselVisitGkey);

	/**
	 * The only method here without a MessageCollector; the extension is named by entity and
	 * extension name strings.
	 */
	Boolean hasExtensionOnEntity(@NotNull UserContext inUserContext, @NotNull String inExtensionEntity, @NotNull String inExtensionName);
}
