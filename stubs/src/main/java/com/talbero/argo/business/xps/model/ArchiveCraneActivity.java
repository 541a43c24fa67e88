// Stand-in for the platform class com.talbero.argo.business.xps.model.ArchiveCraneActivity.
package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.atoms.CaKindEnum;
import com.talbero.argo.business.model.ArchiveVisitDetails;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** The archived copy of a crane activity. */
public class ArchiveCraneActivity extends HibernatingEntity {

    private Long arCraneactivityGkey;
    private Long arCraneactivityOriginalGkey;
    private ArchiveVisitDetails arCraneactivityVvd;
    private Long arCraneactivityPkey;
    private Long arCraneactivityPositioningObjPkey;
    private CaKindEnum arCraneactivityKindEnum;
    private Date arCraneactivityAbsoluteStartTime;
    private Long arCraneactivityDuration;
    private String arCraneactivityUserDefined;
    private String arCraneactivityRemarks;

    public Serializable getPrimaryKey() {
        return arCraneactivityGkey;
    }

    private static final MetafieldId AR_CRANEACTIVITY_VVD_AR_CVD_GKEY = MetafieldIdFactory.valueOf("arCraneactivityVvd.arCvdGkey");

    public static List<ArchiveCraneActivity> findByArchiveVisitDetails(ArchiveVisitDetails inArCvd) {
        DomainQuery dq = QueryUtils.createDomainQuery("ArchiveCraneActivity").addDqPredicate(PredicateFactory.eq(AR_CRANEACTIVITY_VVD_AR_CVD_GKEY, inArCvd.getArCvdGkey()));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    public Long getArCraneactivityGkey() {
        return arCraneactivityGkey;
    }

    protected void setArCraneactivityGkey(Long inArCraneactivityGkey) {
        arCraneactivityGkey = inArCraneactivityGkey;
    }

    public Long getArCraneactivityOriginalGkey() {
        return arCraneactivityOriginalGkey;
    }

    public void setArCraneactivityOriginalGkey(Long inArCraneactivityOriginalGkey) {
        arCraneactivityOriginalGkey = inArCraneactivityOriginalGkey;
    }

    public ArchiveVisitDetails getArCraneactivityVvd() {
        return arCraneactivityVvd;
    }

    public void setArCraneactivityVvd(ArchiveVisitDetails inArCraneactivityVvd) {
        arCraneactivityVvd = inArCraneactivityVvd;
    }

    public Long getArCraneactivityPkey() {
        return arCraneactivityPkey;
    }

    public void setArCraneactivityPkey(Long inArCraneactivityPkey) {
        arCraneactivityPkey = inArCraneactivityPkey;
    }

    public Long getArCraneactivityPositioningObjPkey() {
        return arCraneactivityPositioningObjPkey;
    }

    public void setArCraneactivityPositioningObjPkey(Long inArCraneactivityPositioningObjPkey) {
        arCraneactivityPositioningObjPkey = inArCraneactivityPositioningObjPkey;
    }

    public CaKindEnum getArCraneactivityKindEnum() {
        return arCraneactivityKindEnum;
    }

    public void setArCraneactivityKindEnum(CaKindEnum inArCraneactivityKindEnum) {
        arCraneactivityKindEnum = inArCraneactivityKindEnum;
    }

    public Date getArCraneactivityAbsoluteStartTime() {
        return arCraneactivityAbsoluteStartTime;
    }

    public void setArCraneactivityAbsoluteStartTime(Date inArCraneactivityAbsoluteStartTime) {
        arCraneactivityAbsoluteStartTime = inArCraneactivityAbsoluteStartTime;
    }

    public Long getArCraneactivityDuration() {
        return arCraneactivityDuration;
    }

    public void setArCraneactivityDuration(Long inArCraneactivityDuration) {
        arCraneactivityDuration = inArCraneactivityDuration;
    }

    public String getArCraneactivityUserDefined() {
        return arCraneactivityUserDefined;
    }

    public void setArCraneactivityUserDefined(String inArCraneactivityUserDefined) {
        arCraneactivityUserDefined = inArCraneactivityUserDefined;
    }

    public String getArCraneactivityRemarks() {
        return arCraneactivityRemarks;
    }

    public void setArCraneactivityRemarks(String inArCraneactivityRemarks) {
        arCraneactivityRemarks = inArCraneactivityRemarks;
    }
}
