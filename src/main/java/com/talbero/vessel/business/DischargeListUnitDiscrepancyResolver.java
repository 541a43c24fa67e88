/*
 * Applies a discharge-list discrepancy to its unit by choosing an update method by name through
 * reflection. resolveDiscrepancy appends the discrepancy's field id to RESOLVER_API_PREFIX and
 * looks up a public method with the parameters (DischargeListDiscrepancy, Unit,
 * EdiPostingContext). It invokes that method with a fresh posting context and then finalizes the
 * posting for the unit. Most update methods copy one discharge-line value onto a unit, goods or
 * equipment field through the posting context. Hazards are instead added or removed directly and
 * recorded through trackHazardDetails. Each discrepancy field id needs a public method here whose
 * name and parameter types match exactly.
 */
package com.talbero.vessel.business;

import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiMessageClassEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.model.EdiPostingContext;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.Equipment;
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
import com.talbero.vessel.business.operation.DischargeListDiscrepancy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/*
* This class is responsible for resolving the DischargeList Unit Discrepancy
*/
public class DischargeListUnitDiscrepancyResolver extends BaseUnitEdiPosterPea implements IEdiUnitDiscrepancyResolver {

    /**
     * Resolves the Discrepancy by invoking the API that generically follows the update<Property Name>(DischargeListDiscrepancy, Unit, EdiPostingContext) pattern
     * @param inEntity
     * @throws BizViolation
     */
    public void resolveDiscrepancy(HibernatingEntity inEntity) throws BizViolation {
        // Any other entity type is rejected with a BizFailure before reflection is attempted.
        if (!(inEntity instanceof DischargeListDiscrepancy)) {
            throw BizFailure.create("Illeagal argument.." + inEntity);
        }
        DischargeListDiscrepancy discrepancy = (DischargeListDiscrepancy) inEntity;
        String discrepancyField = discrepancy.getDldiscFieldId();
        Class<DischargeListUnitDiscrepancyResolver> c = DischargeListUnitDiscrepancyResolver.class;
        Method resolverApi = null;
        try {
            // For example, a field id of "GrossWeight" resolves to updateUnitGrossWeight.
            // getMethod finds only public methods, so renaming an update method, narrowing its
            // visibility or changing its parameter types makes its field fail here.
            resolverApi = c.getMethod(RESOLVER_API_PREFIX+discrepancyField, DischargeListDiscrepancy.class, Unit.class, EdiPostingContext.class);
            try {
                if(resolverApi !=null){
                    // The target unit is reached through the discrepancy's unit facility visit.
                    Unit unit = discrepancy.getDldiscUfv().getUfvUnit();
                    // Each resolution gets a new posting context for the discharge-list message
                    // class with the UI discharge-list data source, starting from an empty list
                    // and map.
                    EdiPostingContext ediPostingContext = new EdiPostingContext(EdiMessageClassEnum.DISCHLIST, DataSourceEnum.UI_DISCHARGELIST, null, new ArrayList(), null, new HashMap());
                    resolverApi.invoke(this, discrepancy, unit, ediPostingContext);
                    // Finalization runs only if the update method returned without throwing.
                    finalizePosting(ediPostingContext, unit);
                }
            } catch (Exception e) {
                // Any reflective or update failure becomes a BizFailure with its message and cause
                // appended. Exceptions thrown by the update method arrive wrapped in an
                // InvocationTargetException.
                throw BizFailure.create("Exception while invoking Discrepancy update method :: " + e.getMessage()+ e.getCause());
            }
        } catch (NoSuchMethodException e) {
            // A field id with no matching method is reported as a programming failure rather than
            // a business error.
            throw BizFailure.createProgrammingFailure("A probable reason could be, a new field discrepany is added to the view query of " + DischargeListDiscrepancy.class + " but a corresponding" +" UPDATE, similar to the ones below, method might NOT have been added " +
                    " or any of the existing UPDATE method from this class might have been removed.",e);
        }
    }

    public void updateUnitCategory(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        // Sets the unit's category from the discharge-line category; the other simple update
        // methods below follow the same pattern for their own fields.
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_CATEGORY, inDiscrepancy.getDldiscLineCategory(), false ,null) ;
    }

    public void updateUnitGrossWeight(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_GOODS_AND_CTR_WT_KG, inDiscrepancy.getDldiscLineGrossWtKg(), false ,null) ;
    }

    public void updateUnitFreightKind(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_FREIGHT_KIND, inDiscrepancy.getDldiscLineFreightKind(), false ,null) ;
    }

    public void updateUnitOogBack(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_OOG_BACK_CM, inDiscrepancy.getDldiscLineOogBackCm(), false ,null) ;
    }

    public void updateUnitOogFront(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_OOG_FRONT_CM, inDiscrepancy.getDldiscLineOogFrontCm(), false ,null) ;
    }

    public void updateUnitOogTop(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_OOG_TOP_CM, inDiscrepancy.getDldiscLineOogTopCm(), false ,null) ;
    }

    public void updateUnitOogRight(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_OOG_RIGHT_CM, inDiscrepancy.getDldiscLineOogRightCm(), false ,null) ;
    }

    public void updateUnitOogLeft(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_OOG_LEFT_CM, inDiscrepancy.getDldiscLineOogLeftCm(), false ,null) ;
    }

    public void updateUnitTempRequired(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_TEMP_REQUIRED_C, inDiscrepancy.getDldiscLineTempReqdC(), false ,null) ;
    }

    public void updateUnitLineOperator(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_LINE_OPERATOR, inDiscrepancy.getDldiscLineCtrOp(), false ,null) ;
    }

    public void updateUnitCommodity(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        // Commodity is stored on the unit's goods, which are obtained through ensureGoods before
        // the update.
        GoodsBase unitGoods = inOutUnit.ensureGoods();
        inEdiPostingContext.updateField(unitGoods, InventoryField.GDS_COMMODITY, inDiscrepancy.getDldiscLineCommodity(), false ,null) ;
    }

    public void updateUnitRtgPol(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_RTG_POL, inDiscrepancy.getDldiscLinePol(), false ,null) ;
    }

    public void updateUnitRtgPod(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_RTG_POD1, inDiscrepancy.getDldiscLinePod(), false ,null) ;
    }

    public void updateUnitAgent1(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_AGENT1, inDiscrepancy.getDldiscLineAgent1(), false ,null) ;
    }

    public void updateUnitAgent2(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_AGENT2, inDiscrepancy.getDldiscLineAgent2(), false ,null) ;
    }

    /**
     * If the line has a hazard item, it is added to the unit and the unit-side item is ignored.
     * Otherwise, if the unit has a hazard item, that item is removed. When both are null, nothing
     * changes.
     */
    public void updateUnitHazards(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
        if(inDiscrepancy.getDldiscLineHazardItem()!= null){
            updateLineHazardsToUnit(inOutUnit, inDiscrepancy.getDldiscLineHazardItem());
        } else if( inDiscrepancy.getDldiscUnitHazardItem()!= null){
            removeUnitHazardItem(inOutUnit, inDiscrepancy.getDldiscUnitHazardItem());
        }
    }

    /**
     * When the goods have no Hazards entity, one is created, attached to the goods by gkey and set
     * on them. The snapshot is cloned before the add so tracking can compare before and after. The
     * line item is deep-cloned so the unit does not share the discrepancy's item.
     */
    private void updateLineHazardsToUnit(Unit inOutUnit, HazardItem inLineHazardItem){
        GoodsBase unitGoods = inOutUnit.ensureGoods();
        Hazards unitHazards = unitGoods.getGdsHazards();
        if (unitHazards == null) {
            unitHazards = Hazards.createHazardsEntity();
            unitHazards.attachHazardToEntity(GoodsBase.class.getSimpleName(),unitGoods.getGdsGkey());
            unitGoods.setFieldValue(UnitField.GDS_HAZARDS, unitHazards);
        }
        Hazards oldHazards = unitHazards.cloneHazards();
        HazardItem clonedHzrdItem = inLineHazardItem.deepClone();
        unitHazards.addHazardItem(clonedHzrdItem);
        unitGoods.setFieldValue(UnitField.GDS_IS_HAZARDOUS, Boolean.TRUE);
        trackHazardDetails(inOutUnit, oldHazards, unitHazards);
    }

    /**
     * This path expects the goods to already hold a Hazards entity. The item count is read before
     * deletion: when the item is the only one, it is also deleted from persistence, the goods'
     * hazard value is cleared and the goods are marked non-hazardous. With more items, only the
     * given item is removed from the collection.
     */
    private void removeUnitHazardItem(Unit inOutUnit, HazardItem inUnitHazardItem){
        GoodsBase unitGoods = inOutUnit.ensureGoods();
        Hazards unitHazards = unitGoods.getGdsHazards();
        Hazards oldHazards = unitHazards.cloneHazards();
        if(unitHazards.getHzrdItems().size() == 1){
            unitHazards.deleteHazardItem(inUnitHazardItem);
            unitGoods.setGoodsHazardVao(null) ;
            HibernateApi.getInstance().delete(inUnitHazardItem);
            unitGoods.setFieldValue(UnitField.GDS_IS_HAZARDOUS, Boolean.FALSE);    //set hazardous to false if the hazards entry is deleted
        } else {
            unitHazards.deleteHazardItem(inUnitHazardItem);
        }
        trackHazardDetails(inOutUnit, oldHazards, unitHazards);
    }

  /**
   * With hazard tracking on, a detailed old-versus-new record is written; otherwise a single
   * UNIT_HAZARDS_UPDATE event is recorded on the unit.
   */
  private void trackHazardDetails(Unit inUnit, Hazards inOldHazards, Hazards inNewHazards) {
    if(ArgoConfig.HAZARD_TRACKING.isOn(ContextHelper.getThreadUserContext())){
      Hazards.recordDetailedTracking(inUnit, inOldHazards, inNewHazards, null, null);
    } else {
      inUnit.recordUnitEvent(EventEnum.UNIT_HAZARDS_UPDATE, null, "Hazards Updated");
    }
  }

    /**
     * Updates the equipment type of the unit's primary equipment. If the line type, the primary
     * unit equipment or its equipment is null, nothing is changed.
     */
    public void updateUnitCtrType(DischargeListDiscrepancy inDiscrepancy, Unit inUnit, EdiPostingContext inEdiPostingContext ) {
        EquipType eqType = inDiscrepancy.getDldiscLineEqType();
        if(eqType!=null){
          UnitEquipment ue =  inUnit.getUnitPrimaryUe();
          if(ue!=null){
            Equipment eq = ue.getUeEquipment();
            if(eq!=null){
              inEdiPostingContext.updateField(eq, ArgoRefField.EQ_EQUIP_TYPE, eqType, false ,null);
            }
          }
        }
    }

    public void updateUnitVgmWeight(DischargeListDiscrepancy inDiscrepancy, Unit inOutUnit, EdiPostingContext inEdiPostingContext ) {
      // Copies the line's VGM weight into the unit's verified gross weight field.
      inEdiPostingContext.updateField(inOutUnit, UnitField.UNIT_GOODS_AND_CTR_WT_KG_VERFIED_GROSS, inDiscrepancy.getDldiscLineVgmWeight(), false ,null) ;
    }
}
