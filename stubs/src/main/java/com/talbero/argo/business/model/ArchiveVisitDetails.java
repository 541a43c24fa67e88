// Stand-in for the platform class com.talbero.argo.business.model.ArchiveVisitDetails.
package com.talbero.argo.business.model;

import com.talbero.argo.business.reference.CarrierService;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import java.io.Serializable;
import java.util.Date;

/** The archived copy of a visit's details; subclasses add the mode-specific fields. */
public abstract class ArchiveVisitDetails extends HibernatingEntity implements IArchiveLifeCycle {

    private Long arCvdGkey;
    private Long arCvdOriginalGkey;
    private Long arCvdCvGkey;
    private String arCvdCvId;
    private Complex arCvdCvComplex;
    private Long arCvdItineraryGkey;
    private Date arCvdETA;
    private Date arCvdETD;
    private Date arCvdArchiveDate;
    private Facility arCvdCvFacility;
    private CarrierService arCvdService;
    private String arCvdOutCallNumber;

    public Serializable getPrimaryKey() {
        return arCvdGkey;
    }

    /** Copies what identifies the visit and stamps the archive date. */
    public void onArchive(HibernatingEntity inEntity) {
        VisitDetails cvd = (VisitDetails) inEntity;
        setArCvdOriginalGkey(cvd.getCvdGkey());
        CarrierVisit cv = cvd.getCvdCv();
        if (cv != null) {
            setArCvdCvGkey(cv.getCvGkey());
            setArCvdCvId(cv.getCvId());
            setArCvdCvComplex(cv.getCvComplex());
            setArCvdCvFacility(cv.getCvFacility());
        }
        setArCvdService(cvd.getCvdService());
        setArCvdOutCallNumber(cvd.getCvdOutCallNumber());
        setArCvdItineraryGkey(cvd.getCvdItinerary() == null ? null : cvd.getCvdItinerary().getItinGkey());
        setArCvdETA(cvd.getCvdETA());
        setArCvdETD(cvd.getCvdETD());
        setArCvdArchiveDate(new Date());
    }

    public Long getArCvdGkey() {
        return arCvdGkey;
    }

    protected void setArCvdGkey(Long inArCvdGkey) {
        arCvdGkey = inArCvdGkey;
    }

    public Long getArCvdOriginalGkey() {
        return arCvdOriginalGkey;
    }

    public void setArCvdOriginalGkey(Long inArCvdOriginalGkey) {
        arCvdOriginalGkey = inArCvdOriginalGkey;
    }

    public Long getArCvdCvGkey() {
        return arCvdCvGkey;
    }

    public void setArCvdCvGkey(Long inArCvdCvGkey) {
        arCvdCvGkey = inArCvdCvGkey;
    }

    public String getArCvdCvId() {
        return arCvdCvId;
    }

    public void setArCvdCvId(String inArCvdCvId) {
        arCvdCvId = inArCvdCvId;
    }

    public Complex getArCvdCvComplex() {
        return arCvdCvComplex;
    }

    public void setArCvdCvComplex(Complex inArCvdCvComplex) {
        arCvdCvComplex = inArCvdCvComplex;
    }

    public Long getArCvdItineraryGkey() {
        return arCvdItineraryGkey;
    }

    public void setArCvdItineraryGkey(Long inArCvdItineraryGkey) {
        arCvdItineraryGkey = inArCvdItineraryGkey;
    }

    public Date getArCvdETA() {
        return arCvdETA;
    }

    public void setArCvdETA(Date inArCvdETA) {
        arCvdETA = inArCvdETA;
    }

    public Date getArCvdETD() {
        return arCvdETD;
    }

    public void setArCvdETD(Date inArCvdETD) {
        arCvdETD = inArCvdETD;
    }

    public Date getArCvdArchiveDate() {
        return arCvdArchiveDate;
    }

    public void setArCvdArchiveDate(Date inArCvdArchiveDate) {
        arCvdArchiveDate = inArCvdArchiveDate;
    }

    public Facility getArCvdCvFacility() {
        return arCvdCvFacility;
    }

    public void setArCvdCvFacility(Facility inArCvdCvFacility) {
        arCvdCvFacility = inArCvdCvFacility;
    }

    public CarrierService getArCvdService() {
        return arCvdService;
    }

    public void setArCvdService(CarrierService inArCvdService) {
        arCvdService = inArCvdService;
    }

    public String getArCvdOutCallNumber() {
        return arCvdOutCallNumber;
    }

    public void setArCvdOutCallNumber(String inArCvdOutCallNumber) {
        arCvdOutCallNumber = inArCvdOutCallNumber;
    }
}
