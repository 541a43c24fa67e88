// Stand-in for the platform class com.talbero.argo.business.xps.model.WorkShift.
package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.model.Yard;
import com.talbero.framework.persistence.HibernatingEntity;
import java.io.Serializable;
import java.util.Date;

/** A shift of work of a point of work (crane) for a visit, as the crane system plans it. */
public class WorkShift extends HibernatingEntity {

    private Long workshiftGkey;
    private Long workshiftPkey;
    private String workshiftShiftName;
    private String workshiftVisit;
    private Yard workshiftYard;
    private PointOfWork workshiftOwnerPow;
    private Long workshiftOwnerPowPkey;
    private Date workshiftStartTime;
    private Long workshiftDuration;
    private Long workshiftNextShiftPkey;
    private Long workshiftNextShiftPriority;
    private Long workshiftWorkState;
    private Long workshiftBerthLocation;
    private Long workshiftAboveDeckPenalty;
    private Float workshiftCost;
    private Long workshiftProduction;
    private Long workshiftDualProduction;
    private Long workshiftTwinProduction;
    private Long workshiftTandemProduction;
    private Long workshiftQuadProduction;
    private Long workshiftShiftForks;
    private Long workshiftShiftForkAssignment;
    private Boolean workshiftShiftForkFollowQC;
    private Long workshiftShiftRTGs;
    private Long workshiftShiftRTGAssignment;
    private Boolean workshiftShiftRTGFollowQC;

    public Serializable getPrimaryKey() {
        return workshiftGkey;
    }

    public Long getWorkshiftGkey() {
        return workshiftGkey;
    }

    protected void setWorkshiftGkey(Long inWorkshiftGkey) {
        workshiftGkey = inWorkshiftGkey;
    }

    public Long getWorkshiftPkey() {
        return workshiftPkey;
    }

    public void setWorkshiftPkey(Long inWorkshiftPkey) {
        workshiftPkey = inWorkshiftPkey;
    }

    public String getWorkshiftShiftName() {
        return workshiftShiftName;
    }

    public void setWorkshiftShiftName(String inWorkshiftShiftName) {
        workshiftShiftName = inWorkshiftShiftName;
    }

    public String getWorkshiftVisit() {
        return workshiftVisit;
    }

    public void setWorkshiftVisit(String inWorkshiftVisit) {
        workshiftVisit = inWorkshiftVisit;
    }

    public Yard getWorkshiftYard() {
        return workshiftYard;
    }

    public void setWorkshiftYard(Yard inWorkshiftYard) {
        workshiftYard = inWorkshiftYard;
    }

    public PointOfWork getWorkshiftOwnerPow() {
        return workshiftOwnerPow;
    }

    public void setWorkshiftOwnerPow(PointOfWork inWorkshiftOwnerPow) {
        workshiftOwnerPow = inWorkshiftOwnerPow;
    }

    public Long getWorkshiftOwnerPowPkey() {
        return workshiftOwnerPowPkey;
    }

    public void setWorkshiftOwnerPowPkey(Long inWorkshiftOwnerPowPkey) {
        workshiftOwnerPowPkey = inWorkshiftOwnerPowPkey;
    }

    public Date getWorkshiftStartTime() {
        return workshiftStartTime;
    }

    public void setWorkshiftStartTime(Date inWorkshiftStartTime) {
        workshiftStartTime = inWorkshiftStartTime;
    }

    public Long getWorkshiftDuration() {
        return workshiftDuration;
    }

    public void setWorkshiftDuration(Long inWorkshiftDuration) {
        workshiftDuration = inWorkshiftDuration;
    }

    public Long getWorkshiftNextShiftPkey() {
        return workshiftNextShiftPkey;
    }

    public void setWorkshiftNextShiftPkey(Long inWorkshiftNextShiftPkey) {
        workshiftNextShiftPkey = inWorkshiftNextShiftPkey;
    }

    public Long getWorkshiftNextShiftPriority() {
        return workshiftNextShiftPriority;
    }

    public void setWorkshiftNextShiftPriority(Long inWorkshiftNextShiftPriority) {
        workshiftNextShiftPriority = inWorkshiftNextShiftPriority;
    }

    public Long getWorkshiftWorkState() {
        return workshiftWorkState;
    }

    public void setWorkshiftWorkState(Long inWorkshiftWorkState) {
        workshiftWorkState = inWorkshiftWorkState;
    }

    public Long getWorkshiftBerthLocation() {
        return workshiftBerthLocation;
    }

    public void setWorkshiftBerthLocation(Long inWorkshiftBerthLocation) {
        workshiftBerthLocation = inWorkshiftBerthLocation;
    }

    public Long getWorkshiftAboveDeckPenalty() {
        return workshiftAboveDeckPenalty;
    }

    public void setWorkshiftAboveDeckPenalty(Long inWorkshiftAboveDeckPenalty) {
        workshiftAboveDeckPenalty = inWorkshiftAboveDeckPenalty;
    }

    public Float getWorkshiftCost() {
        return workshiftCost;
    }

    public void setWorkshiftCost(Float inWorkshiftCost) {
        workshiftCost = inWorkshiftCost;
    }

    public Long getWorkshiftProduction() {
        return workshiftProduction;
    }

    public void setWorkshiftProduction(Long inWorkshiftProduction) {
        workshiftProduction = inWorkshiftProduction;
    }

    public Long getWorkshiftDualProduction() {
        return workshiftDualProduction;
    }

    public void setWorkshiftDualProduction(Long inWorkshiftDualProduction) {
        workshiftDualProduction = inWorkshiftDualProduction;
    }

    public Long getWorkshiftTwinProduction() {
        return workshiftTwinProduction;
    }

    public void setWorkshiftTwinProduction(Long inWorkshiftTwinProduction) {
        workshiftTwinProduction = inWorkshiftTwinProduction;
    }

    public Long getWorkshiftTandemProduction() {
        return workshiftTandemProduction;
    }

    public void setWorkshiftTandemProduction(Long inWorkshiftTandemProduction) {
        workshiftTandemProduction = inWorkshiftTandemProduction;
    }

    public Long getWorkshiftQuadProduction() {
        return workshiftQuadProduction;
    }

    public void setWorkshiftQuadProduction(Long inWorkshiftQuadProduction) {
        workshiftQuadProduction = inWorkshiftQuadProduction;
    }

    public Long getWorkshiftShiftForks() {
        return workshiftShiftForks;
    }

    public void setWorkshiftShiftForks(Long inWorkshiftShiftForks) {
        workshiftShiftForks = inWorkshiftShiftForks;
    }

    public Long getWorkshiftShiftForkAssignment() {
        return workshiftShiftForkAssignment;
    }

    public void setWorkshiftShiftForkAssignment(Long inWorkshiftShiftForkAssignment) {
        workshiftShiftForkAssignment = inWorkshiftShiftForkAssignment;
    }

    public Boolean getWorkshiftShiftForkFollowQC() {
        return workshiftShiftForkFollowQC;
    }

    public void setWorkshiftShiftForkFollowQC(Boolean inWorkshiftShiftForkFollowQC) {
        workshiftShiftForkFollowQC = inWorkshiftShiftForkFollowQC;
    }

    public Long getWorkshiftShiftRTGs() {
        return workshiftShiftRTGs;
    }

    public void setWorkshiftShiftRTGs(Long inWorkshiftShiftRTGs) {
        workshiftShiftRTGs = inWorkshiftShiftRTGs;
    }

    public Long getWorkshiftShiftRTGAssignment() {
        return workshiftShiftRTGAssignment;
    }

    public void setWorkshiftShiftRTGAssignment(Long inWorkshiftShiftRTGAssignment) {
        workshiftShiftRTGAssignment = inWorkshiftShiftRTGAssignment;
    }

    public Boolean getWorkshiftShiftRTGFollowQC() {
        return workshiftShiftRTGFollowQC;
    }

    public void setWorkshiftShiftRTGFollowQC(Boolean inWorkshiftShiftRTGFollowQC) {
        workshiftShiftRTGFollowQC = inWorkshiftShiftRTGFollowQC;
    }
}
