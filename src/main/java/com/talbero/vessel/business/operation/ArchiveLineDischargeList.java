/*
 * Turns a discharge-list entry's live references into plain identifiers on an archive record. Each
 * setter takes a business unit, carrier visit, equipment type, routing point or commodity and
 * stores only its id through the inherited setters. Vessel visits also store their primary key.
 * Hazards are copied into an ArchiveHazards object through
 * ArgoDatabasePurgeBean.cloneArchiveObject and stored whole. onArchive stamps the archive date,
 * and every setter ignores a null argument, so null leaves any id already stored in place rather
 * than clearing it.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.inventory.business.imdg.ArchiveHazards;
import com.talbero.inventory.business.imdg.Hazards;

import java.util.Date;

/**
 *
 *  Archive Line Discharge List
 **/
@SuppressWarnings("deprecation")
public class ArchiveLineDischargeList extends ArchiveLineDischargeListHbr implements IArchiveLifeCycle {
    /**
     * Being transient, this field is skipped by Java serialization; nothing in this class reads or
     * assigns it.
     */
    public transient ArchiveLineDischargeList _originalEntity;

    public void setArLinedlLineOperator(ScopedBizUnit inLinedlLineOperator) {
        if (null != inLinedlLineOperator) {
            setArLinedlLineOperatorId(inLinedlLineOperator.getBzuId());
        }
    }

    /**
     * Keeps both the visit's primary key and its readable id, so the archive row can still be
     * matched to the visit either way; the Long cast throws ClassCastException if getPrimaryKey
     * returns another type.
     */
    public void setArLinedlIbVesselVisit(CarrierVisit inLinedlIbVesselVisit) {
        if (null != inLinedlIbVesselVisit) {
            setArLinedlIbVesselVisitGkey((Long) inLinedlIbVesselVisit.getPrimaryKey());
            setArLinedlIbVesselVisitId(inLinedlIbVesselVisit.getCvId());
        }
    }

    /**
     * Same key-plus-id pairing as the inbound visit, written to the outbound columns, so one
     * record can name two different visits.
     */
    public void setArLinedlObVesselVisit(CarrierVisit inLinedlObVesselVisit) {
        if (null != inLinedlObVesselVisit) {
            setArLinedlObVesselVisitGkey((Long) inLinedlObVesselVisit.getPrimaryKey());
            setArLinedlObVesselVisitId(inLinedlObVesselVisit.getCvId());
        }
    }

    public void setArLinedlCtrEquipType(EquipType inLinedlCtrEquipType) {
        if (null != inLinedlCtrEquipType) {
            setArLinedlCtrEquipTypeId(inLinedlCtrEquipType.getEqtypId());
        }
    }

    public void setArLinedlCtrOperator(ScopedBizUnit inLinedlCtrOperator) {
        if (null != inLinedlCtrOperator) {
            setArLinedlCtrOperatorId(inLinedlCtrOperator.getBzuId());
        }
    }

    /**
     * Each routing point (POL, POD, OPL, POD2) is reduced to its point id in its own column, so
     * setting one never touches the others.
     */
    public void setArLinedlPOL(RoutingPoint inLinedlPOL) {
        if (null != inLinedlPOL) {
            setArLinedlPOLId(inLinedlPOL.getPointId());
        }
    }

    public void setArLinedlPOD(RoutingPoint inLinedlPOD) {
        if (null != inLinedlPOD) {
            setArLinedlPODId(inLinedlPOD.getPointId());
        }
    }

    public void setArLinedlOPL(RoutingPoint inLinedlOPL) {
        if (null != inLinedlOPL) {
            setArLinedlOPLId(inLinedlOPL.getPointId());
        }
    }

    public void setArLinedlPOD2(RoutingPoint inLinedlPOD2) {
        if (null != inLinedlPOD2) {
            setArLinedlPOD2Id(inLinedlPOD2.getPointId());
        }
    }

    public void setArLinedlCommodity(Commodity inLinedlCommodity) {
        if (null != inLinedlCommodity) {
            setArLinedlCommodityId(inLinedlCommodity.getCmdyId());
        }
    }

    public void setArLinedlConsigneeBzu(ScopedBizUnit inLinedlConsigneeBzu) {
        if (null != inLinedlConsigneeBzu) {
            setArLinedlConsigneeBzuId(inLinedlConsigneeBzu.getBzuId());
        }
    }

    public void setArLinedlAgent1(ScopedBizUnit inLinedlAgent1) {
        if (null != inLinedlAgent1) {
            setArLinedlAgent1Id(inLinedlAgent1.getBzuId());
        }
    }

    public void setArLinedlAgent2(ScopedBizUnit inLinedlAgent2) {
        if (null != inLinedlAgent2) {
            setArLinedlAgent2Id(inLinedlAgent2.getBzuId());
        }
    }


    /**
     * Hazards are copied rather than reduced to an id, and the cast to ArchiveHazards throws
     * ClassCastException if the clone comes back as another type.
     */
    public void setArLinedlHazards(Hazards inLinedlHazards) {
        if (null != inLinedlHazards) {
            ArchiveHazards archive = (ArchiveHazards)ArgoDatabasePurgeBean.cloneArchiveObject(inLinedlHazards);
            setArLinedlArchiveHazards(archive);
        }
    }

    /**
     * The date is the clock time of this call, not a value taken from inEntity, and a second call
     * overwrites the first stamp.
     */
    public void onArchive(HibernatingEntity inEntity) {
        super.setArLinedlArchiveDate(new Date());
    }
  }
