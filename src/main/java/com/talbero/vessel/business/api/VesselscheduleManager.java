/*
 * Declares vessel visit schedule operations. Eight methods follow one request pattern, taking a
 * BizRequest and filling a BizResponse: advancing or closing a visit, generating statistics,
 * unarchiving, creating the next or a subsequent visit, syncing onboard units of a subsequent
 * vessel, and reading crane activities, which alone of the eight declares no BizViolation. The
 * other methods act on model objects directly: phase changes and phase events, stowplan unit
 * deletion that reports through a MessageCollector, and clearing late arrival references on unit
 * facility visits.
 */
package com.talbero.vessel.business.api;

import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.portal.StowPlanDeleteContext;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface VesselscheduleManager {
    public final static String BEAN_ID = "vesselscheduleManager";

    public void advanceVesselVisit(final BizRequest boundedBuzReq, final BizResponse bizResp) throws BizViolation;

    public void changeVesselVisitPhaseClosed(final BizRequest boundedBuzReq, final BizResponse bizResp) throws BizViolation;

    /**
     * Moves the given visit to inNewPhase, carrying the field changes with it, and returns a
     * String; a BizViolation is thrown when the change is refused.
     */
    public String advancePhase(VesselVisitDetails inVesselVisitDetails, CarrierVisitPhaseEnum inNewPhase, FieldChanges inFieldChanges) throws BizViolation;

    /**
     * The archiving flag is a boxed Boolean, so callers can pass null as well as true or false.
     */
    public void manipulateOnboardUnitsAndEvents(Serializable inTargetKey, Boolean inIsArchivingEvent) throws BizViolation;

    /**
     * Records one phase transition event for the visit, with its from and to phases, the carrier
     * visit it starts from and the field changes.
     */
    public void recordVisitPhaseEvent(VesselVisitDetails vvd, CarrierVisitPhaseEnum fromPhase, CarrierVisitPhaseEnum toPhase, CarrierVisit fromCv, FieldChanges fieldChanges);

    public void generateStatistics(final BizRequest boundedBuzReq, final BizResponse bizResp) throws BizViolation;

    /**
     * Widest single-unit delete: the boolean flags select test mode, disembargo, delete all,
     * linked and unmanifested unit handling, and inbound-only deletion, while inCarrierUnitKeysMap
     * maps String keys to lists of unit keys.
     */
    public void deleteStowplanUnit(@NotNull MessageCollector inMessageCollector,
                                   Serializable inUnitKey,
                                   boolean isTestMode,
                                   boolean inIsDisembargoAspect,
                                   boolean inDeleteAll,
                                   boolean inIsDeleteLinkedUnitEnabled,
                                   boolean inIsDeleteUnmanifestedUnitEnabled,
                                   boolean deleteOnlyInbound,
                                   Map<String, List<Serializable>> inCarrierUnitKeysMap);

    /**
     * Same as the overload above, without the inbound-only flag and the carrier unit key map;
     * neither overload declares BizViolation.
     */
    public void deleteStowplanUnit(@NotNull MessageCollector inMessageCollector,
                                   Serializable inUnitKey,
                                   boolean isTestMode,
                                   boolean inIsDisembargoAspect,
                                   boolean inDeleteAll,
                                   boolean inIsDeleteLinkedUnitEnabled,
                                   boolean inIsDeleteUnmanifestedUnitEnabled);

    /**
     * Deletes several stowplan units, taking its options bundled in one StowPlanDeleteContext
     * rather than as separate flags.
     */
    public void deleteStowplanUnits(@NotNull MessageCollector inMessageCollector, StowPlanDeleteContext inStowPlanDeleteContext);

    public void unarchiveVesselVisit(final BizRequest boundedBuzReq, final BizResponse bizResp) throws BizViolation;

    public void createNextVisit(final BizRequest boundedBuzReq, final BizResponse bizResp) throws BizViolation;

    public void getCraneActivities(final BizRequest boundedBuzReq, final BizResponse bizResp);

    /**
     * Clears the late arrival reference on one UnitFacilityVisit; the overload below does the same
     * for a list of primary keys.
     */
    void clearLateArrivalUfvRef(UnitFacilityVisit inUfv);

    void clearLateArrivalUfvRef(List<Serializable> ufvsPkList);

    /**
     * Both the subsequent visit creation and the onboard unit sync below use the same BizRequest
     * and BizResponse pattern and may throw BizViolation.
     */
    public void createSubsequentVisit(final BizRequest boundedBuzReq, final BizResponse bizResp) throws BizViolation;

    public void syncSubsequentVesselOnboardUnits(final BizRequest boundedBuzReq, final BizResponse bizResp) throws BizViolation;
}
