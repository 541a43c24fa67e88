/*
 * Applies one load-list discrepancy to the unit it concerns. resolveDiscrepancy reads the
 * discrepant field name and finds, by reflection, a public method named "updateUnit" plus that
 * name taking (LoadListDiscrepancy, Unit, EdiPostingContext). It calls that method with a new
 * load-list posting context, throws any violations the context collected, and then finalizes the
 * posting. Most handlers copy one line value onto the unit, its goods or its equipment. The
 * hazards, booking and outbound-visit handlers also touch hazard entities, the equipment order
 * manager and the unit facility visit. Every handler must stay public with that exact signature,
 * or the lookup fails.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.IArgoEquipmentOrderManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.model.ICallBack;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.imdg.HazardItem;
import com.talbero.inventory.business.imdg.Hazards;
import com.talbero.inventory.business.units.BaseUnitEdiPosterPea;
import com.talbero.inventory.business.units.GoodsBase;
import com.talbero.inventory.business.units.Unit;
import com.talbero.inventory.business.units.UnitEquipment;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.vessel.business.operation.LoadListDiscrepancy;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Resolves select discrepancies(and only select) of IBCV Load Lists.
 *
 */
public class LoadListUnitDiscrepancyResolver extends BaseUnitEdiPosterPea implements IEdiUnitDiscrepancyResolver {

    /**
     * Precondition: the entity must be a LoadListDiscrepancy. Any other entity, and null, fails at
     * once before anything is changed.
     */
    public void resolveDiscrepancy(HibernatingEntity inEntity) throws BizViolation {
        if (!(inEntity instanceof LoadListDiscrepancy)) {
            throw BizFailure.create("Illeagal argument.." + inEntity);
        }

        // (1) Get the one attribute that was discrepant
        LoadListDiscrepancy discrepancy = (LoadListDiscrepancy) inEntity;
        // The field id is appended as is to "updateUnit". For example, "GrossWeight" selects
        // updateUnitGrossWeight, so the id must match a handler name exactly, case included.
        String discrepancyField = discrepancy.getLoaddiscFieldId();

        // (2) Construct name of update handler method based on the "Discrepant Field" name.
        // many of these will be simple assignments to domain model attributes. Others, e.g. 
        // updateUnitOutboundVisit will have logic to update related entities like the UFV.
        Class<LoadListUnitDiscrepancyResolver> resolverClass = LoadListUnitDiscrepancyResolver.class;
        Method resolverApi = null;
        try {
            // Class.getMethod finds only public methods, so a handler made private or given
            // another parameter list is reported as missing, just like a field that has no
            // handler.
            resolverApi = resolverClass.getMethod("updateUnit" + discrepancyField, new Class[]{LoadListDiscrepancy.class,
                    Unit.class,
                    EdiPostingContext.class});
            // Any exception in this block, including the violation thrown by throwIfAnyViolations,
            // is rewrapped as a BizFailure.
            try {

                // (3) Gather things we will need to run the update handler...

                if (resolverApi != null) {
                    // The unit is reached through the discrepancy's unit facility visit, and the
                    // same unit is passed to the handler as inOutUnit.
                    Unit unit = discrepancy.getLoaddiscUfv().getUfvUnit();
                    // The EdiPostingContext applies the field updates and collects any violations.
                    EdiPostingContext ediPostingContext = new EdiPostingContext(EdiMessageClassEnum.LOADLIST,
                            DataSourceEnum.UI_LOADLIST, null, new ArrayList(), null, new HashMap());

                    // (4) Invoke the update handler...
                    resolverApi.invoke(this, new Object[]{discrepancy, unit, ediPostingContext});

                    // (5) ...and if any violations, throw them.
                    ediPostingContext.throwIfAnyViolations();

                    // This is reached only when the handler ran and collected no violations, so a
                    // failed update is never finalized.
                    this.finalizePosting(ediPostingContext, unit);
                }
            } catch (Exception e) {
            	// Exceptions thrown inside a handler arrive wrapped in InvocationTargetException,
            	// whose own message may be null. Appending getCause() keeps the handler's real
            	// error in the text.
            	throw BizFailure.create("Exception while invoking Discrepancy update method :: " + e.getMessage() +e.getCause());
            }
        } catch (NoSuchMethodException e) {
            throw BizFailure.createProgrammingFailure("A probable reason could be, a new field discrepany is added to the view query of "
                    + LoadListDiscrepancy.class + " but a corresponding UPDATE, similar to the ones below,"
                    + " method might NOT have been added  or any of the existing UPDATE method from this class might have been removed.", e);
        }

    }

    /**
     * Simple handlers like this one pass the line's value to updateField with false and no
     * callback, and let the posting context apply it and record violations.
     */
    public void updateUnitCategory(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_CATEGORY, inDiscrepancy.getLoaddiscLineCategory(), false, null);
    }

    public void updateUnitGrossWeight(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_GOODS_AND_CTR_WT_KG, inDiscrepancy.getLoaddiscLineGrossWtKg(), false, null);
    }

    public void updateUnitFreightKind(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_FREIGHT_KIND, inDiscrepancy.getLoaddiscLineFreightKind(), false, null);
    }

    public void updateUnitOogBack(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_OOG_BACK_CM, inDiscrepancy.getLoaddiscLineOogBackCm(), false, null);
    }

    public void updateUnitOogFront(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_OOG_FRONT_CM, inDiscrepancy.getLoaddiscLineOogFrontCm(), false, null);
    }

    public void updateUnitOogTop(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_OOG_TOP_CM, inDiscrepancy.getLoaddiscLineOogTopCm(), false, null);
    }

    public void updateUnitOogRight(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_OOG_RIGHT_CM, inDiscrepancy.getLoaddiscLineOogRightCm(), false, null);
    }

    public void updateUnitOogLeft(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_OOG_LEFT_CM, inDiscrepancy.getLoaddiscLineOogLeftCm(), false, null);
    }

    public void updateUnitTempRequired(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_TEMP_REQUIRED_C, inDiscrepancy.getLoaddiscLineTempReqdC(), false, null);
    }

    public void updateUnitLineOperator(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_LINE_OPERATOR, inDiscrepancy.getLoaddiscLineCtrOp(), false, null);
    }

    public void updateUnitCommodity(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        // Commodity belongs to the goods rather than the unit, so the update targets the object
        // returned by ensureGoods.
        GoodsBase unitGoods = inOutUnit.ensureGoods();
        inEdiPostingContext.updateField(unitGoods, InventoryField.GDS_COMMODITY, inDiscrepancy.getLoaddiscLineCommodity(), false, null);
    }

    public void updateUnitRtgPol(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_RTG_POL, inDiscrepancy.getLoaddiscLinePol(), false, null);
    }

    public void updateUnitRtgPod(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_RTG_POD1, inDiscrepancy.getLoaddiscLinePod(), false, null);
    }

    /**
     * A line hazard item takes precedence and is added. A unit hazard item is removed only when
     * the line has none. When both are null, nothing changes.
     */
    public void updateUnitHazards(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        // Update Hazards to goods
        if (inDiscrepancy.getLoaddiscLineHazardItem() != null) {
            updateLineHazardsToUnit(inOutUnit, inDiscrepancy.getLoaddiscLineHazardItem());
        } else if (inDiscrepancy.getLoaddiscUnitHazardItem() != null) {
            removeUnitHazardItem(inOutUnit, inDiscrepancy.getLoaddiscUnitHazardItem());
        }
    }

    /**
     * Updates line hazards information to unit.
     *
     * @param inOutUnit
     * @param inLineHazardItem
     */
    private void updateLineHazardsToUnit(Unit inOutUnit, HazardItem inLineHazardItem) {
        // The goods are created if needed so the hazards can be attached to them by the goods
        // gkey.
        GoodsBase unitGoods = inOutUnit.ensureGoods();
        Hazards unitHazards = unitGoods.getGdsHazards();

        // If the goods have no hazards yet, a new Hazards entity is created, attached to this
        // goods record and set on it before the item is added.
        if (unitHazards == null) {
            unitHazards = Hazards.createHazardsEntity();
            unitHazards.attachHazardToEntity("GoodsBase", unitGoods.getGdsGkey());
            unitGoods.setFieldValue(UnitField.GDS_HAZARDS, unitHazards);
        }
        // The snapshot is taken before the add so trackHazardDetails can compare before and after.
        Hazards oldHazards = unitHazards.cloneHazards();
        // A deep clone is added, so the unit's hazards get their own copy instead of the line's
        // item.
        HazardItem clonedHzrdItem = inLineHazardItem.deepClone();
        unitHazards.addHazardItem(clonedHzrdItem);
        unitGoods.setFieldValue(UnitField.GDS_IS_HAZARDOUS, Boolean.TRUE);
        // The UN number and IMDG class summary fields are overwritten with the values of the item
        // just added.
        unitGoods.setFieldValue(UnitField.GDS_THREE_MAIN_HAZARD_U_N_NUMBERS, clonedHzrdItem.getHzrdiUNnum());
        unitGoods.setFieldValue(UnitField.GDS_IMDG_TYPES, clonedHzrdItem.getHzrdiImdgClass().getName());
        trackHazardDetails(inOutUnit, oldHazards, unitHazards);
    }

    /**
     * Removes the hazard item from unit and delete if it is last one
     *
     * @param inOutUnit
     * @param inUnitHazardItem
     */
    private void removeUnitHazardItem(Unit inOutUnit, HazardItem inUnitHazardItem) {
        GoodsBase unitGoods = inOutUnit.ensureGoods();
        Hazards unitHazards = unitGoods.getGdsHazards();
        // The goods are expected to already carry hazards here, because the discrepancy named a
        // unit hazard item; the result is used without a null check.
        Hazards oldHazards = unitHazards.cloneHazards();
        // When the item is the last one, the goods' hazard VAO is cleared, the item is deleted
        // from persistence and the goods are marked not hazardous. Otherwise the item is only
        // removed from the collection.
        if (unitHazards.getHzrdItems().size() == 1) {
            unitHazards.deleteHazardItem(inUnitHazardItem);
            unitGoods.setGoodsHazardVao(null);
            HibernateApi.getInstance().delete(inUnitHazardItem);
            unitGoods.setFieldValue(UnitField.GDS_IS_HAZARDOUS, Boolean.FALSE);
        } else {
            unitHazards.deleteHazardItem(inUnitHazardItem);
        }
        trackHazardDetails(inOutUnit, oldHazards, unitHazards);
    }

    private void trackHazardDetails(Unit inUnit, Hazards inOldHazards, Hazards inNewHazards) {
        // With hazard tracking switched on for the thread's user context, before and after hazards
        // are recorded in detail; otherwise a single generic hazards-updated event is written on
        // the unit.
        if (ArgoConfig.HAZARD_TRACKING.isOn(ContextHelper.getThreadUserContext())) {
            Hazards.recordDetailedTracking(inUnit, inOldHazards, inNewHazards, null, null);
        } else {
            inUnit.recordUnitEvent(EventEnum.UNIT_HAZARDS_UPDATE, null, "Hazards Updated");
        }
    }


    /**
     * The new type is applied to the unit's primary equipment. A missing line type, unit equipment
     * or equipment skips the update with no violation.
     */
    public void updateUnitCtrType(LoadListDiscrepancy inDiscrepancy, Unit inUnit, EdiPostingContext inEdiPostingContext) {
        EquipType eqType = inDiscrepancy.getLoaddiscLineEqType();
        if (eqType != null) {
            UnitEquipment ue = inUnit.getUnitPrimaryUe();
            if (ue != null) {
                Equipment eq = ue.getUeEquipment();
                if (eq != null) {
                    inEdiPostingContext.updateField(eq, ArgoRefField.EQ_EQUIP_TYPE, eqType, false, null);
                }
            }
        }
    }

    /*
    * todo - this begs for an "announce UFV" call so subcriber can get the carrier
    * todo - ...update here, announce the visit same as an interchange or tdr, then
    * todo - let subscribers deal.
    */
    public void updateUnitOutboundVisit(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        // The fields are final so the anonymous callback below can capture them.
        final CarrierVisit lineVv = inDiscrepancy.getLoaddiscLineVesselVisit();
        // The unit's declared outbound visit and the UFV's intended outbound visit are both set to
        // the line's vessel visit.
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_RTG_DECLARED_OB_CV, lineVv, false, null);
        final UnitFacilityVisit ufv = inDiscrepancy.getLoaddiscUfv();
        // The callback passed with the UFV field calls updateObCv with the same line visit.
        inEdiPostingContext.updateField(ufv, InventoryField.UFV_INTENDED_OB_CV, lineVv, false, new ICallBack() {
            public void execute() {
                ufv.updateObCv(lineVv);
            }
        });
    }

    // Only a non-null line booking number is applied to the unit.
    public void updateUnitBooking(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        // A null booking number is not treated as a request to clear the unit's booking; the unit
        // is left as it is.
        if (inDiscrepancy.getLoaddiscLineBookingNbr() != null) {
            updateOrderToUnit(inDiscrepancy, inOutUnit, inEdiPostingContext);
        }
    }

    /**
     * Updates Line Booking Number to unit.
     *
     * @param inDiscrepancy
     * @param inOutUnit
     * @param inEdiPostingContext
     */
    private void updateOrderToUnit(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        try {
            CarrierVisit lineVv = inDiscrepancy.getLoaddiscLineVesselVisit();
            String orderNbr = inDiscrepancy.getLoaddiscLineBookingNbr();
            ScopedBizUnit lineOp = inDiscrepancy.getLoaddiscLineCtrOp();
            // The booking is looked up by line operator, booking number and line vessel visit
            // together.
            IArgoEquipmentOrderManager equipOrdMgr = (IArgoEquipmentOrderManager) Roastery.getBean("equipmentOrderManager");

            Serializable eqoGkey = equipOrdMgr.getUniqueBookingGkey(
                    lineOp, orderNbr, lineVv);

            if (eqoGkey != null) {
                // The order item is chosen by the unit's primary equipment type, so a booking
                // without an item of that type leaves the unit unassigned.
                Serializable eqoiGkey = equipOrdMgr.getEquipmentOrderItem(eqoGkey,
                        inOutUnit.getPrimaryEq().getEqEquipType());

                if (eqoiGkey != null) {
                    // Only this discrepancy's UFV is assigned to the booking item.
                    equipOrdMgr.assignExportBookingByUfvs(eqoGkey, eqoiGkey,
                            new Serializable[]{inDiscrepancy.getLoaddiscUfv().getUfvGkey()}, false);
                }
            }
            // if there is no eqoGkey or no eqoiGkey, the booking is left unassigned
        } catch (BizViolation inBizViolation) {
            // The violation is collected rather than thrown, so resolveDiscrepancy reports it
            // through throwIfAnyViolations and skips finalizing.
            inEdiPostingContext.addViolation(inBizViolation);
        }
    }

    public void updateUnitVgmWeight(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_GOODS_AND_CTR_WT_KG_VERFIED_GROSS, inDiscrepancy.getLoaddiscLineVgmWeight(), false, null);
    }


    public void updateUnitDestination(LoadListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext) {
        // The destination is also a goods field, so it is written to the goods from ensureGoods
        // and not to the unit.
        GoodsBase unitGoods = inOutUnit.ensureGoods();
        inEdiPostingContext.updateField(unitGoods, InventoryField.GDS_DESTINATION, inDiscrepancy.getLoaddiscLineDestination(), false, null);
    }
}
