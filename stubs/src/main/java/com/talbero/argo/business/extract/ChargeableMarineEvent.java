// Stand-in for the platform class com.talbero.argo.business.extract.ChargeableMarineEvent.
package com.talbero.argo.business.extract;

import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.model.Facility;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.Date;

/** A billable marine (vessel visit) event, extracted for the billing system. */
public class ChargeableMarineEvent extends HibernatingEntity {

    private Long bexmGkey;
    private Long bexmBatchId;
    private Long bexmEventGkey;
    private String bexmEventTypeId;
    private Long bexmVvdGkey;
    private Facility bexmFacility;
    private String bexmFacilityId;
    private String bexmComplexId;
    private String bexmOperatorId;
    private String bexmStatus;
    private String bexmPayeeCustomerId;
    private BizRoleEnum bexmPayeeRole;
    private Boolean bexmIsLocked;
    private String bexmNotes;
    private Date bexmPerformed;
    private Double bexmQuantity;
    private String bexmQuantityUnit;
    private String bexmServiceId;
    private String bexmServiceOrder;
    private String bexmIbVoyNbr;
    private String bexmObVoyNbr;
    private String bexmIbCallNbr;
    private String bexmObCallNbr;
    private Date bexmInboundFirstFreeDay;
    private Date bexmTimeDischargeComplete;
    private String bexmVslId;
    private String bexmVslName;
    private String bexmVslClassId;
    private String bexmVslTypeId;
    private String bexmVslOperatorId;
    private String bexmVslOperatorName;
    private Long bexmVslBeamCm;
    private Long bexmVslLoaCm;
    private Double bexmVslGrossRevenueTons;
    private Double bexmVslNetRevenueTons;
    private Boolean bexmVslIsSelfSustaining;
    private String bexmVvId;
    private Date bexmVvATA;
    private Date bexmVvATD;
    private Date bexmVvETA;
    private Date bexmVvETD;
    private Date bexmVvTimeStartWork;
    private Date bexmVvTimeEndWork;
    private Date bexmCreated;
    private Date bexmChanged;

    public Serializable getPrimaryKey() {
        return bexmGkey;
    }

    private static final MetafieldId BEXM_EVENT_GKEY = MetafieldIdFactory.valueOf("bexmEventGkey");
    private static final MetafieldId BEXM_EVENT_TYPE_ID = MetafieldIdFactory.valueOf("bexmEventTypeId");
    private static final MetafieldId BEXM_STATUS = MetafieldIdFactory.valueOf("bexmStatus");

    /** True when a chargeable event of the event and type is in one of the statuses. */
    public static boolean isCMEExistsByStatus(Long inEventGkey, String inEventTypeId, String[] inStatuses) {
        DomainQuery dq = QueryUtils.createDomainQuery("ChargeableMarineEvent").addDqPredicate(PredicateFactory.eq(BEXM_EVENT_GKEY, inEventGkey))
                .addDqPredicate(PredicateFactory.eq(BEXM_EVENT_TYPE_ID, inEventTypeId))
                .addDqPredicate(PredicateFactory.in(BEXM_STATUS, inStatuses));
        return HibernateApi.getInstance().existsByDomainQuery(dq);
    }

    public Long getBexmGkey() {
        return bexmGkey;
    }

    protected void setBexmGkey(Long inBexmGkey) {
        bexmGkey = inBexmGkey;
    }

    public Long getBexmBatchId() {
        return bexmBatchId;
    }

    public void setBexmBatchId(Long inBexmBatchId) {
        bexmBatchId = inBexmBatchId;
    }

    public Long getBexmEventGkey() {
        return bexmEventGkey;
    }

    public void setBexmEventGkey(Long inBexmEventGkey) {
        bexmEventGkey = inBexmEventGkey;
    }

    public String getBexmEventTypeId() {
        return bexmEventTypeId;
    }

    public void setBexmEventTypeId(String inBexmEventTypeId) {
        bexmEventTypeId = inBexmEventTypeId;
    }

    public Long getBexmVvdGkey() {
        return bexmVvdGkey;
    }

    public void setBexmVvdGkey(Long inBexmVvdGkey) {
        bexmVvdGkey = inBexmVvdGkey;
    }

    public Facility getBexmFacility() {
        return bexmFacility;
    }

    public void setBexmFacility(Facility inBexmFacility) {
        bexmFacility = inBexmFacility;
    }

    public String getBexmFacilityId() {
        return bexmFacilityId;
    }

    public void setBexmFacilityId(String inBexmFacilityId) {
        bexmFacilityId = inBexmFacilityId;
    }

    public String getBexmComplexId() {
        return bexmComplexId;
    }

    public void setBexmComplexId(String inBexmComplexId) {
        bexmComplexId = inBexmComplexId;
    }

    public String getBexmOperatorId() {
        return bexmOperatorId;
    }

    public void setBexmOperatorId(String inBexmOperatorId) {
        bexmOperatorId = inBexmOperatorId;
    }

    public String getBexmStatus() {
        return bexmStatus;
    }

    public void setBexmStatus(String inBexmStatus) {
        bexmStatus = inBexmStatus;
    }

    public String getBexmPayeeCustomerId() {
        return bexmPayeeCustomerId;
    }

    public void setBexmPayeeCustomerId(String inBexmPayeeCustomerId) {
        bexmPayeeCustomerId = inBexmPayeeCustomerId;
    }

    public BizRoleEnum getBexmPayeeRole() {
        return bexmPayeeRole;
    }

    public void setBexmPayeeRole(BizRoleEnum inBexmPayeeRole) {
        bexmPayeeRole = inBexmPayeeRole;
    }

    public Boolean getBexmIsLocked() {
        return bexmIsLocked;
    }

    public void setBexmIsLocked(Boolean inBexmIsLocked) {
        bexmIsLocked = inBexmIsLocked;
    }

    public String getBexmNotes() {
        return bexmNotes;
    }

    public void setBexmNotes(String inBexmNotes) {
        bexmNotes = inBexmNotes;
    }

    public Date getBexmPerformed() {
        return bexmPerformed;
    }

    public void setBexmPerformed(Date inBexmPerformed) {
        bexmPerformed = inBexmPerformed;
    }

    public Double getBexmQuantity() {
        return bexmQuantity;
    }

    public void setBexmQuantity(Double inBexmQuantity) {
        bexmQuantity = inBexmQuantity;
    }

    public String getBexmQuantityUnit() {
        return bexmQuantityUnit;
    }

    public void setBexmQuantityUnit(String inBexmQuantityUnit) {
        bexmQuantityUnit = inBexmQuantityUnit;
    }

    public String getBexmServiceId() {
        return bexmServiceId;
    }

    public void setBexmServiceId(String inBexmServiceId) {
        bexmServiceId = inBexmServiceId;
    }

    public String getBexmServiceOrder() {
        return bexmServiceOrder;
    }

    public void setBexmServiceOrder(String inBexmServiceOrder) {
        bexmServiceOrder = inBexmServiceOrder;
    }

    public String getBexmIbVoyNbr() {
        return bexmIbVoyNbr;
    }

    public void setBexmIbVoyNbr(String inBexmIbVoyNbr) {
        bexmIbVoyNbr = inBexmIbVoyNbr;
    }

    public String getBexmObVoyNbr() {
        return bexmObVoyNbr;
    }

    public void setBexmObVoyNbr(String inBexmObVoyNbr) {
        bexmObVoyNbr = inBexmObVoyNbr;
    }

    public String getBexmIbCallNbr() {
        return bexmIbCallNbr;
    }

    public void setBexmIbCallNbr(String inBexmIbCallNbr) {
        bexmIbCallNbr = inBexmIbCallNbr;
    }

    public String getBexmObCallNbr() {
        return bexmObCallNbr;
    }

    public void setBexmObCallNbr(String inBexmObCallNbr) {
        bexmObCallNbr = inBexmObCallNbr;
    }

    public Date getBexmInboundFirstFreeDay() {
        return bexmInboundFirstFreeDay;
    }

    public void setBexmInboundFirstFreeDay(Date inBexmInboundFirstFreeDay) {
        bexmInboundFirstFreeDay = inBexmInboundFirstFreeDay;
    }

    public Date getBexmTimeDischargeComplete() {
        return bexmTimeDischargeComplete;
    }

    public void setBexmTimeDischargeComplete(Date inBexmTimeDischargeComplete) {
        bexmTimeDischargeComplete = inBexmTimeDischargeComplete;
    }

    public String getBexmVslId() {
        return bexmVslId;
    }

    public void setBexmVslId(String inBexmVslId) {
        bexmVslId = inBexmVslId;
    }

    public String getBexmVslName() {
        return bexmVslName;
    }

    public void setBexmVslName(String inBexmVslName) {
        bexmVslName = inBexmVslName;
    }

    public String getBexmVslClassId() {
        return bexmVslClassId;
    }

    public void setBexmVslClassId(String inBexmVslClassId) {
        bexmVslClassId = inBexmVslClassId;
    }

    public String getBexmVslTypeId() {
        return bexmVslTypeId;
    }

    public void setBexmVslTypeId(String inBexmVslTypeId) {
        bexmVslTypeId = inBexmVslTypeId;
    }

    public String getBexmVslOperatorId() {
        return bexmVslOperatorId;
    }

    public void setBexmVslOperatorId(String inBexmVslOperatorId) {
        bexmVslOperatorId = inBexmVslOperatorId;
    }

    public String getBexmVslOperatorName() {
        return bexmVslOperatorName;
    }

    public void setBexmVslOperatorName(String inBexmVslOperatorName) {
        bexmVslOperatorName = inBexmVslOperatorName;
    }

    public Long getBexmVslBeamCm() {
        return bexmVslBeamCm;
    }

    public void setBexmVslBeamCm(Long inBexmVslBeamCm) {
        bexmVslBeamCm = inBexmVslBeamCm;
    }

    public Long getBexmVslLoaCm() {
        return bexmVslLoaCm;
    }

    public void setBexmVslLoaCm(Long inBexmVslLoaCm) {
        bexmVslLoaCm = inBexmVslLoaCm;
    }

    public Double getBexmVslGrossRevenueTons() {
        return bexmVslGrossRevenueTons;
    }

    public void setBexmVslGrossRevenueTons(Double inBexmVslGrossRevenueTons) {
        bexmVslGrossRevenueTons = inBexmVslGrossRevenueTons;
    }

    public Double getBexmVslNetRevenueTons() {
        return bexmVslNetRevenueTons;
    }

    public void setBexmVslNetRevenueTons(Double inBexmVslNetRevenueTons) {
        bexmVslNetRevenueTons = inBexmVslNetRevenueTons;
    }

    public Boolean getBexmVslIsSelfSustaining() {
        return bexmVslIsSelfSustaining;
    }

    public void setBexmVslIsSelfSustaining(Boolean inBexmVslIsSelfSustaining) {
        bexmVslIsSelfSustaining = inBexmVslIsSelfSustaining;
    }

    public String getBexmVvId() {
        return bexmVvId;
    }

    public void setBexmVvId(String inBexmVvId) {
        bexmVvId = inBexmVvId;
    }

    public Date getBexmVvATA() {
        return bexmVvATA;
    }

    public void setBexmVvATA(Date inBexmVvATA) {
        bexmVvATA = inBexmVvATA;
    }

    public Date getBexmVvATD() {
        return bexmVvATD;
    }

    public void setBexmVvATD(Date inBexmVvATD) {
        bexmVvATD = inBexmVvATD;
    }

    public Date getBexmVvETA() {
        return bexmVvETA;
    }

    public void setBexmVvETA(Date inBexmVvETA) {
        bexmVvETA = inBexmVvETA;
    }

    public Date getBexmVvETD() {
        return bexmVvETD;
    }

    public void setBexmVvETD(Date inBexmVvETD) {
        bexmVvETD = inBexmVvETD;
    }

    public Date getBexmVvTimeStartWork() {
        return bexmVvTimeStartWork;
    }

    public void setBexmVvTimeStartWork(Date inBexmVvTimeStartWork) {
        bexmVvTimeStartWork = inBexmVvTimeStartWork;
    }

    public Date getBexmVvTimeEndWork() {
        return bexmVvTimeEndWork;
    }

    public void setBexmVvTimeEndWork(Date inBexmVvTimeEndWork) {
        bexmVvTimeEndWork = inBexmVvTimeEndWork;
    }

    public Date getBexmCreated() {
        return bexmCreated;
    }

    public void setBexmCreated(Date inBexmCreated) {
        bexmCreated = inBexmCreated;
    }

    public Date getBexmChanged() {
        return bexmChanged;
    }

    public void setBexmChanged(Date inBexmChanged) {
        bexmChanged = inBexmChanged;
    }
}
