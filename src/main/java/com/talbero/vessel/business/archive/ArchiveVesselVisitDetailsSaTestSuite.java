/*
 * Tests purging and archiving of vessel visit details. Each test creates a line operator and a
 * carrier visit, resolves the visit's details record and moves it through visit phases, either
 * with business requests or with direct setters. It then backdates the dates the purge checks,
 * runs a purge and asserts on the archive rows, events or itineraries left afterwards. Work is
 * split into separate hibernate or session blocks, so later steps reload entities by key instead
 * of holding objects across blocks. Tests share the `_originalEntityGkey` field, which each test
 * sets and which `prepareForPurge` hands to the archive helper.
 */
package com.talbero.vessel.business.archive;

import com.talbero.argo.ArgoArchiveField;
import com.talbero.argo.ArgoConfig;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.ArgoPurgeBeanExecutor;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.EventEnum;
import com.talbero.argo.business.model.ArchiveVisitDetails;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.test.ArgoTestUtil;
import com.talbero.argo.test.IArchiveTestCase;
import com.talbero.argo.test.annotation.PurgeEntity;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.test.TestUtils;
import com.talbero.inventory.archive.AbstractArchiveBaseTestCase;
import com.talbero.services.ServicesField;
import com.talbero.services.business.event.Event;
import com.talbero.services.business.event.EventFieldChange;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.schedule.ArchiveVesselVisitDetails;
import com.talbero.vessel.business.schedule.VesselVisitDetails;
import com.talbero.vessel.business.util.DateUtil;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * The class implements IArchiveTestCase, and its `prepareForPurge` hook at the end of the class
 * works on whichever details key the last test stored.
 */
@PurgeEntity("ARGOARCHIVE008")
public class ArchiveVesselVisitDetailsSaTestSuite extends AbstractArchiveBaseTestCase implements IArchiveTestCase {

  /**
   * Key of the vessel visit details under test. It is overwritten by every test, and twice in the
   * port rotation test. It is used as the target of the crud operations, as the
   * `AR_CVD_ORIGINAL_GKEY` value when looking up archive rows, and by `prepareForPurge`.
   */
  private Long _originalEntityGkey;

  public ArchiveVesselVisitDetailsSaTestSuite(final String inS) {
    super(inS);
  }

  /**
   * Builds a JUnit 3 suite from the class, so every public method whose name starts with "test" is
   * run.
   */
  public static Test suite() {
    return new TestSuite(ArchiveVesselVisitDetailsSaTestSuite.class);
  }

  /**
   * The empty body replaces the inherited tearDown without calling super, so data created by one
   * test is not cleaned up by this class after it.
   */
  @Override
  public void tearDown() throws Exception {

  }

  //This test case creates VV, VVD then cancels them and purges the VVD
  public void testPurgeCancelledVesselVisits() {
    // Generated ids keep this visit and line apart from those created by other tests or earlier
    // runs.
    String visitId = ArgoTestUtil.getUniqueId("KLL", 5);
    String lineId = ArgoTestUtil.getUniqueId("SVK", 3);

    // The visit is moved to INBOUND inside the yard session before its details record is resolved,
    // and the details key is captured for the requests below.
    startHibernateAtYard1111();
    LineOperator.findOrCreateLineOperator(lineId);
    CarrierVisit vesselVisit = createTestVesselVisit(visitId, lineId);
    vesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
    VesselVisitDetails vvd = null;
    try {
      vvd = VesselVisitDetails.resolveVvdFromCv(vesselVisit);
      assertNotNull("VesselVisitDetails Failed ", vvd);
      _originalEntityGkey = vvd.getCvdGkey();
    } catch (Exception bv) {
      failOnException("no exception expected", bv);
    }
    // The session is closed before the business requests, which are built from their own yard user
    // context.
    endHibernate();

    BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
    FieldChanges changes = new FieldChanges();
    // ETA is now and ETD is 30 minutes later. For example, a start of 10:00 gives an ETD of 10:30.
    Date startTime = Calendar.getInstance().getTime();

    changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.CREATED);
    changes.setFieldChange(VesselVisitField.VVD_E_T_A, startTime);
    changes.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(startTime, 30));

    // The operation targets the `VesselVisitDetails` entity with this key and carries the phase
    // and date changes. It is run through the `vslAdvanceVesselVisit` request name.
    CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Object[]{_originalEntityGkey});
    request.addCrudOperation(crud);
    BizResponse response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");

    TestUtils.assertTrueResponseSuccess(response);

    // The same FieldChanges object is reused, so only the phase is overwritten to CANCELED while
    // the ETA and ETD set above still travel with it.
    changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.CANCELED);

    crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Object[]{_originalEntityGkey});
    // This adds a second crud operation to the request already used above, which is then executed
    // again.
    request.addCrudOperation(crud);
    response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");

    TestUtils.assertTrueResponseSuccess(response);


    // A fresh session reloads the details record by key to confirm that a PHASE_VV event was
    // recorded for it.
    startHibernateAtYard1111();
    VesselVisitDetails vesselVisitDetails = (VesselVisitDetails) _hibernateApi.load(VesselVisitDetails.class, _originalEntityGkey);
    assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.PHASE_VV, vesselVisitDetails));
    endHibernate();
    // The purge runs with the complex-level context and selects the record through
    // `AR_CVD_ORIGINAL_GKEY` equal to the stored details key.
    invokePurgeBean(getTestUserContextAtCpx11(), VesselVisitDetails.class, ArgoArchiveField.AR_CVD_ORIGINAL_GKEY, new Serializable[]{_originalEntityGkey});
  }

  //This test case cancels a VVD, backdates the phase event, resets the visit phase and cancels it again before purging
  public void testPurgeCancelledVesselVisitsOnLatest() {
    String visitId = ArgoTestUtil.getUniqueId("KLL", 5);
    String lineId = ArgoTestUtil.getUniqueId("SVK", 3);

    // A one-element array holding the carrier visit key, so the visit can be reloaded in a later
    // session.
    Serializable[] vvGkey = new Serializable[1];

    startHibernateAtYard1111();
    LineOperator.findOrCreateLineOperator(lineId);
    CarrierVisit vesselVisit = createTestVesselVisit(visitId, lineId);
    vvGkey[0] = vesselVisit.getPrimaryKey();
    vesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
    VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(vesselVisit);
    assertNotNull("VesselVisitDetails Failed ", vvd);
    _originalEntityGkey = vvd.getCvdGkey();
    endHibernate();

    BizRequest request = new BizRequest(getTestUserContextAtYrd1111());
    Date startTime = Calendar.getInstance().getTime();
    FieldChanges changes = new FieldChanges();
    changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.CREATED);
    changes.setFieldChange(VesselVisitField.VVD_E_T_A, startTime);
    changes.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(startTime, 30));

    CrudOperation crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Object[]{_originalEntityGkey});
    request.addCrudOperation(crud);
    BizResponse response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");

    TestUtils.assertTrueResponseSuccess(response);

    // Separates the create and cancel phase changes in time, which the most-recent-event lookup
    // below depends on to tell them apart.
    sleep(2);
    changes.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.CANCELED);

    crud = new CrudOperation(null, 2, "VesselVisitDetails", changes, new Object[]{_originalEntityGkey});
    request.addCrudOperation(crud);
    response = CrudDelegate.executeBizRequest(request, "vslAdvanceVesselVisit");

    TestUtils.assertTrueResponseSuccess(response);

    //Advanced to cancelled on latest date

    startHibernateAtYard1111();
    // Hydrates the details record and takes the latest PHASE_VV event. Only its key is kept,
    // because the event is reloaded in the next session.
    VesselVisitDetails vesselVisitDetails = VesselVisitDetails.hydrate(_originalEntityGkey);
    assertTrue(getServiceManager().hasEventTypeBeenRecorded(EventEnum.PHASE_VV, vesselVisitDetails));
    Event event = (Event) getServiceManager().getMostRecentEvent(EventEnum.PHASE_VV, vesselVisitDetails);
    Serializable evntGkey = event.getEvntGkey();
    endHibernate();

    startHibernateAtYard1111();
    // Both the applied and created dates of that event are moved back two days. For example, if it
    // is now the 10th, both become the 8th.
    event = Event.hydrate(evntGkey);
    Calendar date = Calendar.getInstance();
    date.add(Calendar.DATE, -2);
    event.setFieldValue(ServicesField.EVNT_APPLIED_DATE, date.getTime());
    event.setFieldValue(ServicesField.EVNT_CREATED, date.getTime());
    _hibernateApi.save(event);

    // The two safe updates are followed by direct setters. Each setter overwrites the previous
    // one, so the visit phase ends at INBOUND, which lets the details record be advanced through
    // CREATED and CANCELED a second time.
    CarrierVisit carrierVisit = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, vvGkey[0]);
    carrierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARCHIVED);
    carrierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.DEPARTED);

    carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.COMPLETE);
    carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.WORKING);
    carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
    carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.INBOUND);

    endHibernate();

    // A new request and a new FieldChanges start the second cycle, so it does not reuse the
    // operations already added to the first request.
    BizRequest request1 = new BizRequest(getTestUserContextAtYrd1111());
    FieldChanges changes1 = new FieldChanges();
    changes1.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.CREATED);
    changes.setFieldChange(VesselVisitField.VVD_E_T_A, startTime);
    changes.setFieldChange(VesselVisitField.VVD_E_T_D, DateUtil.incrementByMinute(startTime, 30));

    CrudOperation crud2 = new CrudOperation(null, 2, "VesselVisitDetails", changes1, new Object[]{_originalEntityGkey});
    request1.addCrudOperation(crud2);
    BizResponse response2 = CrudDelegate.executeBizRequest(request1, "vslAdvanceVesselVisit");

    TestUtils.assertTrueResponseSuccess(response2);

    changes1.setFieldChange(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.CANCELED);

    crud2 = new CrudOperation(null, 2, "VesselVisitDetails", changes1, new Object[]{_originalEntityGkey});
    request1.addCrudOperation(crud2);
    response2 = CrudDelegate.executeBizRequest(request1, "vslAdvanceVesselVisit");
    TestUtils.assertTrueResponseSuccess(response2);

    startHibernateAtYard1111();

    // Reads the new value of `CV_VISIT_PHASE` recorded for the backdated event and expects the
    // CANCELED key.
    assertEquals(CarrierVisitPhaseEnum.CANCELED.getKey(), EventFieldChange.getFieldNewValueForEvent(evntGkey, ArgoField.CV_VISIT_PHASE));

    endHibernate();
    // Purges the details record that went through two cancel cycles, selected by its original key.
    invokePurgeBean(getTestUserContextAtCpx11(), VesselVisitDetails.class, ArgoArchiveField.AR_CVD_ORIGINAL_GKEY, new Serializable[]{_originalEntityGkey});

  }

  //This test case archives a completed VVD on purge, backdates the archive create time and then purges the archived VVD
  // with purging based on the created date
  public void testPurgeArchiveVesselVisitsOnCreatedDate() {

    String visitId = ArgoTestUtil.getUniqueId("SEN", 5);
    String lineId = ArgoTestUtil.getUniqueId("MSK", 3);

    // One-element arrays let the lambdas below store keys, since locals captured by a lambda must
    // be effectively final.
    Serializable[] vvGkey = new Serializable[1];
    Serializable[] cvdGkey = new Serializable[1];
    Serializable[] arVvdGkey = new Serializable[1];

    // Complex-level settings switch on archiving before purge and make archive purging use the
    // created date. Each `invokeRunnable` result goes through `throwIfError`.
    sessionForCpx11().invokeRunnable(() -> setSetting(ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE, Boolean.TRUE)).throwIfError();
    sessionForCpx11().invokeRunnable(() -> setSetting(ArgoConfig.ARCHIVE_PURGE_BASED_ON_DATE, "PURGE_CREATED_DATE")).throwIfError();
    sessionForYard1111().invokeRunnable(() -> {
      LineOperator.findOrCreateLineOperator(lineId);
      // Creates the visit at the yard, moves it to INBOUND and stores the details key used by the
      // archive queries later.
      CarrierVisit vesselVisit = createTestVesselVisit(visitId, lineId);
      vvGkey[0] = vesselVisit.getPrimaryKey();
      vesselVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.INBOUND);
      VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(vesselVisit);
      assertNotNull("VesselVisitDetails Failed ", vvd);
      _originalEntityGkey = vvd.getCvdGkey();
    }).throwIfError();

    sessionForYard1111().invokeRunnable(() -> {
      // The purge date comes from the retention setting for vessel visits and is written to both
      // work start and work end.
      Date newDate = getValidDateForPurging(ArgoConfig.PURGE_VESSEL_VISITS_DAYS_TO_RETAIN);

      CarrierVisit carrierVisit = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, vvGkey[0]);
      // The visit is advanced to ARRIVED and WORKING with safe updates, then set to COMPLETE
      // directly before the work times are backdated.
      carrierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.ARRIVED);
      carrierVisit.safelyUpdateVisitPhase(CarrierVisitPhaseEnum.WORKING);
      carrierVisit.setCvVisitPhase(CarrierVisitPhaseEnum.COMPLETE);
      VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(carrierVisit);
      vvd.setFieldValue(VesselVisitField.VVD_TIME_END_WORK, newDate);
      vvd.setFieldValue(VesselVisitField.VVD_TIME_START_WORK, newDate);
      cvdGkey[0] = vvd.getCvdGkey();
    }).throwIfError();

    //Purging VV
    sessionForCpx11().invokeRunnable(() -> {
      HashMap<String, Long> failuresMap = new HashMap<>();
      // Runs the purge for this one details key. Failures are collected in the map, so an empty
      // map after `call()` is the success condition.
      ArgoPurgeBeanExecutor purgeExecutor = new ArgoPurgeBeanExecutor("VesselVisitDetails", ContextHelper.getThreadUserContext(), null, cvdGkey[0], failuresMap);
      purgeExecutor.call();
      assertEquals(0, failuresMap.size());
    }).throwIfError();

    //purging Archived VV
    sessionForCpx11().invokeRunnable(() -> {
      // With archiving on, the purge left an ArchiveVesselVisitDetails row found by the original
      // key. Its create time is set to the archived-visit retention date, because the setting
      // above bases archive purging on that created date.
      Date finalDate = getValidDateForPurging(ArgoConfig.PURGE_ARCHIVED_VESSEL_VISITS_DAYS_TO_RETAIN);

      DomainQuery dq = QueryUtils.createDomainQuery("ArchiveVesselVisitDetails").
              addDqPredicate(PredicateFactory.eq(ArgoArchiveField.AR_CVD_ORIGINAL_GKEY, _originalEntityGkey));

      ArchiveVesselVisitDetails arVvd = (ArchiveVesselVisitDetails) _hibernateApi.getUniqueEntityByDomainQuery(dq);
      assertNotNull(arVvd);
      arVvdGkey[0] = arVvd.getArCvdGkey();
      arVvd.setArVvdCreateTime(finalDate);
    }).throwIfError();

    sessionForCpx11().invokeRunnable(() -> {
      HashMap<String, Long> failuresMap = new HashMap<>();
      // Purges the archive row by its own archive key, again expecting no entries in the failure
      // map.
      ArgoPurgeBeanExecutor purgeExecutor = new ArgoPurgeBeanExecutor("ArchiveVesselVisitDetails", ContextHelper.getThreadUserContext(), null, arVvdGkey[0], failuresMap);
      purgeExecutor.call();
      assertEquals(0, failuresMap.size());
    }).throwIfError();

    //Asserting the if Archived Vessel Visit is deleted.

    sessionForCpx11().invokeRunnable(() -> {
      // The archive row must no longer be found by the original key.
      Date date = getValidDateForPurging(ArgoConfig.PURGE_ARCHIVED_VESSEL_VISITS_DAYS_TO_RETAIN);

      DomainQuery dq = QueryUtils.createDomainQuery("ArchiveVesselVisitDetails").
              addDqPredicate(PredicateFactory.eq(ArgoArchiveField.AR_CVD_ORIGINAL_GKEY, _originalEntityGkey));

      ArchiveVesselVisitDetails arVvd = (ArchiveVesselVisitDetails) _hibernateApi.getUniqueEntityByDomainQuery(dq);
      assertNull("Archive Vessel Visit should be null ", arVvd);
    }).throwIfError();

    // Sets archive purging back to the archived date so later tests run in that mode.
    sessionForCpx11().invokeRunnable(() -> setSetting(ArgoConfig.ARCHIVE_PURGE_BASED_ON_DATE, "PURGE_ARCHIVED_DATE")).throwIfError();					//Resetting the setting value
  }

  /**
   * Archives a canceled visit twice, first with a shared itinerary and then with a deviant one.
   * Each time it checks that any archived itinerary has no owner carrier visit, then purges the
   * archive and checks that the itinerary is gone.
   */
  public void testPortRotationWhenArchivingVesselVisitDetails() {

    Serializable[] vvdGkey = new Serializable[1];
    Serializable[] cvGkey = new Serializable[1];
    Serializable[] ciGkey = new Serializable[1];
    Serializable[] arVvdGkey = new Serializable[1];
    Serializable[] arCvdItineraryGkey = new Serializable[1];
    String vvId = "DHI160";

    sessionForCpx11().invokeRunnable(() -> setSetting(ArgoConfig.ARCHIVE_VESSEL_VISITS_PRIOR_TO_PURGE, Boolean.TRUE)).throwIfError();
    sessionForFacility111().invokeRunnable(() -> {
      CarrierItinerary ci = getCarrierItinerary1();
      // Finds or creates the details record for visit DHI160 on facility 111 with the test service
      // and carrier itinerary. The details key and the carrier visit key are captured for later
      // sessions.
      VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(
              getFcy111(), "DHI160", createVessel("DHI160", "DHI160"), getVslService1(), ci, "DHI03", "DHI03", "1"
      );
      vvdGkey[0] = vvd.getPrimaryKey();
      _originalEntityGkey = vvd.getCvdGkey();
      CarrierVisit cv = CarrierVisit.findVesselVisit(getFcy111(), "DHI160");
      cvGkey[0] = cv.getPrimaryKey();
      // The phase is set to CANCELED directly, so the canceled-visit retention rule applies when
      // purging.
      cv.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
    }).throwIfError();

    sessionForYard1111().invokeRunnable(() -> {
      Date newDate = getValidDateForPurging(ArgoConfig.PURGE_CANCELED_VESSEL_VISITS_DAYS_TO_RETAIN);

      CarrierVisit carrierVisit = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey[0]);
      // Backdates the visit's changed date to the canceled-visit retention date so the purge
      // selects it.
      carrierVisit.setFieldValue(ArgoField.CV_CHANGED, newDate);
    }).throwIfError();

    //Purging VV
    sessionForCpx11().invokeRunnable(() -> {
      HashMap<String, Long> failuresMap = new HashMap<>();
      ArgoPurgeBeanExecutor purgeExecutor = new ArgoPurgeBeanExecutor("VesselVisitDetails", ContextHelper.getThreadUserContext(), null, vvdGkey[0], failuresMap);
      purgeExecutor.call();
      assertEquals(0, failuresMap.size());
    }).throwIfError();

    //Asserting the if Archived Visit details are coming or not

    sessionForYard1111().invokeRunnable(() -> {
      DomainQuery dq = QueryUtils.createDomainQuery("ArchiveVisitDetails").
              addDqPredicate(PredicateFactory.eq(ArgoArchiveField.AR_CVD_ORIGINAL_GKEY, _originalEntityGkey));
      ArchiveVisitDetails arVvd = (ArchiveVisitDetails) _hibernateApi.getUniqueEntityByDomainQuery(dq);
      assertNotNull(arVvd);
      // The itinerary check runs only when the archive row records an itinerary key. A null key
      // skips it without failing.
      if (arVvd.getArCvdItineraryGkey() != null) {
        CarrierItinerary ci = CarrierItinerary.hydrate(arVvd.getArCvdItineraryGkey());
        assertNotNull(ci);
        assertNull(ci.getItinOwnerCv());
      }
    }).throwIfError();

    sessionForFacility111().invokeRunnable(() -> {

      CarrierItinerary ci = getCarrierItinerary1();
      // The second round uses the same visit id after the first purge, and the stored keys are
      // refreshed from whatever findOrCreate returns.
      VesselVisitDetails vvd = VesselVisitDetails.findOrCreateVesselVisitDetails(
              getFcy111(), "DHI160", createVessel("DHI160", "DHI160"), getVslService1(), ci, "DHI02", "DHI02", "1"
      );
      vvdGkey[0] = vvd.getPrimaryKey();
      _originalEntityGkey = vvd.getCvdGkey();
      CarrierVisit cv = CarrierVisit.findVesselVisit(getFcy111(), "DHI160");
      cvGkey[0] = cv.getPrimaryKey();

      // The deviant itinerary reads points at indexes 0 to 3 and 8 to 15, so the fake routing
      // point array must hold at least 16 entries.
      RoutingPoint[] rpa = getFakeRoutingPointArray();
      //Create a "deviant" itinerary
      CarrierItinerary deviantCi = vvd.createDeviantItinerary();
      deviantCi.addCarrierCall(rpa[0].getPointId(), "1", "0", new String[]{rpa[8].getPointId(), rpa[9].getPointId()});
      deviantCi.addCarrierCall(rpa[1].getPointId(), "1", "1", new String[]{rpa[10].getPointId(), rpa[11].getPointId()});
      deviantCi.addCarrierCall(rpa[2].getPointId(), "1", "2", new String[]{rpa[12].getPointId(), rpa[13].getPointId(), rpa[14].getPointId()});
      deviantCi.addCarrierCall(rpa[3].getPointId(), "1", "3", new String[]{rpa[15].getPointId()});
      deviantCi.setLifeCycleState(LifeCycleStateEnum.ACTIVE);
      vvd.setFieldValue(VesselVisitField.VVD_ITINERARY, deviantCi);

      // The second visit is canceled and then backdated in the next block, the same way as in the
      // first round.
      cv.setCvVisitPhase(CarrierVisitPhaseEnum.CANCELED);
    }).throwIfError();

    sessionForYard1111().invokeRunnable(() -> {
      Date newDate = getValidDateForPurging(ArgoConfig.PURGE_CANCELED_VESSEL_VISITS_DAYS_TO_RETAIN);

      CarrierVisit carrierVisit = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey[0]);
      carrierVisit.setFieldValue(ArgoField.CV_CHANGED, newDate);
    }).throwIfError();

    sessionForCpx11().invokeRunnable(() -> {
      HashMap<String, Long> failuresMap = new HashMap<>();
      ArgoPurgeBeanExecutor purgeExecutor = new ArgoPurgeBeanExecutor("VesselVisitDetails", ContextHelper.getThreadUserContext(), null, vvdGkey[0], failuresMap);
      purgeExecutor.call();
      assertEquals(0, failuresMap.size());
    }).throwIfError();

    sessionForYard1111().invokeRunnable(() -> {
      DomainQuery dq = QueryUtils.createDomainQuery("ArchiveVisitDetails").
              addDqPredicate(PredicateFactory.eq(ArgoArchiveField.AR_CVD_ORIGINAL_GKEY, _originalEntityGkey));
      ArchiveVisitDetails arVvd = (ArchiveVisitDetails) _hibernateApi.getUniqueEntityByDomainQuery(dq);
      assertNotNull(arVvd);
      // The archived itinerary key is saved so the final block can check that the itinerary was
      // removed with the archive.
      arCvdItineraryGkey[0] = arVvd.getArCvdItineraryGkey();
      if (arCvdItineraryGkey[0] != null) {
        CarrierItinerary ci = CarrierItinerary.hydrate(arCvdItineraryGkey[0]);
        assertNotNull(ci);
        assertNull(ci.getItinOwnerCv());
      }
    }).throwIfError();

    //purging Archived VV
    sessionForCpx11().invokeRunnable(() -> {
      // Backdates the archive row's create time to the archived-visit retention date before the
      // archive purge.
      Date finalDate = getValidDateForPurging(ArgoConfig.PURGE_ARCHIVED_VESSEL_VISITS_DAYS_TO_RETAIN);

      DomainQuery dq = QueryUtils.createDomainQuery("ArchiveVesselVisitDetails").
              addDqPredicate(PredicateFactory.eq(ArgoArchiveField.AR_CVD_ORIGINAL_GKEY, _originalEntityGkey));

      ArchiveVesselVisitDetails arVvd = (ArchiveVesselVisitDetails) _hibernateApi.getUniqueEntityByDomainQuery(dq);
      assertNotNull(arVvd);
      arVvdGkey[0] = arVvd.getArCvdGkey();
      arVvd.setArVvdCreateTime(finalDate);

    }).throwIfError();

    sessionForCpx11().invokeRunnable(() -> {
      HashMap<String, Long> failuresMap = new HashMap<>();
      // Purges the archive row by its archive key and expects an empty failure map.
      ArgoPurgeBeanExecutor purgeExecutor = new ArgoPurgeBeanExecutor("ArchiveVesselVisitDetails", ContextHelper.getThreadUserContext(), null, arVvdGkey[0], failuresMap);
      purgeExecutor.call();
      assertEquals(0, failuresMap.size());
    }).throwIfError();

    //Asserting the if Archived Vessel Visit is deleted.

    sessionForCpx11().invokeRunnable(() -> {
      Date date = getValidDateForPurging(ArgoConfig.PURGE_ARCHIVED_VESSEL_VISITS_DAYS_TO_RETAIN);

      DomainQuery dq = QueryUtils.createDomainQuery("ArchiveVesselVisitDetails").
              addDqPredicate(PredicateFactory.eq(ArgoArchiveField.AR_CVD_ORIGINAL_GKEY, _originalEntityGkey));

      ArchiveVesselVisitDetails arVvd = (ArchiveVesselVisitDetails) _hibernateApi.getUniqueEntityByDomainQuery(dq);
      assertNull("Archive Vessel Visit should be null ", arVvd);

      // Counts itineraries matching the saved archive itinerary value and expects none after the
      // archive purge.
      dq = QueryUtils.createDomainQuery("CarrierItinerary").
              addDqPredicate(PredicateFactory.eq(ArgoRefField.ITIN_ID, arCvdItineraryGkey[0]));
      int count = _hibernateApi.findCountByDomainQuery(dq);
      assertEquals(0, count);
    }).throwIfError();
  }

  /**
   * Returns the vessel with this id, creating it only when absent with the unknown vessel class,
   * the test line operator and ISO stowage. Repeated calls with the same id therefore reuse one
   * vessel.
   */
  private Vessel createVessel(final String inVesselId, final String inLloydsId) {
    Vessel vsl = Vessel.findVesselById(inVesselId);
    if (vsl == null) {
      vsl = Vessel.createVessel(inVesselId, inLloydsId, null, inVesselId, VesselClass.findOrCreateUnknownVesselClass(),
              getTestLineOp1(), StowageSchemeEnum.ISO);
    }
    return vsl;
  }

  /**
   * Passes the yard user context and the details key stored by the most recent test to the archive
   * helper.
   */
  public void prepareForPurge() {
    IVesselVisitArchiveHelper.prepareForPurge(getTestUserContextAtYrd1111(), _originalEntityGkey);
  }
}
