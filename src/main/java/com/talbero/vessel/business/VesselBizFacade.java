/*
 * Serves the vessel portal interface by turning each request into a domain query, a bean lookup
 * through Roastery, or a walk along the links between carrier visits in a rotation. The methods
 * share no instance state, and the managers they delegate to are looked up fresh on every call
 * through getVsm and getArgoMgr. Several lookups report a missing record by registering a
 * BizFailure in the caller's MessageCollector and returning null, rather than throwing. The
 * rotation methods start from the carrier visit behind a VesselVisitDetails key and follow
 * getCvNextCv links. Only hasExtensionOnEntity reads the UserContext argument.
 */
package com.talbero.vessel.business;

import com.google.common.collect.Lists;
import com.talbero.argo.ArgoField;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.api.IArgoCargoManager;
import com.talbero.argo.business.api.ServicesManager;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.extension.business.ExtensionInjection;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateFactoryBase;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.api.UnitFinder;
import com.talbero.inventory.business.atoms.UnitVisitStateEnum;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.api.IVesselBinModelManager;
import com.talbero.vessel.business.api.IVesselModelManager;
import com.talbero.vessel.business.api.VesselscheduleManager;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.VesselOperationManagerPea;
import com.talbero.vessel.business.schedule.VesselVisitBerthing;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.business.schedule.VesselVisitLine;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.portal.StowPlanDeleteContext;
import com.talbero.vessel.portal.model.VesselModel;
import com.talbero.vessel.portal.store.VesselBinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VesselBizFacade implements IVesselBizFacade {
  private static final Logger LOGGER = Logger.getLogger(VesselBizFacade.class);

  @Override
  public Boolean isShipBinaryFileAnUpdate(
      @NotNull UserContext inUserContext,
      @NotNull MessageCollector inMessageCollector,
      @NotNull byte[] inBinaryShipFile,
      @NotNull String inShipClassName) {

    // A new VesselOperationManagerPea is built for each call, and it alone decides whether the
    // binary ship file counts as an update.
    return new VesselOperationManagerPea().isShipBinaryFileAnUpdate(inBinaryShipFile, inShipClassName);
  }

  @Override
  @Nullable
  public VesselModel getVesselTopology(
      @NotNull UserContext inUserContext,
      @NotNull MessageCollector inOutMessageCollector,
      @NotNull Long inShipGkey
  ) {

    // The bean is looked up on every call and not cached, so the manager the container currently
    // holds is always the one used.
    IVesselModelManager vesselMgr = (IVesselModelManager)Roastery.getBean("vesselModelManager");
    return vesselMgr.getVesselModel(inShipGkey);
  }

  @Override
  @Nullable
  public VesselBinModel getVesselBinModel(
      @NotNull UserContext inUserContext,
      @NotNull MessageCollector inOutMessageCollector,
      @NotNull Long inShipGkey
  ) {

    IVesselBinModelManager vesselMgr = (IVesselBinModelManager)Roastery.getBean("vesselBinModelManager");
    return vesselMgr.getVesselBinModel(inShipGkey);
  }


  @Override
  public BerthSideTypeEnum getVesselCurrentOrientation(
      @NotNull UserContext inUserContext,
      @NotNull MessageCollector inOutMessageCollector,
      @NotNull Long inVVDGkey) {
    // When no current berthing is found for the visit details key, the method returns UNKNOWN
    // rather than null.
    VesselVisitBerthing currentBerthing = VesselVisitBerthing.findCurrentBerthing(inVVDGkey);
    BerthSideTypeEnum brthgShipSideTo = BerthSideTypeEnum.UNKNOWN;
    if (currentBerthing != null) {
      brthgShipSideTo = currentBerthing.getBrthgShipSideTo();
    }
    return brthgShipSideTo;

  }

  @Override
  @Nullable
  public Long getShipPrimaryKeyForVesselVisitDetails(@NotNull UserContext inUserContext,
                                                     @NotNull MessageCollector inOutMessageCollector,
                                                     @NotNull Long inCarrierVisitDetailsGkey) {
    HibernateApi hibernateApi = HibernateApi.getInstance();
    // Finds the carrier visit whose details key matches, through the compound field CV_CVDGKEY,
    // and expects at most one match.
    DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqPredicate(PredicateFactory.eq
      (ArgoCompoundField.CV_CVDGKEY, inCarrierVisitDetailsGkey));
    CarrierVisit cv = (CarrierVisit)hibernateApi.getUniqueEntityByDomainQuery(dq);

    // Only a missing visit registers a failure. A visit with no bin model also returns null but
    // adds no message, so callers must check the collector to tell the two cases apart.
    if (cv == null) {
      inOutMessageCollector.registerExceptions(BizFailure.create("Cannot find vessel visit for carrier visit details [key=" + inCarrierVisitDetailsGkey + "]"));
      return null;
    }

    // The cast assumes that every carrier bin model reached through a vessel visit is a
    // ShipBinModel.
    ShipBinModel shipModel = (ShipBinModel)cv.getCarrierBinModel();

    if (shipModel != null) {
      return shipModel.getAbnGkey();
    }

    return null;
  }

  @Override
  @Nullable
  public Serializable findVvGkeyByVisitDetailsGkey(@NotNull UserContext inUserContext,
                                                   @NotNull MessageCollector inOutMessageCollector,
                                                   @NotNull Long inCarrierVisitDetailsGkey) {
    HibernateApi hibernateApi = HibernateApi.getInstance();
    // Only the CV_GKEY column is selected, so no CarrierVisit entity is loaded just to read its
    // key.
    DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit").addDqPredicate(PredicateFactory.eq
      (ArgoCompoundField.CV_CVDGKEY, inCarrierVisitDetailsGkey)).addDqField(ArgoField.CV_GKEY);
    QueryResult qr = hibernateApi.findValuesByDomainQuery(dq);

    // Reads the first row directly, with no prior check of the result count.
    Serializable cvGkey = (Serializable)qr.getValue(0, ArgoField.CV_GKEY);

    // The failure is registered, but the null key is still returned, so callers get both signals.
    if (cvGkey == null) {
      inOutMessageCollector.registerExceptions(BizFailure.create("Cannot find vessel visit for carrier visit details [key=" + inCarrierVisitDetailsGkey + "]"));
    }

    return cvGkey;
  }

  @Override
  @Nullable
  public String findVvIdByVisitDetailsGkey(@NotNull UserContext inUserContext,
                                           @NotNull MessageCollector inOutMessageCollector,
                                           @NotNull Long inCarrierVisitDetailsGkey) {

    HibernateApi hibernateApi = HibernateApi.getInstance();
    // Looks up by VVD_GKEY and selects only VVD_ID, so the key passed in is treated as a
    // VesselVisitDetails key.
    DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails").addDqPredicate(PredicateFactory.eq
      (VesselVisitField.VVD_GKEY, inCarrierVisitDetailsGkey)).addDqField(VesselVisitField.VVD_ID);
    QueryResult qr = hibernateApi.findValuesByDomainQuery(dq);

    // Accepts exactly one row. Zero rows, more than one row, or a null id all fall through to the
    // same failure message.
    if (qr != null && qr.getCurrentResultCount() == 1) {
      String cvId = (String)qr.getValue(qr.getFirstResult(), VesselVisitField.VVD_ID);
      if (cvId != null) {
        return cvId;
      }
    }

    String errMsg = String.format("Cannot find vessel visit for carrier visit details [key=%d]", inCarrierVisitDetailsGkey);
    inOutMessageCollector.registerExceptions(BizFailure.create(errMsg));
    return null;
  }

  @Override
  public Boolean hasExportUnitBeenLoadedOnVessel(@NotNull UserContext inUserContext,
                                                 @NotNull MessageCollector inOutMessageCollector,
                                                 Long inUfvGkey,
                                                 Long inCvGkey) {
    // All predicates are combined with AND. The unit visit must be active, an export, intended for
    // outbound carrier inCvGkey, and currently positioned on a vessel whose location key is that
    // same inCvGkey.
    DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
        .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_VISIT_STATE, UnitVisitStateEnum.ACTIVE))
        .addDqPredicate(PredicateFactory.eq(UnitField.UFV_UNIT_CATEGORY, UnitCategoryEnum.EXPORT))
        .addDqPredicate(PredicateFactory.eq(InventoryField.UFV_INTENDED_OB_CV, inCvGkey))
        .addDqPredicate(PredicateFactory.eq(UnitField.UFV_GKEY, inUfvGkey))
        .addDqPredicate(PredicateFactoryBase.conjunction()
            .add(PredicateFactory.eq(UnitField.UFV_POS_LOC_TYPE, LocTypeEnum.VESSEL))
            .add(PredicateFactory.eq(UnitField.UFV_POS_LOC_GKEY, inCvGkey)));

    QueryResult qr = HibernateApi.getInstance().findValuesByDomainQuery(dq);
    // True only when exactly one unit facility visit matches, which can happen at most once
    // because the query filters on a single UFV gkey.
    return qr.getTotalResultCount() == 1;
  }

  @Override
  public List<ValueObject> getSubsequentVisits(@NotNull UserContext inUserContext,
                                               @NotNull MessageCollector inOutMessageCollector,
                                               Serializable inVisitGkey,
                                               MetafieldIdList inViewableFields) {
    VesselVisitDetails vvd = VesselVisitDetails.hydrate(inVisitGkey);
    // Builds value objects for each visit in the rotation list that resolves to a
    // VesselVisitDetails. Visits without details are skipped, so the result can be shorter than
    // the rotation.
    List<CarrierVisit> visitList = vvd.getCvdCv().getCvRotationList();
    List<ValueObject> visitVao = new ArrayList<ValueObject>(visitList.size());
    for (CarrierVisit vistInRotation : visitList) {
      VesselVisitDetails visitDetails = VesselVisitDetails.resolveVvdFromCv(vistInRotation);
      if (visitDetails != null) {
        visitVao.add(visitDetails.getValueObject(inViewableFields));
      }
    }
    return visitVao;
  }

  @Override
  public Map<String, Boolean> canEnableAddBeforeAndAfter(@NotNull UserContext inUserContext,
                                                         @NotNull MessageCollector inOutMessageCollector,
                                                         Serializable inVisitGkey) {
    VesselVisitDetails vvd = VesselVisitDetails.hydrate(inVisitGkey);
    CarrierVisit cv = vvd.getCvdCv();
    Map<String, Boolean> enableBeforeAndAfter = new HashMap<String, Boolean>(2);
    Boolean canAddBefore = Boolean.FALSE;
    Boolean canAddAfter = Boolean.FALSE;
    // Adding is only allowed while the visit is in the CREATED or INBOUND phase
    List<CarrierVisitPhaseEnum> allowedPhases = Lists.newArrayList(CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND);
    // With no carrier visit, both flags stay FALSE.
    if (cv != null) {
      CarrierVisit nextCv = cv.getCvNextCv();
      canAddBefore = allowedPhases.contains(cv.getCvVisitPhase());
      // A visit with no successor always allows adding after it. For example, with the current
      // visit INBOUND and the next one CREATED, both flags are true; if the next visit is in any
      // other phase, adding after is false.
      canAddAfter = (nextCv == null) ? Boolean.TRUE : allowedPhases.contains(nextCv.getCvVisitPhase());
    }
    // Callers read the two flags by these exact key strings.
    enableBeforeAndAfter.put("CAN_ENABLE_AFTER", canAddAfter);
    enableBeforeAndAfter.put("CAN_ENABLE_BEFORE", canAddBefore);
    return enableBeforeAndAfter;
  }

  @Override
  public Boolean cvNotInFirstRotation(@NotNull UserContext inUserContext,
                                      @NotNull MessageCollector inOutMessageCollector,
                                      Serializable inVesselVisitGkey) {
    VesselVisitDetails vvd = VesselVisitDetails.hydrate(inVesselVisitGkey);
    // True only when the visit belongs to a rotation and is not its first member, so a visit
    // outside any rotation returns false.
    return (vvd.getCvdCv().isInVisitRotation() && !vvd.getCvdCv().isFirstInVisitRotation());
  }

  @Override
  public Serializable[] findOnBoardUnits(
      @NotNull UserContext inUserContext,
      @NotNull MessageCollector inOutMessageCollector,
      Serializable inVesselVisitGkey
  ) {
    UnitFinder unitFinder = (UnitFinder)Roastery.getBean("unitFinder");
    // Loads the details through HibernateApi.get and not hydrate, then returns the unit facility
    // visits arriving on that visit's inbound carrier.
    VesselVisitDetails vvd = (VesselVisitDetails)HibernateApi.getInstance().get(VesselVisitDetails.class, inVesselVisitGkey);
    return unitFinder.findArrivingUfvByIbCarrier(vvd.getCvdCv());
  }

  @Override
  public void deleteStowplanUnits(UserContext inUserContext,
                                  @NotNull MessageCollector inOutMessageCollector,
                                  Serializable inUfvGkey, boolean inIsKeepUfvs, boolean inIsKeepBls,
                                  boolean inIsKeepHazards, boolean inIsKeepIdo, boolean inIsKeepVetoFlag,
                                  boolean inHasPropertySourceExtensions) {

    // A new empty HashMap is passed as the last argument on every call, so nothing is shared
    // between deletions.
    getVsm().deleteStowplanUnit(inOutMessageCollector, inUfvGkey, inIsKeepUfvs, inIsKeepBls, inIsKeepHazards, inIsKeepIdo, inIsKeepVetoFlag, inHasPropertySourceExtensions, new HashMap());

  }

  @Override
  public Boolean findBillingOfLadingForCarrierVisitLine(@NotNull UserContext inUserContext,
                                                        @NotNull MessageCollector inOutMessageCollector,
                                                        Serializable[] inPrimaryKeys) {
    VesselVisitLine vvLine;
    List<Serializable> inLineGkeys = new ArrayList<Serializable>();
    Serializable cvGkey = null;
    // Keys whose line does not hydrate are skipped. Business-unit gkeys are collected from every
    // remaining line, while the carrier visit key is taken from the first line whose details,
    // visit and gkey are all non-null.
    for (Serializable eachKey : inPrimaryKeys) {
      vvLine = VesselVisitLine.hydrate(eachKey);
      if (vvLine != null) {
        inLineGkeys.add(vvLine.getVvlineBizu().getBzuGkey());
        if (cvGkey == null) {
          VesselVisitDetails vvd = vvLine.getVvlineVvd();
          if (vvd != null && vvd.getCvdCv() != null && vvd.getCvdCv().getCvGkey() != null) {
            cvGkey = vvd.getCvdCv().getCvGkey();
          }
        }
      }
    }
    // Returns false without consulting the cargo manager when no carrier visit key was found or no
    // line was collected.
    return (cvGkey != null && !inLineGkeys.isEmpty()) ? getArgoMgr().blForCarrierVisitAndLineExist(inLineGkeys, cvGkey) : false;
  }

  @Override
  public void deleteStowplanUnits(UserContext inUserContext,
                                  @NotNull MessageCollector inOutMessageCollector,
                                  StowPlanDeleteContext inOutStowPlanDeleteContext) {
    getVsm().deleteStowplanUnits(inOutMessageCollector, inOutStowPlanDeleteContext);
  }

  @Override
  public void recordStowPlanDeleteServiceEvent(UserContext inUserContext,
                                               @NotNull MessageCollector inOutMessageCollector,
                                               Serializable inVvdGkey) {
    // A null details key records nothing and registers no message.
    if (inVvdGkey != null) {

      VesselVisitDetails vvd = VesselVisitDetails.hydrate(inVvdGkey);

      ServicesManager mgr = (ServicesManager)Roastery.getBean("servicesManager");

      String note = "Deleted stowplan units";

      try {
        // Records a DELETE_STOWPLAN event against the vessel visit details with a fixed note. A
        // BizViolation is added to the collector instead of being propagated.
        mgr.recordEvent(EventEnum.DELETE_STOWPLAN,
                        note,
                        null,
                        null,
                        vvd
        );
      } catch (BizViolation inBizViolation) {
        inOutMessageCollector.registerExceptions(inBizViolation);
      }
    }
  }

  @Override
  public Boolean hasExtensionOnEntity(@NotNull UserContext inUserContext, @NotNull String inType, @NotNull String inEntityName) {
    // Looks for an extension trigger of the given type on the named entity within the user's scope
    // coordinate; any trigger found counts as true.
    ExtensionInjection trigger = ExtensionInjection.findExtensionTrigger(inUserContext.getScopeCoordinate(), inType, inEntityName);
    return (trigger != null) ? Boolean.TRUE : Boolean.FALSE;
  }

  @Override
  public Boolean isVesselVisitInValidShiftPhase(@NotNull UserContext inUserContext,
                                                @NotNull MessageCollector inOutMessageCollector,
                                                Serializable inVisitGkey) {
    // Starts as TRUE and turns FALSE at the first visit not in the INBOUND phase, so an empty
    // rotation list yields TRUE.
    Boolean isValidPhase = Boolean.TRUE;
    VesselVisitDetails vvd = VesselVisitDetails.hydrate(inVisitGkey);
    CarrierVisit cv = vvd.getCvdCv();
    List<CarrierVisit> cvRotationList = cv.getCvRotationList();
    for (CarrierVisit carrierVisit : cvRotationList) {
      if (carrierVisit.getCvVisitPhase() != CarrierVisitPhaseEnum.INBOUND) {
        isValidPhase = Boolean.FALSE;
        break;
      }
    }
    return isValidPhase;
  }

  @Override
  public Long[] findShiftLaterCarrierVisits(@NotNull UserContext inUserContext,
                                            @NotNull MessageCollector inOutMessageCollector, Serializable inVisitGkey) {
    VesselVisitDetails vvd = VesselVisitDetails.hydrate(inVisitGkey);
    CarrierVisit cv = vvd.getCvdCv();
    List<Long> cvGkeyList = new ArrayList<Long>();
    // collect every carrier visit that follows this one in the rotation
    cv = CarrierVisit.findCarrierVisitByGkey(cv.getCvGkey());
    cv = cv.getCvNextCv();
    while (cv != null) {
      cvGkeyList.add(cv.getCvGkey());
      cv = cv.getCvNextCv();
    }
    return cvGkeyList.toArray(new Long[cvGkeyList.size()]);
  }

  @Override
  public Long[] findShiftEarlierCarrierVisits(@NotNull UserContext inUserContext,
                                              @NotNull MessageCollector inOutMessageCollector,
                                              Serializable inVisitGkey) {
    VesselVisitDetails vvd = VesselVisitDetails.hydrate(inVisitGkey);
    CarrierVisit cv = vvd.getCvdCv();
    List<Long> cvGkeyList = new ArrayList<Long>();

    // Walks forward from the first visit of the rotation and stops before the current one. For
    // A→B→C, starting at C returns [A, B] and starting at A returns an empty array; if the current
    // visit is never reached, the walk runs to the end of the chain.
    CarrierVisit firstCv = CarrierVisit.findFirstCv(cv);

    while (firstCv != null && !firstCv.equals(cv)) {
      cvGkeyList.add(firstCv.getCvGkey());
      firstCv = firstCv.getCvNextCv();
    }
    return cvGkeyList.toArray(new Long[cvGkeyList.size()]);
  }


  /**
   * Fetched on every call, like the other bean lookups in this class.
   */
  private VesselscheduleManager getVsm() {
    return (VesselscheduleManager)Roastery.getBean("vesselscheduleManager");
  }

  private IArgoCargoManager getArgoMgr() {
    return (IArgoCargoManager)Roastery.getBean("cargoManager");
  }

}
