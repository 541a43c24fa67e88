/*
 * Copies scheduling values read through the inherited XpeShipVisit getters onto one
 * VesselVisitBerthing of a vessel visit, creating berthings when needed, and saves it through
 * Hibernate. The constructor fixes the visit details and facility; finishUpdate then picks the
 * berthing whose position matches the slave id (0 being the master) and writes the values. The
 * load sequence pattern is the one value that goes onto the visit details rather than the
 * berthing.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.model.Quay;
import com.talbero.argo.business.sparcsio.SparcsArgoUtils;
import com.talbero.argo.business.xps.model.XpeShipVisit;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class XpwShipVisit extends  XpeShipVisit {

    /**
     * Accepts either the visit details themselves or one of their berthings; any other object
     * fails the cast to VesselVisitBerthing. In the berthing case that berthing becomes the
     * initial target, but finishUpdate replaces it whenever a quay is supplied.
     */
    public XpwShipVisit(Object inEntity) {
        if (inEntity instanceof VesselVisitDetails) {
            _vvd = (VesselVisitDetails) inEntity;
        } else {
            _berth = (VesselVisitBerthing) inEntity;
            _vvd = _berth.getBrthgVvd();
        }

        _fcy = _vvd.getCvdCv().getCvFacility();
    }

    /**
     * Nothing is written when no berth quay was supplied, not even to the berthing held from the
     * constructor.
     */
    public void finishUpdate() {
        String quay1 = getShipvisitVesselBerth();
        Long callType = getShipvisitAbsBerthCallType();
        Long slaveId = getShipvisitAbsBerthCallSlaveId();

        if (StringUtils.isNotEmpty(quay1)) {
            Quay quay = Quay.findOrCreateQuay(_fcy, quay1);
            List berthings = _vvd.getVvdBrthgSet();
            if (berthings == null) {
                _berth = VesselVisitBerthing.createBerthing(quay, _vvd,
                    BerthSideTypeEnum.STARBOARD, DataSourceEnum.XPS);
            }
            else if (berthings.size() <= slaveId) {
                // grow the berthings set and populate up to the
                // specified slave # (slaves always follow master)
                while (berthings.size() <= slaveId) {
                    _berth = VesselVisitBerthing.createBerthing(quay, _vvd,
                        BerthSideTypeEnum.STARBOARD, DataSourceEnum.XPS);
                    berthings = _vvd.getVvdBrthgSet();
                }
            }
            // it's been updated at least once
            else {
                _berth = (VesselVisitBerthing) berthings.get(slaveId.intValue());
                // For an empty slot, the scan takes the slaveId-th non-null entry (counting from
                // 0). For example, with [A, null, B] and slave id 1, it passes A, skips the null
                // and stops on B.
                if (_berth == null) {
                    int nthBerthing = 0;
                    int numBerthingsLeft = berthings.size();
                    int numSlavesLeft = slaveId.intValue();
                    while (numBerthingsLeft-- > 0) {
                        _berth = (VesselVisitBerthing) berthings.get(nthBerthing++);
                        if (_berth != null) {
                            if (numSlavesLeft == 0) {
                                break;
                            }
                            numSlavesLeft--;
                        }
                    }
                }
                // If the scan runs out without a match, _berth is whatever the last entry was, so
                // a berthing is created only when that entry is null.
                if (_berth == null) {
                    _berth = VesselVisitBerthing.createBerthing(quay, _vvd,
                        BerthSideTypeEnum.STARBOARD, DataSourceEnum.XPS);

                }
            }
            if (_berth != null) {
                _berth.setBrthgQuay(quay);

                _berth.setBrthgBerthLocationCm(getShipvisitBerthLocation());
                _berth.setBrthgEstimatedDischarges(getShipvisitEstimatedDischarges());
                _berth.setBrthgEstimatedLoads(getShipvisitEstimatedLoads());
                _berth.setBrthgEstimatedOtherMoves(getShipvisitEstimatedOtherMoves());

                // only overwrite these fields when a value was supplied
                if (getShipvisitAbsCallRemarks() != null) {
                    _berth.setBrthgAbsCallRemarks(getShipvisitAbsCallRemarks());
                }
                if (getShipvisitAta() != null) {
                    _berth.setBrthgATA(getShipvisitAta());
                }
                if (getShipvisitAtd() != null) {
                    _berth.setBrthgATD(getShipvisitAtd());
                }

                // Unlike remarks and actual times, everything from here down is overwritten even
                // when the supplied value is null.
                _berth.setBrthgAbsBerthCallType(callType);
                _berth.setBrthgAbsBerthCallSlaveId(slaveId);

                _berth.setBrthgETA(getShipvisitEta());
                _berth.setBrthgETD(getShipvisitEtd());
                _berth.setBrthgTimeStartWork(getShipvisitStartWork());
                _berth.setBrthgTimeStoptWork(getShipvisitStopWork());
                _berth.setBrthgTimeCargoCutoff(getShipvisitCargoCutoff());
                _berth.setBrthgStrategyReference(getShipvisitStrategyReference());

                _berth.setBrthgAbsBollardAft(getShipvisitAbsBollardAft());
                _berth.setBrthgAbsBollardAftOffset(getShipvisitAbsBollardAftOffset());
                _berth.setBrthgAbsBollardFore(getShipvisitAbsBollardFore());
                _berth.setBrthgAbsBollardForeOffset(getShipvisitAbsBollardForeOffset());
                _berth.setBrthgEgressVertex(getShipvisitEgressVertex());
                _berth.setBrthgIngressVertex(getShipvisitIngressVertex());

                HibernateApi.getInstance().update(_berth);
            }
        }
    }

    public void setShipvisitVesselLoadSequencePattern(Long inVesselLoadSequencePattern) {
        // Converted by SparcsArgoUtils before being stored on the visit details.
        _vvd.setVesLoadSequencePattern(SparcsArgoUtils.getN4LoadSequence(inVesselLoadSequencePattern));
    }

    private VesselVisitDetails _vvd;
    private Facility _fcy;
    /**
     * Target berthing that finishUpdate writes and saves.
     */
    private VesselVisitBerthing _berth;
}
