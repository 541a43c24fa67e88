// Stand-in for the platform class com.talbero.argo.business.xps.model.CraneActivity.
package com.talbero.argo.business.xps.model;

import com.talbero.argo.business.atoms.CaKindEnum;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.model.Yard;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** An activity (work, delay, break) of a crane during a shift, as the crane system reports it. */
public class CraneActivity extends HibernatingEntity {

    private Long craneactivityGkey;
    private Long craneactivityPkey;
    private Long craneactivityPositioningObjPkey;
    private Long craneactivityKind;
    private CaKindEnum craneactivityKindEnum;
    private Date craneactivityAbsoluteStartTime;
    private Long craneactivityDuration;
    private String craneactivityUserDefined;
    private String craneactivityRemarks;
    private Yard craneactivityYard;

    public Serializable getPrimaryKey() {
        return craneactivityGkey;
    }

    private static final MetafieldId CRANEACTIVITY_POSITIONING_OBJ_PKEY = MetafieldIdFactory.valueOf("craneactivityPositioningObjPkey");
    private static final MetafieldId WORKSHIFT_VISIT = MetafieldIdFactory.valueOf("workshiftVisit");
    private static final MetafieldId WORKSHIFT_PKEY = MetafieldIdFactory.valueOf("workshiftPkey");

    /** The activities of a crane shift (the positioning object). */
    public static List<CraneActivity> findByPositioningObjectPKey(Long inPkey) {
        DomainQuery dq = QueryUtils.createDomainQuery("CraneActivity").addDqPredicate(PredicateFactory.eq(CRANEACTIVITY_POSITIONING_OBJ_PKEY, inPkey));
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /** The activities of the crane shifts worked for the visit. */
    public static List<CraneActivity> findByVisitDetails(VisitDetails inCvd) {
        List<CraneActivity> result = new ArrayList<CraneActivity>();
        if (inCvd.getCvdCv() == null) {
            return result;
        }
        DomainQuery shifts = QueryUtils.createDomainQuery("WorkShift").addDqField(WORKSHIFT_PKEY)
                .addDqPredicate(PredicateFactory.eq(WORKSHIFT_VISIT, inCvd.getCvdCv().getCvId()));
        for (Object o : HibernateApi.getInstance().findEntitiesByDomainQuery(shifts)) {
            result.addAll(findByPositioningObjectPKey(((WorkShift) o).getWorkshiftPkey()));
        }
        return result;
    }

    public void setCraneactivityPositioningObj(Long inPkey) {
        setCraneactivityPositioningObjPkey(inPkey);
    }

    /** The activity's archive copy is an ArchiveCraneActivity. */
    public Class getArchiveClass() {
        return ArchiveCraneActivity.class;
    }

    public Long getCraneactivityGkey() {
        return craneactivityGkey;
    }

    public void setCraneactivityGkey(Long inCraneactivityGkey) {
        craneactivityGkey = inCraneactivityGkey;
    }

    public Long getCraneactivityPkey() {
        return craneactivityPkey;
    }

    public void setCraneactivityPkey(Long inCraneactivityPkey) {
        craneactivityPkey = inCraneactivityPkey;
    }

    public Long getCraneactivityPositioningObjPkey() {
        return craneactivityPositioningObjPkey;
    }

    public void setCraneactivityPositioningObjPkey(Long inCraneactivityPositioningObjPkey) {
        craneactivityPositioningObjPkey = inCraneactivityPositioningObjPkey;
    }

    public Long getCraneactivityKind() {
        return craneactivityKind;
    }

    public void setCraneactivityKind(Long inCraneactivityKind) {
        craneactivityKind = inCraneactivityKind;
    }

    public CaKindEnum getCraneactivityKindEnum() {
        return craneactivityKindEnum;
    }

    public void setCraneactivityKindEnum(CaKindEnum inCraneactivityKindEnum) {
        craneactivityKindEnum = inCraneactivityKindEnum;
    }

    public Date getCraneactivityAbsoluteStartTime() {
        return craneactivityAbsoluteStartTime;
    }

    public void setCraneactivityAbsoluteStartTime(Date inCraneactivityAbsoluteStartTime) {
        craneactivityAbsoluteStartTime = inCraneactivityAbsoluteStartTime;
    }

    public Long getCraneactivityDuration() {
        return craneactivityDuration;
    }

    public void setCraneactivityDuration(Long inCraneactivityDuration) {
        craneactivityDuration = inCraneactivityDuration;
    }

    public String getCraneactivityUserDefined() {
        return craneactivityUserDefined;
    }

    public void setCraneactivityUserDefined(String inCraneactivityUserDefined) {
        craneactivityUserDefined = inCraneactivityUserDefined;
    }

    public String getCraneactivityRemarks() {
        return craneactivityRemarks;
    }

    public void setCraneactivityRemarks(String inCraneactivityRemarks) {
        craneactivityRemarks = inCraneactivityRemarks;
    }

    public Yard getCraneactivityYard() {
        return craneactivityYard;
    }

    public void setCraneactivityYard(Yard inCraneactivityYard) {
        craneactivityYard = inCraneactivityYard;
    }
}
