/*
 * Creates test stowplan units for a vessel visit from a list of stow specifications. Each unit
 * goes on a free vessel slot or, for transship units in the yard state, into a logical yard area.
 * stowContainers first confirms that the visit has a vessel class with a bin model, then builds
 * static bay-to-slot maps split by deck, then hands the specifications to createContainerAndStow,
 * which calls createStowplanUnit once per unit. The slot maps and the visit id they were built for
 * are static and outlive each call, so a second call for the same visit continues with the slots
 * the first left free, while a call for another visit rebuilds them. Every outcome is reported to
 * the caller as a message string rather than as an exception.
 */
package com.talbero.vessel.business.util;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitManager;
import com.talbero.inventory.business.atoms.UfvTransitStateEnum;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.business.model.VesselSlot;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.ShipBlock;
import com.talbero.vessel.business.operation.StowSpecification;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.operation.VesselSlotProvider;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StowContainerUtil {
    
    /**
     * Sentinel returned by buildShipModel on success; stowContainers treats any other return value
     * as an error message and passes it straight back.
     */
    private static final String LOADED_SHIP_MODEL = "LOADED SHIP MODEL";
    private static final String VVD_IS_NOT_EXIST = "Vessel Visit Details is not exist";
    private static final String VESSEL_STOW_IS_COMPLETED = "Vessel Stow is Completed!";
    private static final String VESSEL_VISIT_IS_NOT_EXISTED = "Vessel Visit is not existed!";
    private static final String SHIP_MODEL_NOT_IMPORTED = "Ship model not imported!";
    private static final Logger LOGGER = Logger.getLogger(StowContainerUtil.class);
    /**
     * Zero pads the sequence to at least five digits, so 7 becomes 00007 while 123456 stays
     * 123456.
     */
    private static final String CONTAINER_SEQUENCE = "%05d";
    /**
     * Compared with the specification's deck; any other deck value, including A, selects the
     * above-deck map.
     */
    private static final String BELOW_DECK = "B";
    private static final String  ABOVE_DECK = "A";
    /**
     * Container id prefixes chosen by getContainerId from the unit category and transit state.
     */
    private static final String THROUGH_CONT_PREFIX = "TRNT";
    private static final String DISCHARGE_CONT_PREFIX = "TRND";
    private static final String LOAD_CONT_PREFIX = "TRNL";
    private static final Facility FACILITY1 = ContextHelper.getThreadFacility();
    /**
     * Bay section to the still-free slots of that bay, filled once per vessel visit and drained as
     * units are stowed.
     */
    private static final Map<String, List<VesselSlot>> HM_BELOW_DECK = new HashMap<String, List<VesselSlot>>();
    /**
     * Holds bays whose first provided slot has a level other than 1, with the same shape and
     * lifecycle as the below-deck map.
     */
    private static final Map<String, List<VesselSlot>> HM_ABOVE_DECK = new HashMap<String, List<VesselSlot>>();
    /**
     * Visit id the two maps were last built for, null until the first build; buildVesselSlots
     * compares it to decide whether to reuse the maps.
     */
    private static String slotMapsVvId = null;
    /**
     * Created once for the class and shared by all calls; createContainerAndStow registers any
     * exception here instead of returning it.
     */
    private static final MessageCollector MESSAGE_COLLECTOR =  MessageCollectorFactory.createMessageCollector();

    /**
     * Order matters: the ship model check and the details lookup guard the slot build, and the
     * maps must be built before units are created because createContainerAndStow reads only the
     * static maps.
     */
    @NotNull 
    public static String stowContainers(@NotNull String inVvId, List<StowSpecification> inStowSpecifications) {
        
        String shipModel = buildShipModel(inVvId);

        if (!shipModel.equals(LOADED_SHIP_MODEL)) {

            return shipModel;
        }

        // Resolved again here because buildShipModel returns only a message, not the details it
        // found.
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(),
                inVvId)
        );

        if(vvd == null) {

            LOGGER.warn("Vessel Visit Details is not exist for given vessel visit Id: " + inVvId);
            return VVD_IS_NOT_EXIST;
        }

        // For the same visit with both maps already filled this keeps the remaining slots, so
        // repeated calls do not restow slots used earlier.
        buildVesselSlots(inVvId);

        LOGGER.warn("build Vessel is completed...");

        String message = createContainerAndStow(inStowSpecifications, inVvId, vvd);

        LOGGER.info(message);

        return message;
    }

    /**
     * Creates stowplan units for each stow specification, consuming free slots of the requested bays.
     */
    private static String createContainerAndStow(@NotNull List<StowSpecification> inStowSpecifications,
                                                   @NotNull String inVvId,
                                                   VesselVisitDetails inVvd) {

        UnitFacilityVisit ufv = null;

        try {
            List<String> bays = new ArrayList<String>();
            List<VesselSlot> slots = new ArrayList<VesselSlot>();
            int slotCounter = 0;
            UnitCategoryEnum prevCategory = null;
            UfvTransitStateEnum prevTransitStateEnum = null;
            String stowSlot = "";
            List<VesselSlot> tempList = null;

            // Each specification numbers its units from its own start index.
            for (StowSpecification spec : inStowSpecifications) {

                // The counter is both the container sequence and the stop condition: units are
                // created while it is at most getCount, so the count acts as an inclusive last
                // sequence number; start 1 and count 3 give sequences 1, 2 and 3, while start 5
                // and count 3 give none.
                slotCounter = spec.getStartIndex();

                LOGGER.warn("slot counter >> " + slotCounter);

                if (prevCategory == null ) {

                    prevCategory = spec.getCategory();
                }

                if (prevTransitStateEnum == null) {

                    prevTransitStateEnum = spec.getTransitStateEnum();
                }

                // If the stow Spec is for transShip  and transitState is yard; then creating stowplan records
                // with logical area; here there is no point in getting the slots to stow

                if (!(UnitCategoryEnum.TRANSSHIP.equals(spec.getCategory()) &&
                        UfvTransitStateEnum.S40_YARD.equals(spec.getTransitStateEnum()))) {

                    // Bays are used in the listed order, and each bay's slots in their stored
                    // order, until the counter passes the count.
                    bays = spec.getBays();

                    if(bays.isEmpty()) {

                        // Aborts the whole run; units already created for earlier specifications
                        // are not undone here.
                        return "Vessel stow Failed, As Bays is not specified";
                    }

                    for(String bay : bays) {

                        // A bay absent from the chosen deck's map gives null and is skipped below;
                        // a bay whose slots were all used earlier gives an empty list and creates
                        // nothing.
                        slots = BELOW_DECK.equals(spec.getDeck()) ? HM_BELOW_DECK.get(bay) : HM_ABOVE_DECK.get(bay);

                        tempList= new ArrayList<VesselSlot>();

                        if(slots == null) {

                            LOGGER.warn("Bay not available ... " + bay);
                            continue;
                        }

                        for(VesselSlot slot : slots) {

                            // Once the count is passed, the remaining slots stay in the list,
                            // because only slots added to tempList are removed afterwards.
                            if(slotCounter > spec.getCount()) {

                                LOGGER.warn("exit from the loop as the slot counter exceed...");
                                continue;
                            }

                            stowSlot = slot.getRawSlot();

                            // A null result means createStowplanUnit caught a BizViolation, and
                            // the run then stops with a failure message.
                            ufv = createStowplanUnit(inVvId, inVvd, stowSlot, slotCounter, spec);

                            if(ufv == null) {

                                return "ufv is null - Vessel Stow Failed!";
                            }
                            // Advanced only after a unit is created, so sequence numbers match
                            // created units without gaps.
                            slotCounter++;
                            // Used slots are collected and removed after the loop, since removing
                            // from slots while iterating over it would throw
                            // ConcurrentModificationException.
                            tempList.add(slot);
                        }

                        // Removing consumed slots makes later specifications, and later calls for
                        // the same visit, take the next free ones.
                        slots.removeAll(tempList);

                        // The list is already the map's value for this bay, so the put keeps the
                        // same entry.
                        if(BELOW_DECK.equals(spec.getDeck())) {

                            HM_BELOW_DECK.put(bay, slots);
                        } else {

                            HM_ABOVE_DECK.put(bay, slots);
                        }
                    }
                } else {

                    // There is no need of finding slots.... so trying to set specific logical area to stowplan record

                    for(;slotCounter <= spec.getCount(); slotCounter++) {

                        ufv = createStowplanUnit(inVvId, inVvd, spec.getLogicalArea(), slotCounter, spec);
                    }
                }

                LOGGER.warn("slotCounter is >> "+ slotCounter);

                if(!prevCategory.equals(spec.getCategory()) ||
                        !prevTransitStateEnum.equals(spec.getTransitStateEnum())) {

                    prevCategory = spec.getCategory();
                    prevTransitStateEnum = spec.getTransitStateEnum();
                }
            }
        } catch (Exception anyException) {

            MESSAGE_COLLECTOR.registerExceptions(anyException);
            return VESSEL_STOW_IS_COMPLETED;
        }

        return VESSEL_STOW_IS_COMPLETED;
    }

    /**
     * Groups the vessel's slots by bay into the below and above deck maps.
     */
    private static void buildVesselSlots(@NotNull String inVvId) {

        // find the first slot and designate as bay and create the list

        VesselSlotProvider slotProvider = VesselSlotProvider.getInstance(inVvId);

        try {
            // Fetched before the reuse check; if the provider throws NoSuchElementException here,
            // the outer catch logs it and the maps keep their previous content.
            VesselSlot slot = slotProvider.nextSlot();

            LOGGER.warn("slot is >> " + slot);

            List<VesselSlot> slots = new ArrayList<VesselSlot>();

            // With no first slot the placeholder bay is never stored, because the loop is skipped
            // and the empty list is not put.
            String bay = slot != null ?  slot.getSection() : "01";

            // The maps are built once per vessel visit: if both already hold entries for this
            // visit, the rebuild is skipped and stowing reuses whatever slots are left.
            if(inVvId.equals(slotMapsVvId) && !HM_ABOVE_DECK.isEmpty() && !HM_BELOW_DECK.isEmpty()) {

                LOGGER.warn("maps are not empty HM_ABOVE_DECK : "+HM_ABOVE_DECK);
                LOGGER.warn("maps are not empty HM_BELOW_DECK : "+HM_BELOW_DECK);
                return;
            }

            // Clearing before the rebuild keeps bays of a previously built visit out of the maps.
            HM_ABOVE_DECK.clear();
            HM_BELOW_DECK.clear();
            slotMapsVvId = inVvId;

            while(slot != null) {

                // Grouping relies on a section's slots arriving consecutively; a section seen
                // again after another one replaces its earlier list in the map.
                if (!bay.equals(slot.getSection())) {

                    // The deck is decided by the level of the first slot of the bay being stored.
                    // The last bay is put into its map after the loop.
                    if(slots.get(0).getLevel().longValue() == 1) {
                        
                        HM_BELOW_DECK.put(bay, slots);
                        
                    } else {
                        
                        HM_ABOVE_DECK.put(bay, slots);
                    }

                    slots = new ArrayList<VesselSlot>();
                }

                bay = slot.getSection();
                slots.add(slot);

                try {
                    slot = slotProvider.nextSlot();
                } catch (NoSuchElementException noMoreSlots) {
                    // The provider throws once every slot is handed out; that ends the last bay.
                    slot = null;
                }
            }

            if(!slots.isEmpty()) {

                if(slots.get(0).getLevel().longValue() == 1) {

                    HM_BELOW_DECK.put(bay, slots);

                } else {

                    HM_ABOVE_DECK.put(bay, slots);
                }
            }

            LOGGER.warn("build the maps is completed ...");

        } catch (NoSuchElementException exp) {

            // Reached only from the first nextSlot call, because the loop catches its own
            // end-of-slots exception.
            LOGGER.error("exp >> " + exp.getMessage());
            return;
        } finally {

            // Runs on every exit, including the early return that reuses the maps, so the
            // provider's slot map for this visit is released each time.
            VesselSlotProvider.removeSlotMap(inVvId);
        }
    }




    /**
     * this function will create and stow unit
     *
     * @param inSlot
     * @return  - UnitFacilityVisit
     */
    @Nullable private static UnitFacilityVisit createStowplanUnit(String inVvId, VesselVisitDetails inVvd,
                                                          String inSlot, int inSlotCounter,
                                                          StowSpecification inSpec) {
        Container ctr = null;
        UnitFacilityVisit ufv = null;
        FieldChanges unitFieldChanges = null;
        FieldChanges ufvFieldChanges = null;

        try {

            Facility fcy = ContextHelper.getThreadFacility();
            RoutingPoint pol = RoutingPoint.findRoutingPoint(inSpec.getPol());
            RoutingPoint pod = RoutingPoint.findRoutingPoint(inSpec.getPod());
            // For visit id VV1234, category THROUGH and counter 7 this gives TRNT3400007.
            String ctrId = getContainerId(inVvId, inSpec.getCategory(), inSlotCounter, inSpec.getTransitStateEnum());
            // Built for every unit but used only in the vessel branch below.
            LocPosition stowPos = LocPosition.createVesselPosition(inVvd.getCvdCv(), inSlot, null);

            // Uses find-or-create, so rerunning with the same visit and sequence reuses the
            // existing container id.
            ctr = Container.findOrCreateContainer(ctrId, inSpec.getEquipmentType(), DataSourceEnum.EDI_STOW);

            if (UnitCategoryEnum.TRANSSHIP.equals(inSpec.getCategory()) &&
                    UfvTransitStateEnum.S40_YARD.equals(inSpec.getTransitStateEnum())) {

                // Yard-born units get no vessel position and are not received or moved.
                ufv = getUm().createYardBornUnit(fcy, ctr, inSpec.getLogicalArea(), "");

            } else {

                ufv = getUm().findOrCreateStowplanUnit(ctr, inVvd.getCvdCv(), inVvd.getVvdBizu(), fcy, inSlot);

                // The unit is received into the facility at the stow position and then moved
                // there.
                ufv.receiveIntoFacility(stowPos);
                ufv.getUfvUnit().move(stowPos);
            }

            unitFieldChanges = new FieldChanges();

            unitFieldChanges.setFieldChange(UnitField.UNIT_CATEGORY, inSpec.getCategory());
            // If a routing point lookup returned null, this would throw a runtime exception that
            // is not a BizViolation and so reaches the catch in createContainerAndStow.
            unitFieldChanges.setFieldChange(UnitField.UNIT_RTG_POL, pol.getPointGkey());
            unitFieldChanges.setFieldChange(UnitField.UNIT_RTG_POD1, pod.getPointGkey());
            unitFieldChanges.setFieldChange(UnitField.UNIT_RTG_POD1, pod.getPointGkey());
            CarrierService service = CarrierService.findCarrierService(inSpec.getCarrierService());
            unitFieldChanges.setFieldChange(UnitField.UNIT_RTG_CARRIER_SERVICE, service.getPrimaryKey());
            LineOperator line = LineOperator.findOrCreateLineOperator(inSpec.getLineOperator());
            unitFieldChanges.setFieldChange(UnitField.UNIT_LINE_OPERATOR, line.getPrimaryKey());

            ufvFieldChanges = new FieldChanges();

            // Both carrier visit fields take the primary key returned by getVesselVisitByVvId, and
            // the intended outbound visit is set to the same visit as the actual outbound one.
            ufvFieldChanges.setFieldChange(InventoryField.UFV_ACTUAL_IB_CV,
                    getVesselVisitByVvId(fcy, inSpec.getInBoundCarrierVisit()));
            ufvFieldChanges.setFieldChange(InventoryField.UFV_ACTUAL_OB_CV,
                    getVesselVisitByVvId(fcy, inSpec.getOutBoundCarrierVisit()));
            ufvFieldChanges.setFieldChange(InventoryField.UFV_INTENDED_OB_CV,
                    getVesselVisitByVvId(fcy, inSpec.getOutBoundCarrierVisit()));
            ufvFieldChanges.setFieldChange(UnitField.UFV_FLEX_STRING07, inSpec.getPlanningNotes());
            ufvFieldChanges.setFieldChange(InventoryField.UFV_TRANSIT_STATE, inSpec.getTransitStateEnum());

            // Visit-level changes are applied before the unit-level ones.
            ufv.applyFieldChanges(ufvFieldChanges);
            ufv.getUfvUnit().applyFieldChanges(unitFieldChanges);

            return ufv;
        } catch (BizViolation inBizViolation) {

            LOGGER.error("Error while creating stowplan unit", inBizViolation);
            return null;
        }

    }


    /**
     * Returns the visit's primary key for use as a field change value rather than the entity
     * itself.
     */
    private static Serializable getVesselVisitByVvId(Facility inFacility, @NotNull String inVvId) {

        CarrierVisit vesselVisit = CarrierVisit.findOrCreateVesselVisit(inFacility, inVvId);

        return vesselVisit.getPrimaryKey();
    }


    /**
     * Builds a container id from a category prefix, the last two characters of the vessel visit id and the sequence.
     */
    @NotNull
    private static String getContainerId(@NotNull String inVvId, @NotNull UnitCategoryEnum inCategory,
                                         int inCntrSeq, UfvTransitStateEnum inUfvTransitStateEnum) {

        int vvIdLength = inVvId.length();

        // Requires a visit id of at least two characters, otherwise substring throws
        // StringIndexOutOfBoundsException.
        String vvIdLastTwoDigits = inVvId.substring(vvIdLength - 2, vvIdLength);

        // THROUGH takes precedence regardless of transit state; TRANSSHIP takes TRND when inbound
        // and TRNL in the yard state.
        if (UnitCategoryEnum.THROUGH.equals(inCategory)) {

            return new String(THROUGH_CONT_PREFIX).
                    concat(vvIdLastTwoDigits).
                    concat(String.format(CONTAINER_SEQUENCE, inCntrSeq));
        } else if(UnitCategoryEnum.TRANSSHIP.equals(inCategory) && UfvTransitStateEnum.S20_INBOUND.equals(inUfvTransitStateEnum)) {

            return new String(DISCHARGE_CONT_PREFIX).
                    concat(vvIdLastTwoDigits).
                    concat(String.format(CONTAINER_SEQUENCE, inCntrSeq));
        } else if(UnitCategoryEnum.TRANSSHIP.equals(inCategory) && UfvTransitStateEnum.S40_YARD.equals(inUfvTransitStateEnum)) {

            return new String(LOAD_CONT_PREFIX).
                    concat(vvIdLastTwoDigits).
                    concat(String.format(CONTAINER_SEQUENCE, inCntrSeq));
        }

        // Any other category or transit state gets a test prefix with the same sequence scheme.
        return new String("TEST").
                concat(vvIdLastTwoDigits).
                concat(String.format(CONTAINER_SEQUENCE, inCntrSeq));
    }


    /**
     * This function will check whether ship model designed for given vessel visit or not
     * @param inVvId
     *
     * @return
     */
    @NotNull
    private static String buildShipModel(String inVvId) {

        // Any return value other than LOADED_SHIP_MODEL is passed back to the caller by
        // stowContainers.
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(CarrierVisit.findVesselVisit(ContextHelper.getThreadFacility(),
                inVvId));

        if(vvd == null) {

            return VESSEL_VISIT_IS_NOT_EXISTED;
        }

        VesselClass vesselClass = vvd.getVvdVessel().getVesVesselClass();
        AbstractBin bin = vesselClass.getVesclassBinModel();

        if (bin == null) {

            return SHIP_MODEL_NOT_IMPORTED;
        }

        // The downcast goes through HibernateApi rather than a plain Java cast to obtain the
        // ShipBinModel subtype of the loaded bin.
        ShipBinModel sbm = (ShipBinModel)HibernateApi.getInstance().downcast(bin,ShipBinModel.class);

        // The looked-up blocks are not kept; only an exception from these lookups would stop the
        // sentinel from being returned, and it would propagate out of stowContainers.
        ShipBlock.findShipBlockFromModelAndLevel(sbm, ShipBlock.BELOW_DECK_LEVEL);
        ShipBlock.findShipBlockFromModelAndLevel(sbm, ShipBlock.ABOVE_DECK_LEVEL);

        return LOADED_SHIP_MODEL;
    }

    /**
     * Looks up the unitManager bean on every call.
     */
    private static UnitManager getUm() {
        return (UnitManager) Roastery.getBean("unitManager");
    }
}
