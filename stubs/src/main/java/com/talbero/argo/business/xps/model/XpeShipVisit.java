// Stand-in for the platform class com.talbero.argo.business.xps.model.XpeShipVisit.
package com.talbero.argo.business.xps.model;

import java.util.Date;

/** The crane system's ship-visit record: values staged by its setters, applied by a subclass. */
public abstract class XpeShipVisit {

    private String shipvisitVesselBerth;
    private Long shipvisitAbsBerthCallType;
    private Long shipvisitAbsBerthCallSlaveId;
    private Long shipvisitBerthLocation;
    private Long shipvisitEstimatedDischarges;
    private Long shipvisitEstimatedLoads;
    private Long shipvisitEstimatedOtherMoves;
    private String shipvisitAbsCallRemarks;
    private Date shipvisitAta;
    private Date shipvisitAtd;
    private Date shipvisitEta;
    private Date shipvisitEtd;
    private Date shipvisitStartWork;
    private Date shipvisitStopWork;
    private Date shipvisitCargoCutoff;
    private Long shipvisitStrategyReference;
    private String shipvisitAbsBollardAft;
    private String shipvisitAbsBollardAftOffset;
    private String shipvisitAbsBollardFore;
    private String shipvisitAbsBollardForeOffset;
    private Long shipvisitEgressVertex;
    private Long shipvisitIngressVertex;

    public String getShipvisitVesselBerth() {
        return shipvisitVesselBerth;
    }

    public void setShipvisitVesselBerth(String inShipvisitVesselBerth) {
        shipvisitVesselBerth = inShipvisitVesselBerth;
    }

    public Long getShipvisitAbsBerthCallType() {
        return shipvisitAbsBerthCallType;
    }

    public void setShipvisitAbsBerthCallType(Long inShipvisitAbsBerthCallType) {
        shipvisitAbsBerthCallType = inShipvisitAbsBerthCallType;
    }

    public Long getShipvisitAbsBerthCallSlaveId() {
        return shipvisitAbsBerthCallSlaveId;
    }

    public void setShipvisitAbsBerthCallSlaveId(Long inShipvisitAbsBerthCallSlaveId) {
        shipvisitAbsBerthCallSlaveId = inShipvisitAbsBerthCallSlaveId;
    }

    public Long getShipvisitBerthLocation() {
        return shipvisitBerthLocation;
    }

    public void setShipvisitBerthLocation(Long inShipvisitBerthLocation) {
        shipvisitBerthLocation = inShipvisitBerthLocation;
    }

    public Long getShipvisitEstimatedDischarges() {
        return shipvisitEstimatedDischarges;
    }

    public void setShipvisitEstimatedDischarges(Long inShipvisitEstimatedDischarges) {
        shipvisitEstimatedDischarges = inShipvisitEstimatedDischarges;
    }

    public Long getShipvisitEstimatedLoads() {
        return shipvisitEstimatedLoads;
    }

    public void setShipvisitEstimatedLoads(Long inShipvisitEstimatedLoads) {
        shipvisitEstimatedLoads = inShipvisitEstimatedLoads;
    }

    public Long getShipvisitEstimatedOtherMoves() {
        return shipvisitEstimatedOtherMoves;
    }

    public void setShipvisitEstimatedOtherMoves(Long inShipvisitEstimatedOtherMoves) {
        shipvisitEstimatedOtherMoves = inShipvisitEstimatedOtherMoves;
    }

    public String getShipvisitAbsCallRemarks() {
        return shipvisitAbsCallRemarks;
    }

    public void setShipvisitAbsCallRemarks(String inShipvisitAbsCallRemarks) {
        shipvisitAbsCallRemarks = inShipvisitAbsCallRemarks;
    }

    public Date getShipvisitAta() {
        return shipvisitAta;
    }

    public void setShipvisitAta(Date inShipvisitAta) {
        shipvisitAta = inShipvisitAta;
    }

    public Date getShipvisitAtd() {
        return shipvisitAtd;
    }

    public void setShipvisitAtd(Date inShipvisitAtd) {
        shipvisitAtd = inShipvisitAtd;
    }

    public Date getShipvisitEta() {
        return shipvisitEta;
    }

    public void setShipvisitEta(Date inShipvisitEta) {
        shipvisitEta = inShipvisitEta;
    }

    public Date getShipvisitEtd() {
        return shipvisitEtd;
    }

    public void setShipvisitEtd(Date inShipvisitEtd) {
        shipvisitEtd = inShipvisitEtd;
    }

    public Date getShipvisitStartWork() {
        return shipvisitStartWork;
    }

    public void setShipvisitStartWork(Date inShipvisitStartWork) {
        shipvisitStartWork = inShipvisitStartWork;
    }

    public Date getShipvisitStopWork() {
        return shipvisitStopWork;
    }

    public void setShipvisitStopWork(Date inShipvisitStopWork) {
        shipvisitStopWork = inShipvisitStopWork;
    }

    public Date getShipvisitCargoCutoff() {
        return shipvisitCargoCutoff;
    }

    public void setShipvisitCargoCutoff(Date inShipvisitCargoCutoff) {
        shipvisitCargoCutoff = inShipvisitCargoCutoff;
    }

    public Long getShipvisitStrategyReference() {
        return shipvisitStrategyReference;
    }

    public void setShipvisitStrategyReference(Long inShipvisitStrategyReference) {
        shipvisitStrategyReference = inShipvisitStrategyReference;
    }

    public String getShipvisitAbsBollardAft() {
        return shipvisitAbsBollardAft;
    }

    public void setShipvisitAbsBollardAft(String inShipvisitAbsBollardAft) {
        shipvisitAbsBollardAft = inShipvisitAbsBollardAft;
    }

    public String getShipvisitAbsBollardAftOffset() {
        return shipvisitAbsBollardAftOffset;
    }

    public void setShipvisitAbsBollardAftOffset(String inShipvisitAbsBollardAftOffset) {
        shipvisitAbsBollardAftOffset = inShipvisitAbsBollardAftOffset;
    }

    public String getShipvisitAbsBollardFore() {
        return shipvisitAbsBollardFore;
    }

    public void setShipvisitAbsBollardFore(String inShipvisitAbsBollardFore) {
        shipvisitAbsBollardFore = inShipvisitAbsBollardFore;
    }

    public String getShipvisitAbsBollardForeOffset() {
        return shipvisitAbsBollardForeOffset;
    }

    public void setShipvisitAbsBollardForeOffset(String inShipvisitAbsBollardForeOffset) {
        shipvisitAbsBollardForeOffset = inShipvisitAbsBollardForeOffset;
    }

    public Long getShipvisitEgressVertex() {
        return shipvisitEgressVertex;
    }

    public void setShipvisitEgressVertex(Long inShipvisitEgressVertex) {
        shipvisitEgressVertex = inShipvisitEgressVertex;
    }

    public Long getShipvisitIngressVertex() {
        return shipvisitIngressVertex;
    }

    public void setShipvisitIngressVertex(Long inShipvisitIngressVertex) {
        shipvisitIngressVertex = inShipvisitIngressVertex;
    }
}
