/*
 * Turns a load-list entry's live references into plain identifiers on an archive record. It works
 * like the discharge-list archive, but keeps a single vessel visit and adds a special-stow id.
 * Each setter reads the id from the given object and passes it to an inherited setter. Hazards are
 * cloned into an ArchiveHazards object instead, and onArchive records the current time as the
 * archive date. A null argument is ignored by every setter, keeping any earlier value.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.reference.SpecialStow;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.inventory.business.imdg.ArchiveHazards;
import com.talbero.inventory.business.imdg.Hazards;

import java.util.Date;

/**
 *
 *  Archive Line Load List
 **/
@SuppressWarnings("deprecation")
public class ArchiveLineLoadList extends ArchiveLineLoadListHbr implements IArchiveLifeCycle {
    /**
     * Excluded from Java serialization by transient; this class never reads or assigns it.
     */
    public transient ArchiveLineLoadList _originalEntity;

    public void setArLinellLineOperator(ScopedBizUnit inLinellLineOperator) {
        if (null != inLinellLineOperator) {
            setArLinellLineOperatorId(inLinellLineOperator.getBzuId());
        }
    }
    /**
     * Stores the visit's primary key, cast to Long, alongside its readable id; a non-Long key
     * throws ClassCastException.
     */
    public void setArLinellVesselVisit(CarrierVisit inLinellVesselVisit) {
        if (null != inLinellVesselVisit) {
            setArLinellVesselVisitGkey((Long) inLinellVesselVisit.getPrimaryKey());
            setArLinellVesselVisitId(inLinellVesselVisit.getCvId());
        }
    }

    public void setArLinellCtrEquipType(EquipType inLinellCtrEquipType) {
        if (null != inLinellCtrEquipType) {
            setArLinellCtrEquipTypeId(inLinellCtrEquipType.getEqtypId());
        }
    }

    public void setArLinellCtrOperator(ScopedBizUnit inLinellCtrOperator) {
        if (null != inLinellCtrOperator) {
            setArLinellCtrOperatorId(inLinellCtrOperator.getBzuId());
        }
    }

    public void setArLinellPOL(RoutingPoint inLinellPOL) {
        if (null != inLinellPOL) {
            setArLinellPOLId(inLinellPOL.getPointId());
        }
    }

    public void setArLinellPOD(RoutingPoint inLinellPOD) {
        if (null != inLinellPOD) {
            setArLinellPODId(inLinellPOD.getPointId());
        }
    }



    public void setArLinellCommodity(Commodity inLinellCommodity) {
        if (null != inLinellCommodity) {
            setArLinellCommodityId(inLinellCommodity.getCmdyId());
        }
    }

    public void setArLinellConsigneeBzu(ScopedBizUnit inLinellConsigneeBzu) {
        if (null != inLinellConsigneeBzu) {
            setArLinellConsigneeBzuId(inLinellConsigneeBzu.getBzuId());
        }
    }

    /**
     * Copies the hazards instead of keeping an id, and a clone of any type other than
     * ArchiveHazards fails the cast with ClassCastException.
     */
    public void setArLinellHazards(Hazards inLinellHazards) {
        if (null != inLinellHazards) {
          ArchiveHazards  archive  =     (ArchiveHazards) ArgoDatabasePurgeBean.cloneArchiveObject(inLinellHazards);
            setArLinellArchiveHazards(archive);
        }
    }

    /**
     * Special stow is reduced to its id in the same null-guarded way as the other references.
     */
    public void setArLinellSpecialStow(SpecialStow inLinellSpecialStow){
        if(inLinellSpecialStow!=null){
            setArLinellSpecialStowId(inLinellSpecialStow.getStwId());
        }
    }


    /**
     * The archive date is set from the clock at this call, ignoring inEntity, and repeated calls
     * overwrite it.
     */
    public void onArchive(HibernatingEntity inEntity) {
        super.setArLinellArchiveDate(new Date());
    }
  }
