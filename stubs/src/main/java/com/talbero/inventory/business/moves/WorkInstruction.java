// Stand-in for the platform class com.talbero.inventory.business.moves.WorkInstruction.
package com.talbero.inventory.business.moves;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.WiMoveKindEnum;
import com.talbero.argo.business.atoms.WiMoveStageEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.reference.Container;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.inventory.MovesField;
import com.talbero.inventory.business.atoms.TwinWithEnum;
import com.talbero.inventory.business.atoms.WiEcStateEnum;
import com.talbero.inventory.business.units.TbdUnit;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A work instruction: one planned move of a unit yard visit (or of a to-be-determined unit) to a
 * position, in a work queue, ordered by its move number.
 */
public class WorkInstruction extends HibernatingEntity {

    /** Move numbers of a chain are this far apart when a move is put before or after another. */
    private static final double MOVE_NUMBER_STEP = 1.0;

    private Long wiGkey;
    private Long wiPkey;
    private UnitYardVisit wiUyv;
    private TbdUnit wiTbdUnit;
    private WorkQueue wiWorkQueue;
    private Long wiWqPkey;
    private Double wiMoveNumber;
    private Long wiSequence;
    private WiMoveKindEnum wiMoveKind;
    private WiMoveStageEnum wiMoveStage;
    private LocPosition wiPosition;
    private String wiCarrierLocId;
    private LocTypeEnum wiCarrierLocType;
    private String wiDoorDirection;
    private WiEcStateEnum wiEcStateFetch;
    private Facility wiFacility;
    private Boolean wiIsTandemWithNext;
    private Boolean wiIsTandemWithPrevious;
    private Date wiTimeModified;
    private TwinWithEnum wiTwinWith;
    private Boolean wiTwinIntendedPut;
    private Boolean wiTwinIntendedFetch;
    private Boolean wiTwinIntendedCarry;
    private Date wiEstimatedMoveTime;
    private MoveHistory wiMoveHistory;

    public Serializable getPrimaryKey() {
        return wiGkey;
    }

    public Long getWiGkey() {
        return wiGkey;
    }

    protected void setWiGkey(Long inWiGkey) {
        wiGkey = inWiGkey;
    }

    public Long getWiPkey() {
        return wiPkey;
    }

    protected void setWiPkey(Long inValue) {
        wiPkey = inValue;
    }

    public UnitYardVisit getWiUyv() {
        return wiUyv;
    }

    protected void setWiUyv(UnitYardVisit inValue) {
        wiUyv = inValue;
    }

    public TbdUnit getWiTbdUnit() {
        return wiTbdUnit;
    }

    protected void setWiTbdUnit(TbdUnit inValue) {
        wiTbdUnit = inValue;
    }

    public WorkQueue getWiWorkQueue() {
        return wiWorkQueue;
    }

    protected void setWiWorkQueue(WorkQueue inValue) {
        wiWorkQueue = inValue;
    }

    public Long getWiWqPkey() {
        return wiWqPkey;
    }

    protected void setWiWqPkey(Long inValue) {
        wiWqPkey = inValue;
    }

    public Double getWiMoveNumber() {
        return wiMoveNumber;
    }

    protected void setWiMoveNumber(Double inValue) {
        wiMoveNumber = inValue;
    }

    public Long getWiSequence() {
        return wiSequence;
    }

    protected void setWiSequence(Long inValue) {
        wiSequence = inValue;
    }

    public WiMoveKindEnum getWiMoveKind() {
        return wiMoveKind;
    }

    protected void setWiMoveKind(WiMoveKindEnum inValue) {
        wiMoveKind = inValue;
    }

    public WiMoveStageEnum getWiMoveStage() {
        return wiMoveStage;
    }

    protected void setWiMoveStage(WiMoveStageEnum inValue) {
        wiMoveStage = inValue;
    }

    public LocPosition getWiPosition() {
        return wiPosition;
    }

    protected void setWiPosition(LocPosition inValue) {
        wiPosition = inValue;
    }

    public String getWiCarrierLocId() {
        return wiCarrierLocId;
    }

    protected void setWiCarrierLocId(String inValue) {
        wiCarrierLocId = inValue;
    }

    public LocTypeEnum getWiCarrierLocType() {
        return wiCarrierLocType;
    }

    protected void setWiCarrierLocType(LocTypeEnum inValue) {
        wiCarrierLocType = inValue;
    }

    public String getWiDoorDirection() {
        return wiDoorDirection;
    }

    protected void setWiDoorDirection(String inValue) {
        wiDoorDirection = inValue;
    }

    public WiEcStateEnum getWiEcStateFetch() {
        return wiEcStateFetch;
    }

    protected void setWiEcStateFetch(WiEcStateEnum inValue) {
        wiEcStateFetch = inValue;
    }

    public Facility getWiFacility() {
        return wiFacility;
    }

    protected void setWiFacility(Facility inValue) {
        wiFacility = inValue;
    }

    public Boolean getWiIsTandemWithNext() {
        return wiIsTandemWithNext;
    }

    protected void setWiIsTandemWithNext(Boolean inValue) {
        wiIsTandemWithNext = inValue;
    }

    public Boolean getWiIsTandemWithPrevious() {
        return wiIsTandemWithPrevious;
    }

    protected void setWiIsTandemWithPrevious(Boolean inValue) {
        wiIsTandemWithPrevious = inValue;
    }

    public Date getWiTimeModified() {
        return wiTimeModified;
    }

    protected void setWiTimeModified(Date inValue) {
        wiTimeModified = inValue;
    }

    public TwinWithEnum getWiTwinWith() {
        return wiTwinWith;
    }

    protected void setWiTwinWith(TwinWithEnum inValue) {
        wiTwinWith = inValue;
    }

    public Boolean getWiTwinIntendedPut() {
        return wiTwinIntendedPut;
    }

    protected void setWiTwinIntendedPut(Boolean inValue) {
        wiTwinIntendedPut = inValue;
    }

    public Boolean getWiTwinIntendedFetch() {
        return wiTwinIntendedFetch;
    }

    protected void setWiTwinIntendedFetch(Boolean inValue) {
        wiTwinIntendedFetch = inValue;
    }

    public Boolean getWiTwinIntendedCarry() {
        return wiTwinIntendedCarry;
    }

    protected void setWiTwinIntendedCarry(Boolean inValue) {
        wiTwinIntendedCarry = inValue;
    }

    public void updateWiTwinIntendedPut(boolean inValue) {
        wiTwinIntendedPut = inValue;
    }

    public void updateWiTwinIntendedFetch(boolean inValue) {
        wiTwinIntendedFetch = inValue;
    }

    public void updateWiTwinIntendedCarry(boolean inValue) {
        wiTwinIntendedCarry = inValue;
    }

    public void updateWiTwinWith(TwinWithEnum inValue) {
        wiTwinWith = inValue;
    }

    public void updateWiIsTandemWithNext(boolean inValue) {
        wiIsTandemWithNext = inValue;
    }

    public void updateWiIsTandemWithPrevious(boolean inValue) {
        wiIsTandemWithPrevious = inValue;
    }

    /** The instruction of the same work queue whose sequence is this one's plus the offset, or null. */
    private WorkInstruction findNeighbour(long inOffset) {
        if (wiWorkQueue == null || wiSequence == null) {
            return null;
        }
        DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_WORK_QUEUE, wiWorkQueue.getPrimaryKey()))
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_SEQUENCE, wiSequence + inOffset));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? null : (WorkInstruction) found.get(0);
    }

    /**
     * The other member of this instruction's twin: the next instruction of the queue when twinned with
     * next, the previous one when twinned with previous, else null. When asked to check, the companion
     * must point back at this instruction.
     */
    public WorkInstruction getTwinCompanion(boolean inMustBeMutual) {
        WorkInstruction companion = null;
        TwinWithEnum back = null;
        if (TwinWithEnum.NEXT.equals(wiTwinWith)) {
            companion = findNeighbour(1);
            back = TwinWithEnum.PREV;
        } else if (TwinWithEnum.PREV.equals(wiTwinWith)) {
            companion = findNeighbour(-1);
            back = TwinWithEnum.NEXT;
        }
        if (companion != null && inMustBeMutual && !back.equals(companion.getWiTwinWith())) {
            return null;
        }
        return companion;
    }

    /** The instructions of this instruction's tandem set in sequence order; empty when it is in none. */
    public List<WorkInstruction> getAllWorkInstructionsInTandemSet() {
        if (!Boolean.TRUE.equals(wiIsTandemWithNext) && !Boolean.TRUE.equals(wiIsTandemWithPrevious)) {
            return new ArrayList<WorkInstruction>();
        }
        LinkedList<WorkInstruction> set = new LinkedList<WorkInstruction>();
        set.add(this);
        WorkInstruction wi = this;
        while (Boolean.TRUE.equals(wi.getWiIsTandemWithPrevious())) {
            wi = wi.findNeighbour(-1);
            if (wi == null || set.contains(wi)) {
                break;
            }
            set.addFirst(wi);
        }
        wi = this;
        while (Boolean.TRUE.equals(wi.getWiIsTandemWithNext())) {
            wi = wi.findNeighbour(1);
            if (wi == null || set.contains(wi)) {
                break;
            }
            set.addLast(wi);
        }
        return new ArrayList<WorkInstruction>(set);
    }

    public Date getWiEstimatedMoveTime() {
        return wiEstimatedMoveTime;
    }

    protected void setWiEstimatedMoveTime(Date inValue) {
        wiEstimatedMoveTime = inValue;
    }

    public MoveHistory getWiMoveHistory() {
        return wiMoveHistory;
    }

    protected void setWiMoveHistory(MoveHistory inValue) {
        wiMoveHistory = inValue;
    }

    /** The facility visit of the unit this instruction moves. */
    public UnitFacilityVisit getWiUfv() {
        return wiUyv == null ? null : wiUyv.getUyvUfv();
    }

    /** The container this instruction moves. */
    public Container getContainer() {
        UnitFacilityVisit ufv = getWiUfv();
        if (ufv == null || ufv.getUfvUnit() == null || ufv.getUfvUnit().getPrimaryEq() == null) {
            return null;
        }
        return (Container) HibernateApi.getInstance().downcast(ufv.getUfvUnit().getPrimaryEq(), Container.class);
    }

    public LocPosition getWiToPosition() {
        return wiPosition;
    }

    public Long getMvhsFetchCheIndex() {
        return wiMoveHistory == null ? null : wiMoveHistory.getMvhsFetchCheIndex();
    }

    public void setEstimatedMoveTime(Date inTime) {
        wiEstimatedMoveTime = inTime;
    }

    public void updateWiPosition(LocPosition inPosition) {
        wiPosition = inPosition;
        wiTimeModified = new Date();
    }

    public void updateWiMoveKind(WiMoveKindEnum inMoveKind) {
        wiMoveKind = inMoveKind;
    }

    public void updateWiMoveStage(WiMoveStageEnum inMoveStage) {
        wiMoveStage = inMoveStage;
    }

    public void updateWiCarrierLocId(String inLocId) {
        wiCarrierLocId = inLocId;
    }

    public void updateWiCarrierLocType(LocTypeEnum inLocType) {
        wiCarrierLocType = inLocType;
    }

    public void updateMvhsFetchCheId(String inCheId) {
        ensureMoveHistory().setMvhsFetchCheId(inCheId);
    }

    public void updateMvhsCarryCheId(String inCheId) {
        ensureMoveHistory().setMvhsCarryCheId(inCheId);
    }

    public void updateMvhsPutCheId(String inCheId) {
        ensureMoveHistory().setMvhsPutCheId(inCheId);
    }

    public void updateMvhsFetchCheIndex(long inCheIndex) {
        ensureMoveHistory().setMvhsFetchCheIndex(inCheIndex);
    }

    private MoveHistory ensureMoveHistory() {
        if (wiMoveHistory == null) {
            wiMoveHistory = new MoveHistory();
        }
        return wiMoveHistory;
    }

    /** A move number that puts a new move right after this one in its chain. */
    public double calculateNewWiMoveNumberNext() {
        return (wiMoveNumber == null ? 0.0 : wiMoveNumber) + MOVE_NUMBER_STEP;
    }

    /** A move number that puts a new move right before this one in its chain. */
    public double calculateNewWiMoveNumberPrev() {
        return (wiMoveNumber == null ? 0.0 : wiMoveNumber) - MOVE_NUMBER_STEP;
    }

    /** A new, unsaved work instruction. */
    public static WorkInstruction createWorkInstruction() {
        return new WorkInstruction();
    }

    /** A new saved instruction for the yard visit in the queue, with the move number and sequence. */
    public static WorkInstruction createWorkInstruction(UnitYardVisit inUyv, double inMoveNumber, WorkQueue inWq, long inSequence) {
        WorkInstruction wi = new WorkInstruction();
        wi.setWiUyv(inUyv);
        wi.setWiMoveNumber(inMoveNumber);
        wi.setWiSequence(inSequence);
        wi.setWiWorkQueue(inWq);
        wi.setWiWqPkey(inWq == null ? null : inWq.getWqPkey());
        wi.setWiTimeModified(new Date());
        if (inUyv != null) {
            inUyv.addWorkInstruction(wi);
        }
        HibernateApi.getInstance().save(wi);
        return wi;
    }

    public static WorkInstruction createWorkInstructionToPosition(UnitYardVisit inUyv, double inMoveNumber, WorkQueue inWq, LocPosition inPosition) {
        WorkInstruction wi = createWorkInstruction(inUyv, inMoveNumber, inWq, 1L);
        wi.setWiPosition(inPosition);
        return wi;
    }

    /** The yard visit's instruction in the queue with the move number, created when missing. */
    public static WorkInstruction findOrCreateWorkInstruction(UnitYardVisit inUyv, double inMoveNumber, WorkQueue inWq, long inSequence) {
        DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_UYV, inUyv.getUyvGkey()))
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_WORK_QUEUE, inWq.getWqGkey()))
                .addDqPredicate(PredicateFactory.eq(MovesField.WI_MOVE_NUMBER, inMoveNumber));
        List found = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        return found.isEmpty() ? createWorkInstruction(inUyv, inMoveNumber, inWq, inSequence) : (WorkInstruction) found.get(0);
    }

    /** True when some work instruction moves a unit to or from the carrier visit. */
    public static boolean ufvsHavePlans(CarrierVisit inCarrierVisit) {
        DomainQuery dq = QueryUtils.createDomainQuery("WorkInstruction")
                .addDqPredicate(PredicateFactory.eq(MetafieldIdFactory.getCompoundMetafieldId(MovesField.WI_POSITION, MovesField.POS_LOC_ID),
                        inCarrierVisit.getCvId()));
        return HibernateApi.getInstance().existsByDomainQuery(dq);
    }

    public static WorkInstruction hydrate(Serializable inGkey) {
        return (WorkInstruction) HibernateApi.getInstance().load(WorkInstruction.class, inGkey);
    }
}
