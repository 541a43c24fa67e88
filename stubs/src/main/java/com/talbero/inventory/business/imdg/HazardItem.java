// Stand-in for the platform class com.talbero.inventory.business.imdg.HazardItem.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.inventory.business.atoms.HazardPackingGroupEnum;
import com.talbero.inventory.business.atoms.HazardsNumberTypeEnum;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/** One hazard of a unit or line list entry: IMDG class, UN number and the details that go with them. */
public class HazardItem extends HibernatingEntity {

    private Long hzrdiGkey;
    private Hazards hzrdiHazards;
    private ImdgClass hzrdiImdgClass;
    private String hzrdiUNnum;
    private HazardsNumberTypeEnum hzrdiNbrType;
    private Boolean hzrdiLtdQty;
    private String hzrdiPackageType;
    private String hzrdiInhalationZone;
    private String hzrdiExplosiveClass;
    private String hzrdiPageNumber;
    private Double hzrdiFlashPoint;
    private String hzrdiTechName;
    private String hzrdiProperName;
    private String hzrdiEMSNumber;
    private String hzrdiMFAG;
    private HazardPackingGroupEnum hzrdiPackingGroup;
    private String hzrdiHazIdUpper;
    private String hzrdiSubstanceLower;
    private Double hzrdiWeight;
    private String hzrdiPlannerRef;
    private Long hzrdiQuantity;
    private String hzrdiMoveMethod;
    private ImdgClass hzrdiSecondaryIMO1;
    private ImdgClass hzrdiSecondaryIMO2;
    private String hzrdiDeckRestrictions;
    private Boolean hzrdiMarinePollutants;
    private String hzrdiDcLgRef;
    private String hzrdiEmergencyTelephone;
    private String hzrdiERGNumber;
    private String hzrdiNotes;
    private Long hzrdiSeq;
    private Set hzrdiPlacardSet = new HashSet();

    public Serializable getPrimaryKey() {
        return hzrdiGkey;
    }

    public Long getHzrdiGkey() {
        return hzrdiGkey;
    }

    protected void setHzrdiGkey(Long inValue) {
        hzrdiGkey = inValue;
    }

    public Hazards getHzrdiHazards() {
        return hzrdiHazards;
    }

    public void setHzrdiHazards(Hazards inValue) {
        hzrdiHazards = inValue;
    }

    public ImdgClass getHzrdiImdgClass() {
        return hzrdiImdgClass;
    }

    protected void setHzrdiImdgClass(ImdgClass inValue) {
        hzrdiImdgClass = inValue;
    }

    public String getHzrdiUNnum() {
        return hzrdiUNnum;
    }

    protected void setHzrdiUNnum(String inValue) {
        hzrdiUNnum = inValue;
    }

    public HazardsNumberTypeEnum getHzrdiNbrType() {
        return hzrdiNbrType;
    }

    protected void setHzrdiNbrType(HazardsNumberTypeEnum inValue) {
        hzrdiNbrType = inValue;
    }

    public Boolean getHzrdiLtdQty() {
        return hzrdiLtdQty;
    }

    protected void setHzrdiLtdQty(Boolean inValue) {
        hzrdiLtdQty = inValue;
    }

    public String getHzrdiPackageType() {
        return hzrdiPackageType;
    }

    protected void setHzrdiPackageType(String inValue) {
        hzrdiPackageType = inValue;
    }

    public String getHzrdiInhalationZone() {
        return hzrdiInhalationZone;
    }

    protected void setHzrdiInhalationZone(String inValue) {
        hzrdiInhalationZone = inValue;
    }

    public String getHzrdiExplosiveClass() {
        return hzrdiExplosiveClass;
    }

    protected void setHzrdiExplosiveClass(String inValue) {
        hzrdiExplosiveClass = inValue;
    }

    public String getHzrdiPageNumber() {
        return hzrdiPageNumber;
    }

    protected void setHzrdiPageNumber(String inValue) {
        hzrdiPageNumber = inValue;
    }

    public Double getHzrdiFlashPoint() {
        return hzrdiFlashPoint;
    }

    protected void setHzrdiFlashPoint(Double inValue) {
        hzrdiFlashPoint = inValue;
    }

    public String getHzrdiTechName() {
        return hzrdiTechName;
    }

    protected void setHzrdiTechName(String inValue) {
        hzrdiTechName = inValue;
    }

    public String getHzrdiProperName() {
        return hzrdiProperName;
    }

    protected void setHzrdiProperName(String inValue) {
        hzrdiProperName = inValue;
    }

    public String getHzrdiEMSNumber() {
        return hzrdiEMSNumber;
    }

    protected void setHzrdiEMSNumber(String inValue) {
        hzrdiEMSNumber = inValue;
    }

    public String getHzrdiMFAG() {
        return hzrdiMFAG;
    }

    protected void setHzrdiMFAG(String inValue) {
        hzrdiMFAG = inValue;
    }

    public HazardPackingGroupEnum getHzrdiPackingGroup() {
        return hzrdiPackingGroup;
    }

    protected void setHzrdiPackingGroup(HazardPackingGroupEnum inValue) {
        hzrdiPackingGroup = inValue;
    }

    public String getHzrdiHazIdUpper() {
        return hzrdiHazIdUpper;
    }

    protected void setHzrdiHazIdUpper(String inValue) {
        hzrdiHazIdUpper = inValue;
    }

    public String getHzrdiSubstanceLower() {
        return hzrdiSubstanceLower;
    }

    protected void setHzrdiSubstanceLower(String inValue) {
        hzrdiSubstanceLower = inValue;
    }

    public Double getHzrdiWeight() {
        return hzrdiWeight;
    }

    protected void setHzrdiWeight(Double inValue) {
        hzrdiWeight = inValue;
    }

    public String getHzrdiPlannerRef() {
        return hzrdiPlannerRef;
    }

    protected void setHzrdiPlannerRef(String inValue) {
        hzrdiPlannerRef = inValue;
    }

    public Long getHzrdiQuantity() {
        return hzrdiQuantity;
    }

    protected void setHzrdiQuantity(Long inValue) {
        hzrdiQuantity = inValue;
    }

    public String getHzrdiMoveMethod() {
        return hzrdiMoveMethod;
    }

    protected void setHzrdiMoveMethod(String inValue) {
        hzrdiMoveMethod = inValue;
    }

    public ImdgClass getHzrdiSecondaryIMO1() {
        return hzrdiSecondaryIMO1;
    }

    protected void setHzrdiSecondaryIMO1(ImdgClass inValue) {
        hzrdiSecondaryIMO1 = inValue;
    }

    public ImdgClass getHzrdiSecondaryIMO2() {
        return hzrdiSecondaryIMO2;
    }

    protected void setHzrdiSecondaryIMO2(ImdgClass inValue) {
        hzrdiSecondaryIMO2 = inValue;
    }

    public String getHzrdiDeckRestrictions() {
        return hzrdiDeckRestrictions;
    }

    protected void setHzrdiDeckRestrictions(String inValue) {
        hzrdiDeckRestrictions = inValue;
    }

    public Boolean getHzrdiMarinePollutants() {
        return hzrdiMarinePollutants;
    }

    protected void setHzrdiMarinePollutants(Boolean inValue) {
        hzrdiMarinePollutants = inValue;
    }

    public String getHzrdiDcLgRef() {
        return hzrdiDcLgRef;
    }

    protected void setHzrdiDcLgRef(String inValue) {
        hzrdiDcLgRef = inValue;
    }

    public String getHzrdiEmergencyTelephone() {
        return hzrdiEmergencyTelephone;
    }

    protected void setHzrdiEmergencyTelephone(String inValue) {
        hzrdiEmergencyTelephone = inValue;
    }

    public String getHzrdiERGNumber() {
        return hzrdiERGNumber;
    }

    protected void setHzrdiERGNumber(String inValue) {
        hzrdiERGNumber = inValue;
    }

    public String getHzrdiNotes() {
        return hzrdiNotes;
    }

    protected void setHzrdiNotes(String inValue) {
        hzrdiNotes = inValue;
    }

    public Long getHzrdiSeq() {
        return hzrdiSeq;
    }

    public void setHzrdiSeq(Long inValue) {
        hzrdiSeq = inValue;
    }

    public Set getHzrdiPlacardSet() {
        return hzrdiPlacardSet;
    }

    public void setHzrdiPlacardSet(Set inValue) {
        hzrdiPlacardSet = inValue;
    }

    /** The IMDG code written to documents: the item's IMDG class. */
    public ImdgClass getHzrdiImdgCode() {
        return hzrdiImdgClass;
    }

    /** A new, unsaved item of the same values (and copies of its placards), belonging to no hazards. */
    public HazardItem deepClone() {
        HazardItem copy = new HazardItem();
        copy.hzrdiImdgClass = hzrdiImdgClass;
        copy.hzrdiUNnum = hzrdiUNnum;
        copy.hzrdiNbrType = hzrdiNbrType;
        copy.hzrdiLtdQty = hzrdiLtdQty;
        copy.hzrdiPackageType = hzrdiPackageType;
        copy.hzrdiInhalationZone = hzrdiInhalationZone;
        copy.hzrdiExplosiveClass = hzrdiExplosiveClass;
        copy.hzrdiPageNumber = hzrdiPageNumber;
        copy.hzrdiFlashPoint = hzrdiFlashPoint;
        copy.hzrdiTechName = hzrdiTechName;
        copy.hzrdiProperName = hzrdiProperName;
        copy.hzrdiEMSNumber = hzrdiEMSNumber;
        copy.hzrdiMFAG = hzrdiMFAG;
        copy.hzrdiPackingGroup = hzrdiPackingGroup;
        copy.hzrdiHazIdUpper = hzrdiHazIdUpper;
        copy.hzrdiSubstanceLower = hzrdiSubstanceLower;
        copy.hzrdiWeight = hzrdiWeight;
        copy.hzrdiPlannerRef = hzrdiPlannerRef;
        copy.hzrdiQuantity = hzrdiQuantity;
        copy.hzrdiMoveMethod = hzrdiMoveMethod;
        copy.hzrdiSecondaryIMO1 = hzrdiSecondaryIMO1;
        copy.hzrdiSecondaryIMO2 = hzrdiSecondaryIMO2;
        copy.hzrdiDeckRestrictions = hzrdiDeckRestrictions;
        copy.hzrdiMarinePollutants = hzrdiMarinePollutants;
        copy.hzrdiDcLgRef = hzrdiDcLgRef;
        copy.hzrdiEmergencyTelephone = hzrdiEmergencyTelephone;
        copy.hzrdiERGNumber = hzrdiERGNumber;
        copy.hzrdiNotes = hzrdiNotes;
        copy.hzrdiSeq = hzrdiSeq;
        for (Object o : hzrdiPlacardSet) {
            HazardItemPlacard placard = new HazardItemPlacard();
            placard.updateParentHazardItem(copy);
            placard.setHzrdipPlacard(((HazardItemPlacard) o).getHzrdipPlacard());
            placard.setHzrdipDescription(((HazardItemPlacard) o).getHzrdipDescription());
            copy.hzrdiPlacardSet.add(placard);
        }
        return copy;
    }

    /** A new saved item of the class on the hazards, with the UN number if given. */
    public static HazardItem createHazardItemEntity(Hazards inHazards, ImdgClass inImdgClass, String inUnNbr) {
        HazardItem item = inHazards.addHazardItem(inImdgClass, inUnNbr);
        HibernateApi.getInstance().save(item);
        return item;
    }
}
