/*
 * Archive copy of a vessel visit's details, filled from a live VesselVisitDetails when that visit
 * is purged. Its collection setters clone live vessel-visit lines and berthings into archive
 * entities, but only when the thread's data source is the purge job; otherwise they store what
 * they are given. onArchive, called with the live entity, saves impediment history and events,
 * stores an XML snapshot of units positioned on the visit's carrier visit, and moves late
 * arrivals, crane statistics and crane activities into archive records before deleting the live
 * rows. preProcessDelete removes the dependent archive crane rows and flushes before this record
 * itself is deleted.
 */
package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoArchiveField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.ArgoDatabasePurgeBean;
import com.talbero.argo.business.api.ArgoServicesUtils;
import com.talbero.argo.business.api.LogicalEntity;
import com.talbero.argo.business.api.Serviceable;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.VisitDetails;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.xps.model.ArchiveCraneActivity;
import com.talbero.argo.business.xps.model.Che;
import com.talbero.argo.business.xps.model.CraneActivity;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.HibernatingEntity;
import com.talbero.framework.persistence.IArchiveLifeCycle;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.ArchiveOnBoardUnitsXML;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.services.business.event.ArchiveEvent;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.rules.ArchiveHoldsPermissions;
import com.talbero.vessel.business.operation.Vessel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class ArchiveVesselVisitDetails extends ArchiveVesselVisitDetailsHbr
    implements IArchiveLifeCycle {

  /**
   * Looks up the archive record by the gkey of the live entity it was copied from, and returns
   * null when none matches.
   */
  @Nullable
  public static ArchiveVesselVisitDetails findbyOriginalGkey(Long inOriginalGkey) {
    DomainQuery dq = QueryUtils.createDomainQuery("ArchiveVesselVisitDetails")
            .addDqPredicate(PredicateFactory.eq(ArgoArchiveField.AR_CVD_ORIGINAL_GKEY, inOriginalGkey));
    return (ArchiveVesselVisitDetails) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
  }

  /**
   * Both archive date fields are stamped with the construction time, each with its own Date
   * instance.
   */
  public ArchiveVesselVisitDetails() {
    setArCvdArchiveDate(new Date());
    setArVvdArchiveDate(new Date());
  }

  /**
   * Only the business unit's id is kept; a null unit leaves the stored id unchanged.
   */
  public void setArVvdBizu(final ScopedBizUnit inVvdBizu) {
    if (inVvdBizu != null) {
      setArVvdBizuId(inVvdBizu.getBzuId());
    }
  }

  /**
   * Keeps the vessel's gkey and id; a null vessel leaves both unchanged.
   */
  public void setArVvdVessel(final Vessel inVvdVessel){
      if (inVvdVessel != null) {
          setArVvdVesselGkey(inVvdVessel.getVesGkey());
          setArVvdVesselId(inVvdVessel.getVesId());
      }
    }

  /**
   * A null set is ignored and the current value stays. Outside the purge job, the given set is
   * stored as is.
   */
  public void setArVvdVvlineSet(Set inVvdVvlineSet) {
    if (inVvdVvlineSet != null) {
      // When running in the purge job, the backing objects have to be copied into archive entities.
      DataSourceEnum src = ContextHelper.getThreadDataSource();
      if (DataSourceEnum.PURGE_JOB.equals(src)) {
        // but only if we have hibernate persistence entities in the collection
        if (!inVvdVvlineSet.isEmpty() && inVvdVvlineSet.iterator().next() instanceof VesselVisitLine) {
          Set newList = new HashSet();
          for (Object vvlObject : inVvdVvlineSet) {
            VesselVisitLine record = (VesselVisitLine) vvlObject;
            try {
              ArchiveVesselVisitLine entity = (ArchiveVesselVisitLine) ArgoDatabasePurgeBean.cloneArchiveObject(record);
              // The back-reference ties each cloned line to this archive record rather than to the
              // live visit details.
              entity.setArVvlineVvd(this);
              newList.add(entity);
            } catch (Exception e) {
              LOGGER.error(e);
              throw new RuntimeException(e);
            }
          }
          inVvdVvlineSet = newList;
        } else if (inVvdVvlineSet.isEmpty()) {
          // An empty input is replaced by a new empty set, so this record does not hold the
          // caller's set instance.
          inVvdVvlineSet = new HashSet(0);
        }
      }
      super.setArVvdVvlineSet(inVvdVvlineSet);
    }
  }

  /**
   * Order and null positions are kept during conversion. For example, [berthing A, null, berthing
   * B] becomes [clone A, null, clone B]. A null list is ignored, and outside the purge job the
   * list is stored as is.
   */
  public void setArVvdBrthgSet(List inVvdBrthgSet) {
    if (inVvdBrthgSet != null) {
      // When running in the purge job, the backing objects have to be copied into archive entities.
      DataSourceEnum src = ContextHelper.getThreadDataSource();
      if (DataSourceEnum.PURGE_JOB.equals(src)) {
        int size = inVvdBrthgSet.size();
        List newList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
          Object object = inVvdBrthgSet.get(i);
          if (object instanceof VesselVisitBerthing) {
            VesselVisitBerthing vvb = (VesselVisitBerthing) object;
            ArchiveVesselVisitBerthing entity = (ArchiveVesselVisitBerthing) ArgoDatabasePurgeBean.cloneArchiveObject(vvb);
            entity.setArBrthgVvd(this);
            newList.add(entity);
          } else if (object != null){
            // if it's not a berthing entity and its not null, just assume we should set everything
            // short circuit here.
            newList = inVvdBrthgSet;
            // Any clones made before this element are discarded. For example, [berthing A, X]
            // stores the original two-element list.
            break;

          } else {
            // It's null, so assign it to our list.
            newList.add(null);
          }
        }
        inVvdBrthgSet = newList;
      }
      super.setArVvdBrthgSet(inVvdBrthgSet);
    }
  }

  /**
   * inEntity is the live visit details. It is cast to LogicalEntity, Serviceable,
   * VesselVisitDetails and VisitDetails below, so it must be all four.
   */
  public void onArchive(HibernatingEntity inEntity) {
		super.onArchive(inEntity);

    // Save the complete impediment history for this visit details.
    ServicesManager servicesMgr = (ServicesManager)Roastery.getBean("servicesManager");
    // Each impediment on the visit becomes a value object, and one ArchiveHoldsPermissions row is
    // saved for each of them.
    Collection impedimentInfos = servicesMgr.getImpedimentsForEntity((LogicalEntity)inEntity);
    List flagTypesVaoList = ArgoServicesUtils.createVosForImpediments(impedimentInfos);
    for (Object flagTypeVao : flagTypesVaoList) {
      ValueObject vo = (ValueObject) flagTypeVao;
      ArchiveHoldsPermissions hp = new ArchiveHoldsPermissions(vo);
      HibernateApi.getInstance().save(hp);
    }

    // Archive services events for this visit details.
    List events = servicesMgr.getEventHistory((Serviceable)inEntity);
    // Every event in the visit's history is copied into a new ArchiveEvent and saved; the live
    // events are not deleted here.
    for (Object eventObject : events) {
     Event event = (Event)eventObject;
     ArchiveEvent archiveEvent = new ArchiveEvent();
     archiveEvent.copyFrom(event);
     HibernateApi.getInstance().save(archiveEvent);
    }

    //Save onboard units xml.
    Long cvGkey = ((VesselVisitDetails) inEntity).getCvdCv().getCvGkey();
    // Selects unit facility visits currently positioned on this vessel visit; the result is
    // serialized to XML and kept on this record.
    DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
      .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_TYPE, LocTypeEnum.VESSEL))
      .addDqPredicate(PredicateFactory.eq(UnitField.UFV_POS_LOC_GKEY, cvGkey));
    List<UnitFacilityVisit> list = HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    String onboardUnits = ArchiveOnBoardUnitsXML.toXml(list);
    setArVvdOnBoardUnitsXML(onboardUnits);

    //Save Late arrivals
    for(LateArrival la : LateArrival.findLateArrivalsByVisitDetails((VisitDetails)inEntity)){
      // Each late arrival is saved as an archive copy first, and the live row is deleted after
      // that.
      ArchiveLateArrival arLa = (ArchiveLateArrival)ArgoDatabasePurgeBean.cloneArchiveObject(la);
      HibernateApi.getInstance().save(arLa);
      HibernateApi.getInstance().delete(la);
    }
    //If VvdCreateTime is null,set it from CarrierVisit created time.
    Date vvdCreateTime = ((VesselVisitDetails) inEntity).getVvdCreateTime();
    // The carrier visit's creation time is used only when the live details have no create time and
    // a carrier visit exists; otherwise the archive create time is left as copied.
    if (vvdCreateTime == null) {
      CarrierVisit carrierVisit = ((VisitDetails) inEntity).getCvdCv();
      if (carrierVisit != null) {
        Date createdTime = carrierVisit.getCvCreated();
        setArVvdCreateTime(createdTime);
   }
    }
    // Each crane statistic is cloned, linked to this record, saved, and then its live row is
    // deleted.
    Collection<VesselStatisticsByCrane> statsByCrane = VesselStatisticsByCrane.findAllForVesselVisit((VisitDetails) inEntity);
    if (statsByCrane != null && !statsByCrane.isEmpty()) {
      for (VesselStatisticsByCrane statByCrane : statsByCrane) {
        ArchiveVesselStatisticsByCrane arVslStatByCrane = (ArchiveVesselStatisticsByCrane) ArgoDatabasePurgeBean.cloneArchiveObject(statByCrane);
        arVslStatByCrane.setArCstatVvd(this);
        HibernateApi.getInstance().save(arVslStatByCrane);
        HibernateApi.getInstance().delete(statByCrane);
      }
    }

    // Crane activities follow the same pattern: clone, link to this record, save, then delete the
    // live row.
    List<CraneActivity> craneActivities = CraneActivity.findByVisitDetails((VisitDetails) inEntity);
    if (craneActivities != null && !craneActivities.isEmpty()) {
      for (CraneActivity craneActivity : craneActivities){
        ArchiveCraneActivity arCraneActivity = (ArchiveCraneActivity) ArgoDatabasePurgeBean.cloneArchiveObject(craneActivity);
        arCraneActivity.setArCraneactivityVvd(this);
        HibernateApi.getInstance().save(arCraneActivity);
        HibernateApi.getInstance().delete(craneActivity);

      }
    }
    List<VesselCraneActivity> vesCraneActivities = VesselCraneActivity.findByVisitDetails((VisitDetails) inEntity);
    String craneActivityDelayTypeId = null;
    if (vesCraneActivities != null && !vesCraneActivities.isEmpty()) {
      for (VesselCraneActivity craneActivity : vesCraneActivities){
        // The delay type id is cleared on each loop pass, so an activity with no delay type is
        // archived with no delay type id.
        craneActivityDelayTypeId = null;
        if(craneActivity.getVcaCraneDelayType() != null && craneActivity.getVcaCraneDelayType().getCrndlyId() != null) {
            craneActivityDelayTypeId = craneActivity.getVcaCraneDelayType().getCrndlyId();
        }
        ArchiveVesselCraneActivity arCraneActivity = (ArchiveVesselCraneActivity) ArgoDatabasePurgeBean.cloneArchiveObject(craneActivity);
        // The crane is looked up by the gkey on the clone's crane reference. Its short name is
        // stored only when the crane is found and has one; otherwise the cloned name stays.
        Che crane = Che.findByGkey(arCraneActivity.getArVcaCrane().getCheGkey());
        if(crane != null && crane.getCheShortName() != null) {
          arCraneActivity.setArVcaCraneName(crane.getCheShortName());
        }
        // The delay type id comes from the live activity, read before cloning.
        arCraneActivity.setArVcaCraneDelayTypeId(craneActivityDelayTypeId);
        HibernateApi.getInstance().save(arCraneActivity);
        HibernateApi.getInstance().delete(craneActivity);
      }
    }
  }

  /**
   * A value longer than 255 characters is cut to its first 254. For example, 300 characters store
   * 254, while exactly 255 characters store all 255 unchanged. Null is passed through.
   */
  public void setArVvdLineObVoyNbrs(String inArVvdLineObVoyNbrs){
    if (inArVvdLineObVoyNbrs != null && inArVvdLineObVoyNbrs.length() > 255) {
      inArVvdLineObVoyNbrs  = inArVvdLineObVoyNbrs.substring(0, 254) ;
    }
    super.setArVvdLineObVoyNbrs(inArVvdLineObVoyNbrs);
  }

  /**
   * Same limit as the outbound setter: inputs over 255 characters keep their first 254.
   */
  public void setArVvdLineIbVoyNbrs(String inArVvdLineIbVoyNbrs){
    if (inArVvdLineIbVoyNbrs != null && inArVvdLineIbVoyNbrs.length() > 255) {
      inArVvdLineIbVoyNbrs = inArVvdLineIbVoyNbrs.substring(0, 254);
    }
    super.setArVvdLineIbVoyNbrs(inArVvdLineIbVoyNbrs);
  }

  /**
   * Deletes the archive crane activities and crane statistics that point at this record before the
   * base class handles this record's own deletion.
   */
  public void preProcessDelete(FieldChanges inOutMoreChanges) {
    List<ArchiveCraneActivity> arCraneActivities = ArchiveCraneActivity.findByArchiveVisitDetails(this);
    if (arCraneActivities != null && !arCraneActivities.isEmpty()) {
      for (ArchiveCraneActivity arCraneActivity: arCraneActivities) {
        HibernateApi.getInstance().delete(arCraneActivity);
      }
    }

    List<ArchiveVesselStatisticsByCrane> arCraneStatsList = ArchiveVesselStatisticsByCrane.findArchiveVesselStatisticsByArchiveVesselVisit(this);
    if (arCraneStatsList != null && !arCraneStatsList.isEmpty()) {
      for (ArchiveVesselStatisticsByCrane arCraneStats: arCraneStatsList) {
        HibernateApi.getInstance().delete(arCraneStats);
      }
    }

    //Flush the dependent deletes before this entity is deleted
    HibernateApi.getInstance().flush();
    super.preProcessDelete(inOutMoreChanges);
  }

  /**
   * Loads the archive record by primary key through HibernateApi and casts the result.
   */
  public static ArchiveVesselVisitDetails hydrate(final Serializable inPrimaryKey) {
    return (ArchiveVesselVisitDetails) HibernateApi.getInstance().load(ArchiveVesselVisitDetails.class, inPrimaryKey);
  }

  /**
   * Used in setArVvdVvlineSet to log a clone failure before rethrowing it.
   */
  private static final Logger LOGGER = Logger.getLogger(ArchiveVesselVisitDetails.class);

}
