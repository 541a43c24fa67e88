/*
 * Abstract persistent record of one crane's work statistics for a vessel visit: a time window,
 * boxed move and container counts, links to the visit details and the crane, and a set of crane
 * delays. Each field is read through a public getter and written only through a protected setter,
 * so subclasses or the persistence layer fill it in. Identity, hashing and the primary key all
 * come from the single key value cstatGkey.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.xps.model.Che;
import com.talbero.framework.persistence.HibernatingEntity;

import java.io.Serializable;
import java.util.Date;
import java.util.Set;

public abstract class VesselStatisticsByCraneHbr extends HibernatingEntity implements Serializable {

    /**
     * Returns the same key that equals and hashCode use, so it is null until a key has been
     * assigned.
     */
    public Serializable getPrimaryKey() {
        return getCstatGkey();
    }

    /**
     * Two instances without a key are equal only when they are the same object, so unsaved records
     * never merge.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        Object id = getCstatGkey();
        if (id == null) {
            return false;
        }

        // The instanceof test accepts any subclass, so two different subclass instances with key
        // 42 compare equal.
        if (!(obj instanceof VesselStatisticsByCraneHbr)) {
            return false;
        }
        VesselStatisticsByCraneHbr that = (VesselStatisticsByCraneHbr) obj;
        return id.equals(that.getCstatGkey());
    }

    /**
     * Falls back to the identity hash while the key is null. The hash therefore changes once a key
     * is set, so the key should stay fixed while the instance sits in a hash-based collection. A
     * saved record with key 42 hashes to Long.valueOf(42).hashCode(), which is 42.
     */
    public int hashCode() {
        Object id = getCstatGkey();
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }



    /**
     * Key value behind getPrimaryKey, equals and hashCode. It is written only through the
     * protected setter.
     */
    private Long            cstatGkey;

    /**
     * Start and end of the statistics window. The Date objects are stored and returned as given,
     * so a caller that mutates one changes this record.
     */
    private Date            cstatStartTime;

    private Date            cstatEndTime;

    /**
     * Counts are boxed Long, so null (not set) stays distinct from zero. Callers must check for
     * null before unboxing.
     */
    private Long            cstatFullCtrs;

    private Long            cstatEmptyCtrs;

    private Long            cstatFullTeus;

    private Long            cstatEmptyTeus;

    private Long            cstatHatchCoverMoves;

    private Long            cstatGenCargoMoves;

    private Long            cstatSobTotal;

    private Long            cstatSobTerminal;

    private Long            cstatSobLine;

    private Long            cstatSobOthers;
    
    private Long            cstatRestowTerminal;

    private Long            cstatRestowLine;

    private Long            cstatRestowOthers;
    
    private Long            cstatBreakBulkMoves;

    private Long            cstatTotalMoves;


    /**
     * Associations to the visit and to the crane, held as object references rather than key
     * values.
     */
    private VesselVisitDetails cstatVvd;

    private Che                cstatCrane;



    /**
     * Raw Set of crane delay records. Its element type is not fixed by this class.
     */
    private Set              cstatCraneDelays;


    public Long getCstatGkey() {
        return cstatGkey;
    }

    protected void setCstatGkey(Long value) {
         cstatGkey = value;
    }

    public Date getCstatStartTime() {
        return cstatStartTime;
    }

    protected void setCstatStartTime(Date value) {
         cstatStartTime = value;
    }

    public Date getCstatEndTime() {
        return cstatEndTime;
    }

    protected void setCstatEndTime(Date value) {
         cstatEndTime = value;
    }

    public Long getCstatFullCtrs() {
        return cstatFullCtrs;
    }

    protected void setCstatFullCtrs(Long value) {
         cstatFullCtrs = value;
    }

    public Long getCstatEmptyCtrs() {
        return cstatEmptyCtrs;
    }

    protected void setCstatEmptyCtrs(Long value) {
         cstatEmptyCtrs = value;
    }

    public Long getCstatFullTeus() {
        return cstatFullTeus;
    }

    protected void setCstatFullTeus(Long value) {
         cstatFullTeus = value;
    }

    public Long getCstatEmptyTeus() {
        return cstatEmptyTeus;
    }

    protected void setCstatEmptyTeus(Long value) {
         cstatEmptyTeus = value;
    }

    public Long getCstatHatchCoverMoves() {
        return cstatHatchCoverMoves;
    }

    protected void setCstatHatchCoverMoves(Long value) {
         cstatHatchCoverMoves = value;
    }

    public Long getCstatGenCargoMoves() {
        return cstatGenCargoMoves;
    }

    protected void setCstatGenCargoMoves(Long value) {
         cstatGenCargoMoves = value;
    }

    public Long getCstatSobTotal() {
        return cstatSobTotal;
    }

    protected void setCstatSobTotal(Long value) {
         cstatSobTotal = value;
    }

    public Long getCstatSobTerminal() {
        return cstatSobTerminal;
    }

    protected void setCstatSobTerminal(Long value) {
         cstatSobTerminal = value;
    }

    public Long getCstatSobLine() {
        return cstatSobLine;
    }

    protected void setCstatSobLine(Long value) {
         cstatSobLine = value;
    }

    public Long getCstatSobOthers() {
        return cstatSobOthers;
    }

    protected void setCstatSobOthers(Long value) {
         cstatSobOthers = value;
    }

    public Long getCstatRestowTerminal() {
        return cstatRestowTerminal;
    }

    protected void setCstatRestowTerminal(Long value) {
         cstatRestowTerminal = value;
    }

    public Long getCstatRestowLine() {
        return cstatRestowLine;
    }

    protected void setCstatRestowLine(Long value) {
         cstatRestowLine = value;
    }

    public Long getCstatRestowOthers() {
        return cstatRestowOthers;
    }

    protected void setCstatRestowOthers(Long value) {
        cstatRestowOthers = value;
    }

    public Long getCstatBreakBulkMoves() {
        return cstatBreakBulkMoves;
    }

    protected void setCstatBreakBulkMoves(Long value) {
        cstatBreakBulkMoves = value;
    }

    public Long getCstatTotalMoves() {
        return cstatTotalMoves;
    }

    protected void setCstatTotalMoves(Long value) {
         cstatTotalMoves = value;
    }


    public VesselVisitDetails getCstatVvd() {
        return cstatVvd;
    }

     protected void setCstatVvd(VesselVisitDetails value) {
        this.cstatVvd = value;
    }

     public Che getCstatCrane() {
         return cstatCrane;
     }

     protected void setCstatCrane(Che value) {
         this.cstatCrane = value;
     }

     /**
      * Returns the held set itself, so changes made through it change this record's delays.
      */
     public Set getCstatCraneDelays() {
         return cstatCraneDelays;
     }

     protected void setCstatCraneDelays(Set value) {
         this.cstatCraneDelays = value;
     }
}
