// Stand-in for the platform class com.talbero.argo.business.reference.ScopedBizUnit.
package com.talbero.argo.business.reference;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.ReferenceEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.List;

public class ScopedBizUnit extends ReferenceEntity {

    private Long bzuGkey;
    private String bzuId;
    private String bzuName;
    private BizRoleEnum bzuRole;
    private String bzuScac;
    private String bzuBic;
    private LifeCycleStateEnum bzuLifeCycleState;
    private MasterBizUnit bzuBizu;
    private String bzuNotes;
    private String bzuCreditStatus;
    private Boolean bzuIsEqOperator;
    private Boolean bzuIsEqOwner;
    private Double bzuPerUnitGuaranteeLimit;
    private EntitySet bzuScope;

    public Serializable getPrimaryKey() {
        return bzuGkey;
    }

    private static final MetafieldId BZU_ID = MetafieldIdFactory.valueOf("bzuId");
    private static final MetafieldId BZU_ROLE = MetafieldIdFactory.valueOf("bzuRole");

    public static ScopedBizUnit findScopedBizUnit(String inId, BizRoleEnum inRole) {
        DomainQuery dq = QueryUtils.createDomainQuery("ScopedBizUnit").addDqPredicate(PredicateFactory.eq(BZU_ID, inId))
                .addDqPredicate(PredicateFactory.eq(BZU_ROLE, inRole));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (ScopedBizUnit) found.get(0);
    }

    /** As findScopedBizUnit; the platform answers a lazy proxy here. */
    public static ScopedBizUnit findScopedBizUnitProxy(String inId, BizRoleEnum inRole) {
        return findScopedBizUnit(inId, inRole);
    }

    /** The line operator that operates equipment under the given id. */
    public static ScopedBizUnit findEquipmentOperator(String inId) {
        return findScopedBizUnit(inId, BizRoleEnum.LINEOP);
    }

    public LifeCycleStateEnum getLifeCycleState() {
        return bzuLifeCycleState;
    }

    public void setLifeCycleState(LifeCycleStateEnum inState) {
        setBzuLifeCycleState(inState);
    }

    /** Saves a new unit of the role with the id as its id and name. */
    protected static ScopedBizUnit create(ScopedBizUnit inNew, String inId, String inName, BizRoleEnum inRole) {
        inNew.setBzuId(inId);
        inNew.setBzuName(inName);
        inNew.setBzuRole(inRole);
        inNew.setBzuLifeCycleState(LifeCycleStateEnum.ACTIVE);
        inNew.setBzuBizu(MasterBizUnit.findOrCreateMasterBizUnit(inId, inName, inRole));
        HibernateApi.getInstance().save(inNew);
        return inNew;
    }

    public LifeCycleStateEnum getBzuLifeCycleState() {
        return bzuLifeCycleState;
    }

    public void setBzuLifeCycleState(LifeCycleStateEnum inBzuLifeCycleState) {
        bzuLifeCycleState = inBzuLifeCycleState;
    }

    public Long getBzuGkey() {
        return bzuGkey;
    }

    protected void setBzuGkey(Long inBzuGkey) {
        bzuGkey = inBzuGkey;
    }

    public MetafieldId getNaturalKeyField() {
        return BZU_ID;
    }

    public String getBzuId() {
        return bzuId;
    }

    public void setBzuId(String inBzuId) {
        bzuId = inBzuId;
    }

    public String getBzuName() {
        return bzuName;
    }

    public void setBzuName(String inBzuName) {
        bzuName = inBzuName;
    }

    public BizRoleEnum getBzuRole() {
        return bzuRole;
    }

    public void setBzuRole(BizRoleEnum inBzuRole) {
        bzuRole = inBzuRole;
    }

    public String getBzuScac() {
        return bzuScac;
    }

    public void setBzuScac(String inBzuScac) {
        bzuScac = inBzuScac;
    }

    public String getBzuBic() {
        return bzuBic;
    }

    public void setBzuBic(String inBzuBic) {
        bzuBic = inBzuBic;
    }

    public MasterBizUnit getBzuBizu() {
        return bzuBizu;
    }

    public void setBzuBizu(MasterBizUnit inBzuBizu) {
        bzuBizu = inBzuBizu;
    }

    public String getBzuNotes() {
        return bzuNotes;
    }

    public void setBzuNotes(String inBzuNotes) {
        bzuNotes = inBzuNotes;
    }

    public String getBzuCreditStatus() {
        return bzuCreditStatus;
    }

    public void setBzuCreditStatus(String inBzuCreditStatus) {
        bzuCreditStatus = inBzuCreditStatus;
    }

    public Boolean getBzuIsEqOperator() {
        return bzuIsEqOperator;
    }

    public void setBzuIsEqOperator(Boolean inBzuIsEqOperator) {
        bzuIsEqOperator = inBzuIsEqOperator;
    }

    public Boolean getBzuIsEqOwner() {
        return bzuIsEqOwner;
    }

    public void setBzuIsEqOwner(Boolean inBzuIsEqOwner) {
        bzuIsEqOwner = inBzuIsEqOwner;
    }

    public Double getBzuPerUnitGuaranteeLimit() {
        return bzuPerUnitGuaranteeLimit;
    }

    public void setBzuPerUnitGuaranteeLimit(Double inBzuPerUnitGuaranteeLimit) {
        bzuPerUnitGuaranteeLimit = inBzuPerUnitGuaranteeLimit;
    }

    public EntitySet getBzuScope() {
        return bzuScope;
    }

    public void setBzuScope(EntitySet inBzuScope) {
        bzuScope = inBzuScope;
    }
}
