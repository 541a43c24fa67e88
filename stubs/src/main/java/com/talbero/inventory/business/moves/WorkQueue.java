// Stand-in for the platform class com.talbero.inventory.business.moves.WorkQueue.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.xps.model.PointOfWork;
import com.talbero.argo.business.xps.model.WorkShift;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.WqTypeEnum;

import java.io.Serializable;

/** A work queue of a yard: the work instructions a point of work carries out, in order. */
public class WorkQueue extends HibernatingEntity {

    private Long wqGkey;
    private Long wqYardGkey;
    private Long wqPkey;
    private String wqName;
    private String wqCode;
    private String wqDeck;
    private String wqRow;
    private WqTypeEnum wqType;
    private String wqPosLocId;
    private LocTypeEnum wqPosLocType;
    private Boolean wqIsBlue;
    private Boolean wqIsActive;
    private PointOfWork wqPow;
    private WorkShift wqFirstRelatedShift;
    private Long wqFirstRelatedShiftPkey;

    public Serializable getPrimaryKey() {
        return wqGkey;
    }

    public Long getWqGkey() {
        return wqGkey;
    }

    protected void setWqGkey(Long inWqGkey) {
        wqGkey = inWqGkey;
    }

    public Long getWqYardGkey() {
        return wqYardGkey;
    }

    protected void setWqYardGkey(Long inWqYardGkey) {
        wqYardGkey = inWqYardGkey;
    }

    public Long getWqPkey() {
        return wqPkey;
    }

    protected void setWqPkey(Long inWqPkey) {
        wqPkey = inWqPkey;
    }

    public String getWqName() {
        return wqName;
    }

    protected void setWqName(String inWqName) {
        wqName = inWqName;
    }

    public String getWqCode() {
        return wqCode;
    }

    protected void setWqCode(String inWqCode) {
        wqCode = inWqCode;
    }

    public String getWqDeck() {
        return wqDeck;
    }

    protected void setWqDeck(String inWqDeck) {
        wqDeck = inWqDeck;
    }

    public String getWqRow() {
        return wqRow;
    }

    protected void setWqRow(String inWqRow) {
        wqRow = inWqRow;
    }

    public WqTypeEnum getWqType() {
        return wqType;
    }

    protected void setWqType(WqTypeEnum inWqType) {
        wqType = inWqType;
    }

    public String getWqPosLocId() {
        return wqPosLocId;
    }

    protected void setWqPosLocId(String inWqPosLocId) {
        wqPosLocId = inWqPosLocId;
    }

    public LocTypeEnum getWqPosLocType() {
        return wqPosLocType;
    }

    protected void setWqPosLocType(LocTypeEnum inWqPosLocType) {
        wqPosLocType = inWqPosLocType;
    }

    public Boolean getWqIsBlue() {
        return wqIsBlue;
    }

    protected void setWqIsBlue(Boolean inWqIsBlue) {
        wqIsBlue = inWqIsBlue;
    }

    public Boolean getWqIsActive() {
        return wqIsActive;
    }

    protected void setWqIsActive(Boolean inWqIsActive) {
        wqIsActive = inWqIsActive;
    }

    public PointOfWork getWqPow() {
        return wqPow;
    }

    protected void setWqPow(PointOfWork inWqPow) {
        wqPow = inWqPow;
    }

    public WorkShift getWqFirstRelatedShift() {
        return wqFirstRelatedShift;
    }

    protected void setWqFirstRelatedShift(WorkShift inShift) {
        wqFirstRelatedShift = inShift;
    }

    public Long getWqFirstRelatedShiftPkey() {
        return wqFirstRelatedShiftPkey;
    }

    protected void setWqFirstRelatedShiftPkey(Long inPkey) {
        wqFirstRelatedShiftPkey = inPkey;
    }

    public void setActive(boolean inActive) {
        wqIsActive = inActive;
    }

    public void updateWqCode(String inCode) {
        wqCode = inCode;
    }

    public void updateWqDeck(String inDeck) {
        wqDeck = inDeck;
    }

    public void updateWqRow(String inRow) {
        wqRow = inRow;
    }

    public void updateWqType(WqTypeEnum inType) {
        wqType = inType;
    }

    public void updateWqPosLocId(String inPosLocId) {
        wqPosLocId = inPosLocId;
    }

    public void updateWqPosLocType(LocTypeEnum inPosLocType) {
        wqPosLocType = inPosLocType;
    }

    public void updateWqPow(PointOfWork inPow) {
        wqPow = inPow;
    }

    public void updateWqFirstRelatedShift(WorkShift inShift) {
        wqFirstRelatedShift = inShift;
    }

    public void updateWqFirstRelatedShiftPkey(Long inPkey) {
        wqFirstRelatedShiftPkey = inPkey;
    }

    /** The yard's queue with the given XPS key, created (named after the key) when missing. */
    public static WorkQueue findOrCreateWorkQueue(Serializable inYardGkey, Long inPkey) {
        WorkQueue wq = find(inYardGkey, MovesField.WQ_PKEY, inPkey);
        if (wq == null) {
            wq = create(inYardGkey, inPkey, String.valueOf(inPkey));
        }
        return wq;
    }

    public static WorkQueue findOrCreateWorkQueue(Serializable inYardGkey, long inPkey) {
        return findOrCreateWorkQueue(inYardGkey, Long.valueOf(inPkey));
    }

    /** The yard's queue with the given name, created (with the next free key) when missing. */
    public static WorkQueue findOrCreateWorkQueue(Serializable inYardGkey, String inName) {
        WorkQueue wq = find(inYardGkey, MovesField.WQ_NAME, inName);
        if (wq == null) {
            DomainQuery dq = QueryUtils.createDomainQuery("WorkQueue")
                    .addDqPredicate(PredicateFactory.eq(MovesField.WQ_YARD_GKEY, inYardGkey));
            long next = 1L + HibernateApi.getInstance().findCountByDomainQuery(dq);
            while (find(inYardGkey, MovesField.WQ_PKEY, next) != null) {
                next++;
            }
            wq = create(inYardGkey, next, inName);
        }
        return wq;
    }

    private static WorkQueue find(Serializable inYardGkey, MetafieldId inField, Object inValue) {
        DomainQuery dq = QueryUtils.createDomainQuery("WorkQueue")
                .addDqPredicate(PredicateFactory.eq(MovesField.WQ_YARD_GKEY, inYardGkey))
                .addDqPredicate(PredicateFactory.eq(inField, inValue));
        return (WorkQueue) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }

    private static WorkQueue create(Serializable inYardGkey, Long inPkey, String inName) {
        WorkQueue wq = new WorkQueue();
        wq.setWqYardGkey(inYardGkey == null ? null : Long.valueOf(inYardGkey.toString()));
        wq.setWqPkey(inPkey);
        wq.setWqName(inName);
        wq.setWqIsActive(Boolean.TRUE);
        HibernateApi.getInstance().save(wq);
        return wq;
    }
}
