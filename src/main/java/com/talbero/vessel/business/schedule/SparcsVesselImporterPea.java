/*
 * Imports vessel visits read through a SparcsLoader into one facility's schedule.
 * importVesselVisits walks the loader's iterator and hands each record to a single reused
 * callback. The callback loads the facility and calls importVesselVisit inside a
 * PersistenceTemplate run as that facility's system user. importVesselVisit resolves or creates
 * the vessel class, line operator, vessel and service, then finds or creates the visit details and
 * copies times, phase, estimated moves, notes and berthing onto them. The instance counter
 * _berthSequence carries on across every visit imported by the same object.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IBizUnitManager;
import com.talbero.argo.business.api.SparcsLoader;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.ScopeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.xps.mediators.IXpeShipVisitAccessor;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.util.DateUtil;
import com.talbero.vessel.business.api.SparcsVesselImporter;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class SparcsVesselImporterPea
        extends BaseSessionPea implements SparcsVesselImporter {

    @SuppressWarnings("unchecked")
    public void importVesselVisits(SparcsLoader inSparcsLoader, Serializable inFacilityPrimaryKey) {
        // Sets the static logger, shared by every instance of this class, to INFO on each call.
        LOGGER.setLevel(Level.INFO);
        LOGGER.info("import vesselvisits called");
        Iterator vvIter = inSparcsLoader.getVesselVisitsIterator();

        // The system user context is scoped to the given facility, so every transaction started
        // below runs as that user.
        UserContext sysUser = ContextHelper.getSystemUserContextForScope(ScopeEnum.FACILITY, inFacilityPrimaryKey);
        PersistenceTemplate pt = new PersistenceTemplate(sysUser);
        // One callback serves all records, so its accessor has to be set before each invoke; each
        // invoke then imports the record set just before it.
        ImportVesselVisitCallback callback = new ImportVesselVisitCallback(inFacilityPrimaryKey);
        while (vvIter.hasNext()) {
            IXpeShipVisitAccessor svva = (IXpeShipVisitAccessor)vvIter.next();
            callback.setIXpeShipVisitAccessor(svva);
            // Each record gets its own invoke call, and so its own doInTransaction run.
            pt.invoke(callback);
        }
    }

    /**
     * Transaction body that keeps the facility key for its lifetime and the current record between
     * invocations.
     */
    private class ImportVesselVisitCallback extends CarinaPersistenceCallback {
        private IXpeShipVisitAccessor _xpeShipVisitAccessor;
        private Serializable _facilityPrimaryKey;
        ImportVesselVisitCallback(Serializable inFacilityPrimaryKey) {
            _facilityPrimaryKey = inFacilityPrimaryKey;
        }

        protected void doInTransaction() {
            // Marks the thread's data source as the import source before any entity is touched;
            // new berthings record the same key as their creator.
            ContextHelper.setThreadDataSource(DataSourceEnum.SPARCS_IMPORT);
            // The facility is loaded again by key inside every transaction rather than kept as an
            // entity across transactions.
            Facility facility = (Facility)HibernateApi.getInstance().load(Facility.class, _facilityPrimaryKey);
            importVesselVisit(facility, _xpeShipVisitAccessor);
        }

        public void setIXpeShipVisitAccessor(IXpeShipVisitAccessor inXpeShipVisitAccessor) {
            _xpeShipVisitAccessor = inXpeShipVisitAccessor;
        }


    }

    /**
     * Returns null, after logging, when no vessel class or vessel can be had, and also when the
     * service cannot be located; otherwise returns the found or created visit details with their
     * fields set from the record.
     */
    public VesselVisitDetails importVesselVisit(Facility inFacility, IXpeShipVisitAccessor inSparcsBean) {

        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("importVesselVisits: Importing <" + StringUtils.trim(inSparcsBean.getShipvisitVisitReference()) + ">");
        }
        VesselVisitDetails vvd = null;

        VesselClass vesClass = createVesselClass(inSparcsBean);
        if (vesClass == null) {
            LOGGER.error("no vessel class defined, continue with next import record");
            return null;
        }
        Vessel ves = createVessel(inSparcsBean, vesClass);
        if (ves == null) {
            LOGGER.error("no vessel defined, continue with next import record");
            return null;
        }
        Long serviceRef = inSparcsBean.getShipvisitServiceReference();
        // Looks up by primary key first; find is tried with the same reference only when that
        // fails and the reference is not null.
        CarrierService service = CarrierService.resolveByPkey(serviceRef);
        if (service == null) {
            service = (serviceRef == null) ? null : CarrierService.find(serviceRef);
        }
        if (service == null) {
            LOGGER.error("importVesselVisit: can not import vessel because can not locate service <" + serviceRef + '>');
        } else {
        	CarrierItinerary itn = service.getSrvcItinerary();
            String visitRef = inSparcsBean.getShipvisitVisitReference();
            visitRef = (visitRef == null) ? null : visitRef.trim();
            
            String lineInVoyNbr = (inSparcsBean.getShipvisitInVoyage() == null) ? null : inSparcsBean.getShipvisitInVoyage().trim();
            String lineOutVoyNbr = (inSparcsBean.getShipvisitOutVoyage() == null) ? null : inSparcsBean.getShipvisitOutVoyage().trim();
            // A missing or blank voyage number becomes EMPTY_VALUE; an in-voyage of "  " trims to
            // "" and is replaced, so both voyage arguments below are never empty.
            if (StringUtils.isEmpty(lineInVoyNbr)) {
                lineInVoyNbr = EMPTY_VALUE;
            }
            if (StringUtils.isEmpty(lineOutVoyNbr)) {
                lineOutVoyNbr = EMPTY_VALUE;
            }

            // The details are matched or created from facility, trimmed visit reference, vessel,
            // service and its itinerary, and both voyage numbers.
            vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(
            		inFacility, visitRef, ves, service, itn, lineInVoyNbr,
                    lineOutVoyNbr, "1");
            // Fields are overwritten on every import, whether the details were found or newly
            // created.
            setVvdFields(vvd, inSparcsBean);
        }

        return vvd;
    }

    /**
     * Returns null for a missing or blank class id; an id with no existing class creates one typed
     * CELL, using the id as both its id and its name.
     */
    private VesselClass createVesselClass(IXpeShipVisitAccessor inSparcsBean) {
        String vesclassId = (inSparcsBean.getShipvisitVesselClass() == null) ? null : inSparcsBean.getShipvisitVesselClass().trim();
        if (StringUtils.isEmpty(vesclassId)) {
            LOGGER.warn("vessel class id is null");
            return null;
        }
        VesselClass vesClass = VesselClass.findVesselClassById(vesclassId);
        if (vesClass == null) {
            LOGGER.warn("createVesselClass: create vessel class with id=<" + vesclassId + ">");
            vesClass = VesselClass.createVesselClass(vesclassId, vesclassId,  VesselTypeEnum.CELL);
        }
        return vesClass;
    }

    /**
     * Looks the vessel up by trimmed vessel code and creates it only when absent, so an existing
     * vessel is returned unchanged. For creation, a blank Lloyds code falls back to the vessel
     * code and a blank line operator becomes "UNK".
     */
    private Vessel createVessel(IXpeShipVisitAccessor inSparcsBean, VesselClass inVesClass) {
        String lloydsId = (inSparcsBean.getShipvisitLloydsCode()) == null ? null : inSparcsBean.getShipvisitLloydsCode().trim();
        String callSign = (inSparcsBean.getShipvisitCallSign()) == null ? null : inSparcsBean.getShipvisitCallSign().trim();
        String lineId   = (inSparcsBean.getShipvisitLineOperator()) == null ? null : inSparcsBean.getShipvisitLineOperator().trim();
        String vesId    = (inSparcsBean.getShipvisitVesselCode()) == null ? null : inSparcsBean.getShipvisitVesselCode().trim();
        if (StringUtils.isEmpty(lloydsId)) {
            lloydsId = vesId;
        }
        // Runs after trimming, so a call sign of only spaces is stored as null.
        if ((callSign != null) && (callSign.length() == 0)) {
            callSign = null;
        }
        if (StringUtils.isEmpty(lineId)) {
            lineId = "UNK";
        }
        String vesName = (inSparcsBean.getShipvisitVesselName() == null) ? null : inSparcsBean.getShipvisitVesselName().trim();
        
        IBizUnitManager bizUnitManager = getBizUnitManager();
        // The line operator is found or created even when the vessel already exists.
        ScopedBizUnit line = bizUnitManager.findOrCreateScopedBizUnit(lineId, BizRoleEnum.LINEOP);
        Vessel ves = Vessel.findVesselById(vesId);
        if (ves == null) {
            if (LOGGER.isInfoEnabled()) {
                LOGGER.info("createVessel: create vessel with attributes id=<" + vesId
                   + ">,lloydsId=<" + lloydsId + ">, class=<" + inVesClass.getVesclassId()
                   + ">, callsign=<" + callSign + ">");
            }
            ves = Vessel.createVessel(vesId, lloydsId, callSign, vesName, inVesClass, line, StowageSchemeEnum.UNKNOWN);
        }
        return ves;
    }

    private void setVvdFields(VesselVisitDetails inVvd, IXpeShipVisitAccessor inSparcsBean) {
        inVvd.setCvdETA(inSparcsBean.getShipvisitEta());
        inVvd.setCvdETD(inSparcsBean.getShipvisitEtd());
        // Converts the imported phase into the carrier visit phase used for all checks below.
        CarrierVisitPhaseEnum visitPhase = XprShipVisit.sparcsVisitPhaseToCarrierVisitPhase(inSparcsBean.getShipvisitVisitPhase());

        inVvd.setVvdVisitPhase(visitPhase);

        // ARRIVED, WORKING, COMPLETE and DEPARTED all count as arrived.
        boolean arrived = visitPhase.equals(CarrierVisitPhaseEnum.ARRIVED) || 
                          visitPhase.equals(CarrierVisitPhaseEnum.WORKING) ||
                          visitPhase.equals(CarrierVisitPhaseEnum.COMPLETE) ||
                          visitPhase.equals(CarrierVisitPhaseEnum.DEPARTED);
        boolean departed = visitPhase.equals(CarrierVisitPhaseEnum.DEPARTED);
        CarrierVisit cv = inVvd.getCvdCv();
        // With no actual arrival time recorded, the phase is dropped to INBOUND, arriveToFacility
        // is called with the ETA, then the imported phase is put back. For example, a WORKING
        // record with no ATA goes to INBOUND, arrives at its ETA, then returns to WORKING.
        if (arrived && (cv.getCvATA() == null)) {
            inVvd.setVvdVisitPhase(CarrierVisitPhaseEnum.INBOUND);
            cv.arriveToFacility(inVvd.getCvdETA());
            inVvd.setVvdVisitPhase(visitPhase);
        }
        // With no actual departure time recorded, the phase is set to COMPLETE before
        // departFromFacility is called with the ETD; it is not set back here afterwards.
        if (departed && (cv.getCvATD() == null)) {
            inVvd.setVvdVisitPhase(CarrierVisitPhaseEnum.COMPLETE);
            cv.departFromFacility(inVvd.getCvdETD());
        }


        Date startWork = inSparcsBean.getShipvisitStartWork();
        inVvd.setVvdTimeStartWork(startWork);
        MoveCount estimatedMoveCount = new MoveCount();
        Long estDisch = inSparcsBean.getShipvisitEstimatedDischarges();
        Long estLoad  = inSparcsBean.getShipvisitEstimatedLoads();
        Long estMoves = inSparcsBean.getShipvisitEstimatedOtherMoves();
        VesselClass vesClass = inVvd.getVvdVessel().getVesVesselClass();
        // Break-bulk classes get only discharge and load, in the break-bulk counts, and the
        // other-moves estimate is dropped; every other type gets discharge, load and shift.
        if (vesClass.getVesclassVesselType().equals(VesselTypeEnum.BBULK)) {
            estimatedMoveCount.setMcBbkDischarge(estDisch);
            estimatedMoveCount.setMcBbkLoad(estLoad);
        } else {
            estimatedMoveCount.setMcDischarge(estDisch);
            estimatedMoveCount.setMcLoad(estLoad);
            estimatedMoveCount.setMcShift(estMoves);
        }
        inVvd.setVvdEstMoveCount(estimatedMoveCount);
        Date cargoCutOff = inSparcsBean.getShipvisitCargoCutoff();
        inVvd.setVvdTimeCargoCutoff(cargoCutOff);

        // Notes are replaced only when remarks are present; null remarks leave the existing notes
        // alone.
        if (inSparcsBean.getShipvisitAbsCallRemarks() != null) {
            String notes = inSparcsBean.getShipvisitAbsCallRemarks().trim();
            inVvd.setVvdNotes(notes);
        }

        // Berthing comes last; its return value is not used here.
        createBerthing(inSparcsBean, inVvd);

    }

    /**
     * Returns null when the record has no berth; otherwise the existing berthing for that quay and
     * visit, or a newly saved one.
     */
    private VesselVisitBerthing createBerthing(IXpeShipVisitAccessor inSparcsBean, VesselVisitDetails inVvd) {
        VesselVisitBerthing vesselVisitBerthing = null;
        String quayId = (inSparcsBean.getShipvisitVesselBerth() == null) ? null : inSparcsBean.getShipvisitVesselBerth().trim();
        if (StringUtils.isNotEmpty(quayId)) {
            // The quay is found or created under the visit's own facility.
            Facility facility = inVvd.getCvdCv().getCvFacility();
            LOGGER.info("createBerthing: facility =<" + facility + ">,  quay=<" + quayId + ">");
            Quay quay = Quay.findOrCreateQuay(facility, quayId);
            vesselVisitBerthing = VesselVisitBerthing.findBerthing(quay, inVvd);
            if (vesselVisitBerthing == null) {
                vesselVisitBerthing = new VesselVisitBerthing();
                // Pre-increment, so the first new berthing made by this object gets 1 and the next
                // gets 2, counting across all visits it imports.
                vesselVisitBerthing.setBrthgSeq(new Long(++_berthSequence));
                vesselVisitBerthing.setBrthgQuay(quay);
                vesselVisitBerthing.setBrthgVvd(inVvd);
                vesselVisitBerthing.setBrthgCreated(DateUtil.getDateForTimeFields());
                vesselVisitBerthing.setBrthgCreator(DataSourceEnum.SPARCS_IMPORT.getKey());
                vesselVisitBerthing.setBrthgShipSideTo(BerthSideTypeEnum.UNKNOWN);
                List berthings = inVvd.getVvdBrthgSet();
                // The visit's berthing list is created when null; the new berthing is appended and
                // the list is set back on the visit.
                if (berthings == null) {
                    berthings = new ArrayList();
                }
                berthings.add(vesselVisitBerthing);
                inVvd.setVvdBrthgSet(berthings);
            	// The new berthing is saved explicitly in the current transaction.
            	_hibernateApi.save(vesselVisitBerthing);
            }
        }
        return vesselVisitBerthing;
    }

    private IBizUnitManager getBizUnitManager() {
        // Looked up by bean name on every call; nothing is cached.
        Object bean = Roastery.getBean("bizUnitManager");
        return (IBizUnitManager)bean;
    }


    /**
     * Per-instance berthing sequence; it is never reset, so its value depends on how many
     * berthings this object has already created.
     */
    private int _berthSequence = 0;
        
    /**
     * Placeholder stored in place of missing or blank voyage numbers.
     */
    private static final String EMPTY_VALUE = "??empty??";

    private static final Logger LOGGER = Logger.getLogger(SparcsVesselImporterPea.class.getName());

}
