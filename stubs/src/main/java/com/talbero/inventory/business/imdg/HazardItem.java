// Stand-in for the platform class com.talbero.inventory.business.imdg.HazardItem.
package com.talbero.inventory.business.imdg;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.atoms.HazardsNumberTypeEnum;
import java.util.Set;

import java.io.Serializable;
import com.talbero.framework.persistence.HibernatingEntity;

public class HazardItem extends HibernatingEntity {

    private Long hzrdiGkey;

    public Serializable getPrimaryKey() {
        return hzrdiGkey;
    }

    public Long getHzrdiGkey() {
        return hzrdiGkey;
    }

    protected void setHzrdiGkey(Long inHzrdiGkey) {
        hzrdiGkey = inHzrdiGkey;
    }

    private String hzrdiDcLgRef;
    private String hzrdiDeckRestrictions;
    private String hzrdiEMSNumber;
    private Object hzrdiERGNumber;
    private Object hzrdiEmergencyTelephone;
    private String hzrdiExplosiveClass;
    private Object hzrdiFlashPoint;
    private String hzrdiHazIdUpper;
    private ImdgClass hzrdiImdgClass;
    private ImdgClass hzrdiImdgCode;
    private Object hzrdiInhalationZone;
    private Object hzrdiLtdQty;
    private String hzrdiMFAG;
    private Object hzrdiMarinePollutants;
    private Object hzrdiMoveMethod;
    private HazardsNumberTypeEnum hzrdiNbrType;
    private String hzrdiNotes;
    private String hzrdiPackageType;
    private Object hzrdiPackingGroup;
    private String hzrdiPageNumber;
    private Set hzrdiPlacardSet;
    private String hzrdiPlannerRef;
    private String hzrdiProperName;
    private Object hzrdiQuantity;
    private Object hzrdiSecondaryIMO1;
    private Object hzrdiSecondaryIMO2;
    private String hzrdiSubstanceLower;
    private String hzrdiTechName;
    private String hzrdiUNnum;
    private Object hzrdiWeight;

    public HazardItem deepClone() {
        // TODO
        return null;
    }

    public String getHzrdiDcLgRef() {
        return hzrdiDcLgRef;
    }

    public String getHzrdiDeckRestrictions() {
        return hzrdiDeckRestrictions;
    }

    public String getHzrdiEMSNumber() {
        return hzrdiEMSNumber;
    }

    public Object getHzrdiERGNumber() {
        return hzrdiERGNumber;
    }

    public Object getHzrdiEmergencyTelephone() {
        return hzrdiEmergencyTelephone;
    }

    public String getHzrdiExplosiveClass() {
        return hzrdiExplosiveClass;
    }

    public Object getHzrdiFlashPoint() {
        return hzrdiFlashPoint;
    }

    public String getHzrdiHazIdUpper() {
        return hzrdiHazIdUpper;
    }

    public ImdgClass getHzrdiImdgClass() {
        return hzrdiImdgClass;
    }

    public ImdgClass getHzrdiImdgCode() {
        return hzrdiImdgCode;
    }

    public Object getHzrdiInhalationZone() {
        return hzrdiInhalationZone;
    }

    public Object getHzrdiLtdQty() {
        return hzrdiLtdQty;
    }

    public String getHzrdiMFAG() {
        return hzrdiMFAG;
    }

    public Object getHzrdiMarinePollutants() {
        return hzrdiMarinePollutants;
    }

    public Object getHzrdiMoveMethod() {
        return hzrdiMoveMethod;
    }

    public HazardsNumberTypeEnum getHzrdiNbrType() {
        return hzrdiNbrType;
    }

    public String getHzrdiNotes() {
        return hzrdiNotes;
    }

    public String getHzrdiPackageType() {
        return hzrdiPackageType;
    }

    public Object getHzrdiPackingGroup() {
        return hzrdiPackingGroup;
    }

    public String getHzrdiPageNumber() {
        return hzrdiPageNumber;
    }

    public Set getHzrdiPlacardSet() {
        return hzrdiPlacardSet;
    }

    public String getHzrdiPlannerRef() {
        return hzrdiPlannerRef;
    }

    public String getHzrdiProperName() {
        return hzrdiProperName;
    }

    public Object getHzrdiQuantity() {
        return hzrdiQuantity;
    }

    public Object getHzrdiSecondaryIMO1() {
        return hzrdiSecondaryIMO1;
    }

    public Object getHzrdiSecondaryIMO2() {
        return hzrdiSecondaryIMO2;
    }

    public String getHzrdiSubstanceLower() {
        return hzrdiSubstanceLower;
    }

    public String getHzrdiTechName() {
        return hzrdiTechName;
    }

    public String getHzrdiUNnum() {
        return hzrdiUNnum;
    }

    public Object getHzrdiWeight() {
        return hzrdiWeight;
    }

    public static Object createHazardItemEntity(Hazards inHazards, ImdgClass inImdgClass, Object inObject) {
        // TODO
        throw new UnsupportedOperationException("createHazardItemEntity is not in the stand-in");
    }

    public ValueObject getValueObject(MetafieldIdList inMetafieldIdList) {
        // TODO
        throw new UnsupportedOperationException("getValueObject is not in the stand-in");
    }
}
