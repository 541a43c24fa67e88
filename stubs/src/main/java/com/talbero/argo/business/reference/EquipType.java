// Stand-in for the platform class com.talbero.argo.business.reference.EquipType.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.argo.business.atoms.EquipNominalLengthEnum;
import com.talbero.argo.business.atoms.RfrTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

public class EquipType extends ReferenceEntity {

    private Long eqtypGkey;
    private String eqtypId;
    private EquipClassEnum eqtypClass;
    private EquipNominalLengthEnum eqtypNominalLength;
    private EquipBasicLengthEnum eqtypBasicLength;
    private Long eqtypNominalHeightMm;
    private Double eqtypTareWeightKg;
    private Long eqtypMilliTeus;
    private RfrTypeEnum eqtypRfrType;
    private EquipType eqtypArchetype;
    private Boolean eqtypIsTemperatureControlled;
    private Long eqtypPictId;

    public Serializable getPrimaryKey() {
        return eqtypGkey;
    }

    private static final MetafieldId EQTYP_ID = MetafieldIdFactory.valueOf("eqtypId");

    public static EquipType findEquipType(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("EquipType").addDqPredicate(PredicateFactory.eq(EQTYP_ID, inId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (EquipType) found.get(0);
    }

    /** Saves a new container type with the id; its dimensions are set by the caller. */
    public static EquipType findOrCreateEquipType(String inId) {
        EquipType type = findEquipType(inId);
        if (type == null) {
            type = new EquipType();
            type.setEqtypId(inId);
            type.setEqtypClass(EquipClassEnum.CONTAINER);
            type.setEqtypRfrType(RfrTypeEnum.NON_RFR);
            HibernateApi.getInstance().save(type);
        }
        return type;
    }

    public RfrTypeEnum getEqtypRfrType() {
        return eqtypRfrType;
    }

    public void setEqtypRfrType(RfrTypeEnum inEqtypRfrType) {
        eqtypRfrType = inEqtypRfrType;
    }

    public Double getTareWeightKg() {
        return eqtypTareWeightKg;
    }

    public void setHeightMm(int inMm) {
        setEqtypNominalHeightMm(Long.valueOf(inMm));
    }

    public Long getEqtypGkey() {
        return eqtypGkey;
    }

    protected void setEqtypGkey(Long inEqtypGkey) {
        eqtypGkey = inEqtypGkey;
    }

    public String getEqtypId() {
        return eqtypId;
    }

    public void setEqtypId(String inEqtypId) {
        eqtypId = inEqtypId;
    }

    public EquipClassEnum getEqtypClass() {
        return eqtypClass;
    }

    public void setEqtypClass(EquipClassEnum inEqtypClass) {
        eqtypClass = inEqtypClass;
    }

    public EquipNominalLengthEnum getEqtypNominalLength() {
        return eqtypNominalLength;
    }

    /** Also sets the basic length (the slot size) the nominal length implies. */
    public void setEqtypNominalLength(EquipNominalLengthEnum inEqtypNominalLength) {
        eqtypNominalLength = inEqtypNominalLength;
        eqtypBasicLength = EquipBasicLengthEnum.forNominalLength(inEqtypNominalLength);
    }

    public EquipBasicLengthEnum getEqtypBasicLength() {
        return eqtypBasicLength;
    }

    public void setEqtypBasicLength(EquipBasicLengthEnum inEqtypBasicLength) {
        eqtypBasicLength = inEqtypBasicLength;
    }

    public Long getEqtypNominalHeightMm() {
        return eqtypNominalHeightMm;
    }

    public void setEqtypNominalHeightMm(Long inEqtypNominalHeightMm) {
        eqtypNominalHeightMm = inEqtypNominalHeightMm;
    }

    public Double getEqtypTareWeightKg() {
        return eqtypTareWeightKg;
    }

    public void setEqtypTareWeightKg(Double inEqtypTareWeightKg) {
        eqtypTareWeightKg = inEqtypTareWeightKg;
    }

    public Long getEqtypMilliTeus() {
        return eqtypMilliTeus;
    }

    public void setEqtypMilliTeus(Long inEqtypMilliTeus) {
        eqtypMilliTeus = inEqtypMilliTeus;
    }

    public EquipType getEqtypArchetype() {
        return eqtypArchetype;
    }

    public void setEqtypArchetype(EquipType inEqtypArchetype) {
        eqtypArchetype = inEqtypArchetype;
    }

    public Boolean getEqtypIsTemperatureControlled() {
        return eqtypIsTemperatureControlled;
    }

    public void setEqtypIsTemperatureControlled(Boolean inEqtypIsTemperatureControlled) {
        eqtypIsTemperatureControlled = inEqtypIsTemperatureControlled;
    }

    public Long getEqtypPictId() {
        return eqtypPictId;
    }

    public void setEqtypPictId(Long inEqtypPictId) {
        eqtypPictId = inEqtypPictId;
    }
}
