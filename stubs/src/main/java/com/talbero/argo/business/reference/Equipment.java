// Stand-in for the platform class com.talbero.argo.business.reference.Equipment.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.EquipMaterialEnum;
import com.talbero.argo.business.atoms.RfrTypeEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EquipClassEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class Equipment extends ReferenceEntity {

    private Long eqGkey;
    private String eqIdFull;
    private EquipClassEnum eqClass;
    private EquipType eqEquipType;
    private ScopedBizUnit equipmentOperator;
    private ScopedBizUnit equipmentOwner;
    private DataSourceEnum eqDataSource;
    private String eqIdNbrOnly;
    private Double eqTareWeightKg;
    private Double eqSafeWeightKg;
    private RfrTypeEnum eqRfrType;
    private EquipMaterialEnum eqMaterial;
    private Date eqBuildDate;
    private Date eqCscExpiration;
    private LifeCycleStateEnum eqLifeCycleState = LifeCycleStateEnum.ACTIVE;

    public Serializable getPrimaryKey() {
        return eqGkey;
    }

    private static final MetafieldId EQ_ID_FULL = MetafieldIdFactory.valueOf("eqIdFull");
    private static final MetafieldId EQ_CLASS = MetafieldIdFactory.valueOf("eqClass");

    public static Equipment findEquipment(String inId) {
        DomainQuery dq = QueryUtils.createDomainQuery("Equipment").addDqPredicate(PredicateFactory.eq(EQ_ID_FULL, inId));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (Equipment) found.get(0);
    }

    protected static Equipment findEquipment(String inId, EquipClassEnum inClass) {
        DomainQuery dq = QueryUtils.createDomainQuery("Equipment").addDqPredicate(PredicateFactory.eq(EQ_ID_FULL, inId))
                .addDqPredicate(PredicateFactory.eq(EQ_CLASS, inClass));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (Equipment) found.get(0);
    }

    protected static Equipment create(Equipment inNew, String inId, EquipClassEnum inClass, String inTypeId, DataSourceEnum inSource) {
        inNew.setEqIdFull(inId);
        inNew.setEqClass(inClass);
        inNew.setEqEquipType(inTypeId == null ? null : EquipType.findOrCreateEquipType(inTypeId));
        inNew.setEqDataSource(inSource);
        HibernateApi.getInstance().save(inNew);
        return inNew;
    }

    public Long getEqGkey() {
        return eqGkey;
    }

    protected void setEqGkey(Long inEqGkey) {
        eqGkey = inEqGkey;
    }

    public String getEqIdFull() {
        return eqIdFull;
    }

    public void setEqIdFull(String inEqIdFull) {
        eqIdFull = inEqIdFull;
    }

    public EquipClassEnum getEqClass() {
        return eqClass;
    }

    public void setEqClass(EquipClassEnum inEqClass) {
        eqClass = inEqClass;
    }

    public EquipType getEqEquipType() {
        return eqEquipType;
    }

    public void setEqEquipType(EquipType inEqEquipType) {
        eqEquipType = inEqEquipType;
    }

    public ScopedBizUnit getEquipmentOperator() {
        return equipmentOperator;
    }

    public void setEquipmentOperator(ScopedBizUnit inEquipmentOperator) {
        equipmentOperator = inEquipmentOperator;
    }

    public ScopedBizUnit getEquipmentOwner() {
        return equipmentOwner;
    }

    public void setEquipmentOwner(ScopedBizUnit inEquipmentOwner) {
        equipmentOwner = inEquipmentOwner;
    }

    public DataSourceEnum getEqDataSource() {
        return eqDataSource;
    }

    public void setEqDataSource(DataSourceEnum inEqDataSource) {
        eqDataSource = inEqDataSource;
    }

    public String getEqIdNbrOnly() {
        return eqIdNbrOnly;
    }

    public void setEqIdNbrOnly(String inEqIdNbrOnly) {
        eqIdNbrOnly = inEqIdNbrOnly;
    }

    public Double getEqTareWeightKg() {
        return eqTareWeightKg;
    }

    public void setEqTareWeightKg(Double inEqTareWeightKg) {
        eqTareWeightKg = inEqTareWeightKg;
    }

    public Double getEqSafeWeightKg() {
        return eqSafeWeightKg;
    }

    public void setEqSafeWeightKg(Double inEqSafeWeightKg) {
        eqSafeWeightKg = inEqSafeWeightKg;
    }

    public RfrTypeEnum getEqRfrType() {
        return eqRfrType;
    }

    public void setEqRfrType(RfrTypeEnum inEqRfrType) {
        eqRfrType = inEqRfrType;
    }

    public EquipMaterialEnum getEqMaterial() {
        return eqMaterial;
    }

    public void setEqMaterial(EquipMaterialEnum inEqMaterial) {
        eqMaterial = inEqMaterial;
    }

    public Date getEqBuildDate() {
        return eqBuildDate;
    }

    public void setEqBuildDate(Date inEqBuildDate) {
        eqBuildDate = inEqBuildDate;
    }

    public Date getEqCscExpiration() {
        return eqCscExpiration;
    }

    public void setEqCscExpiration(Date inEqCscExpiration) {
        eqCscExpiration = inEqCscExpiration;
    }

    public LifeCycleStateEnum getEqLifeCycleState() {
        return eqLifeCycleState;
    }

    public void setEqLifeCycleState(LifeCycleStateEnum inEqLifeCycleState) {
        eqLifeCycleState = inEqLifeCycleState;
    }
}
