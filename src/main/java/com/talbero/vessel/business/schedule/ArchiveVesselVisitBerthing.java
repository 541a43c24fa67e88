/*
 * On construction, stamps the archive date with the current time. Its two setters turn live
 * objects into archive values: a Quay is reduced to its id, and a LocPosition is replaced by a
 * cloned ArchiveLocPosition.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.model.ArchiveLocPosition;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.business.model.Quay;

import java.util.Date;

public class ArchiveVesselVisitBerthing extends ArchiveVesselVisitBerthingHbr
{

    public ArchiveVesselVisitBerthing(){
        super();
        setArBrthgArchiveDate(new Date());
    }

    //Stores only the quay id of the given quay
    public void setArBrthgQuay(Quay inBrthgQuay){
        // A null quay leaves any stored quay id unchanged rather than clearing it.
        if(inBrthgQuay != null){
            setArBrthgQuayId(inBrthgQuay.getQuayId());
        }
    }

    public void setArBrthgPosition(LocPosition inLocPosition){
        if(inLocPosition != null){
            // The cast throws ClassCastException if the clone is not an ArchiveLocPosition, and a
            // null position leaves the stored one unchanged.
            ArchiveLocPosition archiveRouting = (ArchiveLocPosition)
                    ArgoDatabasePurgeBean.cloneArchiveObject(inLocPosition);
            super.setArBrthgPositionComp(archiveRouting);
        }
    }
}
