/*
 * Builds list-of-values (Lov) objects for vessel screens. fetchLov compares the requested key with
 * the keys declared below in a fixed order. For the first match, it assembles a domain query over
 * vessels, vessel classes, visit details, business units, carrier visits or event types, and wraps
 * it in a Lov with a display style. Most branches only describe a query; the next-carrier-visits
 * branch runs one at once, and the active-visits-with-name branch runs one through the public
 * static helper when it gets a parent line key. Several branches read the facility or complex key
 * from the request context and the forward-view-days setting from the user context.
 */
package com.talbero.vessel.presentation;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.LogicalEntityEnum;
import com.talbero.argo.presentation.ILogicalEntityLov;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.entity.EntityId;
import com.talbero.framework.metafields.entity.EntityIdFactory;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.IQueryFilter;
import com.talbero.framework.portal.query.Junction;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.Style;
import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.key.LovKeyFactory;
import com.talbero.framework.presentation.lovs.list.AtomizedEnumLov;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;
import com.talbero.framework.presentation.lovs.list.ObsoleteFilteredDomainQueryLov;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.MessageCollectorWrapperException;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.services.ServicesField;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselConfig;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;

/**
 * Holds no instance state, only static constants, so one instance can serve any number of
 * requests.
 */
public class VesselLovFactory implements LovFactory {

  /**
   * Each key below is matched by equality in fetchLov. The string passed to valueOf is the name
   * callers use to request that Lov. Two keys are public, the rest are only reachable through that
   * name.
   */
  private static final LovKey VESSEL_KEY = LovKeyFactory.valueOf("vesselLov.vessel");
  private static final LovKey VESSEL_CLASS_KEY = LovKeyFactory.valueOf("vesselLov.vesselClass");
  private static final LovKey VESSEL_CLASSIFICATION_KEY = LovKeyFactory.valueOf("vesselLov.vesselClassification");

  private static final LovKey VESVISIT_OUT_VOYNBR_KEY = LovKeyFactory.valueOf("vesselLov.vesselvisitdetailOutVoyNbr");
  private static final LovKey VESSEL_VISIT = LovKeyFactory.valueOf("vesselLov.vesselVisit");
  private static final LovKey WORKING_VESSEL_VISITS = LovKeyFactory.valueOf("vesselLov.workingVesselVisits");
  private static final LovKey INBOUND_VESSEL_VISITS = LovKeyFactory.valueOf("vesselLov.inboundVesselVisits");
  private static final LovKey INBOUND_VESSEL_VISITS_FOR_FACILITY = LovKeyFactory.valueOf("vesselLov.inboundVesselVisitsForFacility");
  private static final LovKey UNDEFINED_LINE_OPERATOR = LovKeyFactory.valueOf("vesselLov.undefinedLineOperator");
  private static final LovKey AVAILABLE_LINE_OPERATOR = LovKeyFactory.valueOf("vesselLov.availableLineOperator");
  private static final LovKey UNDEFINED_LINE_OPERATOR_AGENT = LovKeyFactory.valueOf("vesselLov.undefinedLineOperatorAgent");
  private static final LovKey ACTIVE_VESSEL_VISITS = LovKeyFactory.valueOf("vesselLov.activeVesselVisits");
  public static final LovKey ACTIVE_VESSEL_VISITS_WITH_VES_NAME = LovKeyFactory.valueOf("vesselLov.activeVesselVisitsWithVesName");
  private static final LovKey ACTIVE_VESSEL_VISITS_WITH_VES_NAME_OPTIMIZED = LovKeyFactory.valueOf("vesselLov.activeVesselVisitsWithVesNameOpt");
  private static final LovKey ARCHIVED_VESSEL_VISITS = LovKeyFactory.valueOf("vesselLov.archivedVesselVisits");
  private static final LovKey SRV_ORD_VV_SERVICE_TYPES = LovKeyFactory.valueOf("vesselLov.vvsoEventType");
  private static final LovKey VVD_LINES = LovKeyFactory.valueOf("vesselLov.vvdLines");
  public static final LovKey NEXT_CARRIER_VISITS = LovKeyFactory.valueOf("vesselLov.nextCarrierVisits");
  private static final LovKey WORKING_VESSEL_VISITS_WITH_VES_NAME = LovKeyFactory.valueOf("vesselLov.workingVesselVisitsWithVesName");


  /**
   * Fetch the Lov with the input key for the current user and request context.
   *
   * @param inLovKey          - The key to the desired Lov
   * @param inRequestContext - The request context associated with the requestor
   * @return The resulting Lov
   */
  @Override
  public Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext) {
    // Branches are tried top to bottom and each returns as soon as its key matches, so the order
    // only matters for the final null fall-through. Calls that put the constant first, or use
    // ObjectUtils.equals, both return false for a null key, so a null key reaches the final return
    // null.
    if (ObjectUtils.equals(VESSEL_KEY, inLovKey)) {
      // Vessels shown as id with name in parentheses (LABEL1_PAREN_LABEL2), sorted by id. The null
      // third argument passes no extra filter.
      DomainQuery dq = QueryUtils.createDomainQuery("Vessel")
              .addDqField(VesselField.VES_ID)
              .addDqField(VesselField.VES_NAME)
              .addDqOrdering(Ordering.asc(VesselField.VES_ID));

      // The local subclass exists only to satisfy ILogicalEntityLov. It reports the "Vessel"
      // entity through getEntityId and otherwise behaves exactly like its superclass.
      class VesselLov extends ObsoleteFilteredDomainQueryLov implements ILogicalEntityLov {
        VesselLov(DomainQuery inDomainQuery, Style inLovStyle, IQueryFilter inFilter) {
          super(inDomainQuery, inLovStyle, inFilter);
        }

        @Override
        public EntityId getEntityId() {
          return EntityIdFactory.valueOf("Vessel");
        }
      }
      return new VesselLov(dq, Style.LABEL1_PAREN_LABEL2, null);
    }

    if (ObjectUtils.equals(VESSEL_CLASS_KEY, inLovKey)) {
      DomainQuery dq = QueryUtils.createDomainQuery("VesselClass")
              .addDqField(VesselField.VESCLASS_ID)
              .addDqField(VesselField.VESCLASS_NAME)
              .addDqOrdering(Ordering.asc(VesselField.VESCLASS_ID));

      return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2, null);
    }

    // Needs no query: the choices come straight from the constants of VesselClassificationEnum,
    // showing only their labels.
    if(VESSEL_CLASSIFICATION_KEY.equals(inLovKey)) {
      return new AtomizedEnumLov(VesselClassificationEnum.class, Style.LABEL_ONLY);
    }

    if (ObjectUtils.equals(VESVISIT_OUT_VOYNBR_KEY, inLovKey)) {
      // Lists every outbound voyage number across all visit details, with no facility, complex or
      // phase filter, ascending.
      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqField(VesselVisitField.VVD_OB_VYG_NBR)
              .addDqOrdering(Ordering.asc(VesselVisitField.VVD_OB_VYG_NBR));

      return new DomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2);
    }

    // List of all business units that have role as agent
    if (ObjectUtils.equals(UNDEFINED_LINE_OPERATOR_AGENT, inLovKey)) {
      // Business units whose role equals AGENT, showing only the id. The ascending order on the
      // same field keeps the list alphabetic by id.
      DomainQuery dq = QueryUtils.createDomainQuery("MasterBizUnit")
              .addDqPredicate(PredicateFactory.eq(ArgoRefField.BIZU_ROLE, BizRoleEnum.AGENT))
              .addDqField(ArgoRefField.BIZU_ID)
              .addDqOrdering(Ordering.asc(ArgoRefField.BIZU_ID));

      return new ObsoleteFilteredDomainQueryLov(dq, Style.STYLE_DEFAULT, null);
    }

    // List of all LINEOP roles
    if (ObjectUtils.equals(UNDEFINED_LINE_OPERATOR, inLovKey)) {
      // Same shape as the agent list above, but selecting the LINEOP role instead.
      DomainQuery dq = QueryUtils.createDomainQuery("MasterBizUnit")
              .addDqPredicate(PredicateFactory.eq(ArgoRefField.BIZU_ROLE, BizRoleEnum.LINEOP))
              .addDqField(ArgoRefField.BIZU_ID)
              .addDqOrdering(Ordering.asc(ArgoRefField.BIZU_ID));

      return new ObsoleteFilteredDomainQueryLov(dq, Style.STYLE_DEFAULT, null);
    }

    if (ObjectUtils.equals(AVAILABLE_LINE_OPERATOR, inLovKey)) {
      // Selects both id and gkey with setDqFieldsDistinct, so duplicate id/gkey pairs collapse to
      // one row. Only the label is displayed.
      DomainQuery dq = QueryUtils.createDomainQuery("LineOperator")
              .addDqField(ArgoRefField.BZU_ID)
              .addDqField(ArgoRefField.BZU_GKEY)
              .addDqOrdering(Ordering.asc(ArgoRefField.BZU_ID))
              .setDqFieldsDistinct();
      return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL_ONLY, null);
    }

    if (VESSEL_VISIT.equals(inLovKey)) {
      // Compound ids walk relations: visit details to vessel to vessel id, and visit details to
      // carrier visit to its complex or visit id.
      MetafieldId vesId = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_VESSEL, VesselField.VES_ID);
      MetafieldId cpx = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_COMPLEX);
      MetafieldId visitId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);

      // Restricted to the complex in the request context. The ordering by visit id then vessel id
      // breaks ties between visits that share an id.
      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqPredicate(PredicateFactory.eq(cpx, ContextHelper.getComplexKey(inRequestContext)))
              .addDqField(VesselBizMetafield.VVD_VESSEL_VISIT_CALL)
              .addDqOrderings(new Ordering[]{
                      Ordering.asc(visitId),
                      Ordering.asc(vesId)
              });

      return new DomainQueryLov(dq, Style.STYLE_DEFAULT);
    }

    if (INBOUND_VESSEL_VISITS_FOR_FACILITY.equals(inLovKey)) {
      // Both facility filter and phases come fixed: visits at the request's facility in CREATED,
      // INBOUND, ARRIVED or WORKING.
      MetafieldId fcy = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
      MetafieldId visitId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);

      CarrierVisitPhaseEnum[] allowedPhases = new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND,
              CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};

      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqPredicate(PredicateFactory.eq(fcy, ContextHelper.getFacilityKey(inRequestContext)))
              .addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, allowedPhases))
              .addDqField(visitId)
              .addDqOrdering(Ordering.asc(visitId));

      return new DomainQueryLov(dq, Style.STYLE_DEFAULT);
    }

    if (INBOUND_VESSEL_VISITS.equals(inLovKey)) {
      MetafieldId fcy = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
      MetafieldId fcyId = MetafieldIdFactory.getCompoundMetafieldId(fcy, ArgoField.FCY_ID);
      MetafieldId fcyIsNonOp = MetafieldIdFactory.getCompoundMetafieldId(fcy, ArgoField.FCY_IS_NON_OPERATIONAL);
      MetafieldId visitId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);

      CarrierVisitPhaseEnum[] allowedPhases = new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND,
              CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};

      // Unlike the facility-specific branch above, this one always selects the facility id as a
      // second label, so each entry reads visit id (facility id).
      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, allowedPhases))
              .addDqField(visitId)
              .addDqField(fcyId)
              .addDqOrdering(Ordering.asc(visitId));

      // The facility filter is optional. With a facility key in the context, a visit qualifies if
      // it is at that facility or its facility is flagged non-operational. Without one, visits at
      // every facility in the allowed phases are listed.
      Serializable facGkey = ContextHelper.getFacilityKey(inRequestContext);
      if (facGkey != null) {
        Junction fcyOrNonOp = PredicateFactory.disjunction()
                .add(PredicateFactory.eq(fcy, facGkey))
                .add(PredicateFactory.eq(fcyIsNonOp, Boolean.TRUE));
        dq.addDqPredicate(fcyOrNonOp);
      }
      return new DomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2);
    }

    if (WORKING_VESSEL_VISITS.equals(inLovKey)) {
      MetafieldId fcy = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
      MetafieldId visitId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);

      // Narrower than the inbound lists: only ARRIVED and WORKING visits at the request's
      // facility.
      CarrierVisitPhaseEnum[] allowedPhases = new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};

      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqPredicate(PredicateFactory.eq(fcy, ContextHelper.getFacilityKey(inRequestContext)))
              .addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, allowedPhases))
              .addDqField(visitId)
              .addDqOrdering(Ordering.asc(visitId));

      return new DomainQueryLov(dq, Style.STYLE_DEFAULT);
    }

    if (WORKING_VESSEL_VISITS_WITH_VES_NAME.equals(inLovKey)) {
      MetafieldId fcy = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
      MetafieldId visitId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);
      // Adds the vessel name as a second field, so entries read visit id (vessel name), unlike the
      // plain working list above.
      MetafieldId vesselName = MetafieldIdFactory.getCompoundMetafieldId(VesselVisitField.VVD_VESSEL, VesselVisitField.VES_NAME);

      CarrierVisitPhaseEnum[] allowedPhases = new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};

      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqPredicate(PredicateFactory.eq(fcy, ContextHelper.getFacilityKey(inRequestContext)))
              .addDqPredicate(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, allowedPhases))
              .addDqField(visitId)
              .addDqField(vesselName)
              .addDqOrdering(Ordering.asc(visitId));

      return new DomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2);
    }

    if (ACTIVE_VESSEL_VISITS.equals(inLovKey)) {
      MetafieldId fcy = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
      MetafieldId visitId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);

      // Defined by exclusion rather than inclusion. Any phase other than CANCELED, DEPARTED,
      // CLOSED or ARCHIVED counts as active, so any phase not in this list qualifies.
      CarrierVisitPhaseEnum[] disallowedPhases = new CarrierVisitPhaseEnum[]{
              CarrierVisitPhaseEnum.CANCELED,
              CarrierVisitPhaseEnum.DEPARTED,
              CarrierVisitPhaseEnum.CLOSED,
              CarrierVisitPhaseEnum.ARCHIVED
      };

      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqPredicate(PredicateFactory.eq(fcy, ContextHelper.getFacilityKey(inRequestContext)))
              .addDqPredicate(PredicateFactory.not(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, disallowedPhases)))
              .addDqField(visitId)
              .addDqOrdering(Ordering.asc(visitId));

      return new DomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2);
    }

    if (ACTIVE_VESSEL_VISITS_WITH_VES_NAME.equals(inLovKey)) {

      // This variant does not exclude DEPARTED. It displays one combined
      // carrier-id/vehicle-name/facility label and uses the carrier visit gkey as the Lov key
      // instead of the default key field.
      MetafieldId cvGkey = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
      MetafieldId visitId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);
      MetafieldId vesselIdentification = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoBizMetafield.CV_CARRIER_ID_VEHICLE_NAME_AND_FACILITY);

      CarrierVisitPhaseEnum[] disallowedPhases = new CarrierVisitPhaseEnum[]{
              CarrierVisitPhaseEnum.CANCELED,
              CarrierVisitPhaseEnum.CLOSED,
              CarrierVisitPhaseEnum.ARCHIVED
      };

      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqPredicate(PredicateFactory.not(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, disallowedPhases)))
              .addDqField(vesselIdentification)
              .addDqField(cvGkey)
              .addDqOrdering(Ordering.asc(visitId));
      // A negative setting disables the ETA cut-off. A zero or positive value keeps only visits
      // whose ETA is before local midnight that starts day today+daysForward+1.
      long daysForward = VesselConfig.ACTIVE_VISIT_FORWARD_VIEW_DAYS.getValue(inRequestContext.getUserContext());
      if (daysForward >= 0) {
        Calendar now = new GregorianCalendar();
        Calendar maxEta = new GregorianCalendar();
        // clear() zeroes the time fields, so set() yields midnight of today rather than the
        // current time. Example: daysForward 2, today day D gives a cut-off at 00:00 of D+3, so
        // ETAs through the end of D+2 pass.
        maxEta.clear();
        maxEta.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        maxEta.add(Calendar.DATE, (int) daysForward + 1);
        dq.addDqPredicate(PredicateFactory.lt(VesselVisitField.VVD_E_T_A, maxEta.getTime()));
      }
      DomainQueryLov dqLov = new DomainQueryLov(dq, Style.LABEL_ONLY);
      dqLov.setKeyFieldId(cvGkey);

      // When the caller sends a parent key with a line gkey, the query and Lov built above are
      // discarded in favour of the line-based carrier-visit query from the static helper. That
      // replacement Lov shows visit id (vessel name) and gets no setKeyFieldId call.
      if (inLovKey instanceof ParentDependentLovKey) {
        Serializable linekey = ((ParentDependentLovKey) inLovKey).getParentGkey();
        if (linekey != null) {
          MetafieldId vesselname = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CV_CVD, ArgoBizMetafield.CARRIER_VEHICLE_NAME);
          dq = getDomainQueryOnActiveVesVisitForSelectedLine(linekey, new MetafieldId[]{ArgoField.CV_ID, vesselname}, inRequestContext.getUserContext(), true);

          dqLov = new DomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2);
        }
      }

      return dqLov;
    }

    if (ACTIVE_VESSEL_VISITS_WITH_VES_NAME_OPTIMIZED.equals(inLovKey)) {

      // Excludes only CANCELED and ARCHIVED, so departed and closed visits stay listed. The
      // facility id is reached through a different compound path than the other branches use.
      MetafieldId cvGkey = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_GKEY);
      MetafieldId visitId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);
      MetafieldId fcyId = MetafieldIdFactory.getCompoundMetafieldId(ArgoCompoundField.CVD_FACILITY, ArgoField.FCY_ID);
      MetafieldId vslName = MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVD_VESSEL, VesselField.VES_NAME);

      CarrierVisitPhaseEnum[] disallowedPhases = new CarrierVisitPhaseEnum[]{
              CarrierVisitPhaseEnum.CANCELED,
              CarrierVisitPhaseEnum.ARCHIVED
      };

      // Selects visit id and vessel name as the two labels, plus outbound voyage number, facility
      // id and carrier visit gkey as further fields.
      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqPredicate(PredicateFactory.not(PredicateFactory.in(VesselVisitField.VVD_VISIT_PHASE, disallowedPhases)))
              .addDqField(visitId)
              .addDqField(vslName)
              .addDqField(VesselVisitField.VVD_OB_VYG_NBR)
              .addDqField(fcyId)
              .addDqField(cvGkey)
              .addDqOrdering(Ordering.asc(visitId));
      // Same ETA window as the branch above. Example: daysForward 0 keeps visits whose ETA falls
      // before tomorrow's local midnight.
      long daysForward = VesselConfig.ACTIVE_VISIT_FORWARD_VIEW_DAYS.getValue(inRequestContext.getUserContext());
      if (daysForward >= 0) {
        Calendar now = new GregorianCalendar();
        Calendar maxEta = new GregorianCalendar();
        maxEta.clear();
        maxEta.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        maxEta.add(Calendar.DATE, (int) daysForward + 1);
        dq.addDqPredicate(PredicateFactory.lt(VesselVisitField.VVD_E_T_A, maxEta.getTime()));
      }

      DomainQueryLov dqLov = new DomainQueryLov(dq, Style.LABEL1_PAREN_LABEL2);
      // Keying on the carrier visit gkey means the selected value is that gkey, not the displayed
      // visit id.
      dqLov.setKeyFieldId(cvGkey);
      return dqLov;
    }

    if (ARCHIVED_VESSEL_VISITS.equals(inLovKey)) {
      MetafieldId fcy = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);
      MetafieldId visitId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);

      // Only visits in the ARCHIVED phase at the request's facility. The ordering is by visit id.
      DomainQuery dq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqPredicate(PredicateFactory.eq(fcy, ContextHelper.getFacilityKey(inRequestContext)))
              .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.ARCHIVED))
              .addDqField(visitId)
              .addDqOrdering(Ordering.asc(visitId));

      return new DomainQueryLov(dq, Style.STYLE_DEFAULT);
    }

    if (SRV_ORD_VV_SERVICE_TYPES.equals(inLovKey)) {
      // Event types qualify only if active, marked as a facility service, and applicable to vessel
      // visits (VV).
      LogicalEntityEnum[] allowedEntities = new LogicalEntityEnum[]{LogicalEntityEnum.VV};

      DomainQuery dq = QueryUtils.createDomainQuery("EventType")
              .addDqPredicate(PredicateFactory.eq(ServicesField.EVNTTYPE_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE))
              .addDqPredicate(PredicateFactory.eq(ServicesField.EVNTTYPE_IS_FACILITY_SERVICE, Boolean.TRUE))
              .addDqPredicate(PredicateFactory.in(ServicesField.EVNTTYPE_APPLIES_TO, allowedEntities))
              .addDqField(ServicesField.EVNTTYPE_ID)
              .addDqOrdering(Ordering.asc(ServicesField.EVNTTYPE_ID));

      // Unlike the other branches, it passes the key's own filter into the Lov, so a caller can
      // narrow the list further.
      return new ObsoleteFilteredDomainQueryLov(dq, Style.LABEL_ONLY, inLovKey.getFilter());
    }

    // Requires a parent-dependent key. A plain key with the same name falls through and the method
    // returns null.
    if (VVD_LINES.equals(inLovKey) && inLovKey instanceof ParentDependentLovKey) {
      // The parent gkey is a vessel visit details key. The subquery collects the business unit of
      // each line on that visit.
      Serializable vvGkey = ((ParentDependentLovKey) inLovKey).getParentGkey();

      final DomainQuery subQuery = QueryUtils.createDomainQuery("VesselVisitLine")
              .addDqField(VesselField.VVLINE_BIZU)
              .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_VVD, vvGkey));

      // Lists ids of scoped business units whose gkey appears in the subquery result, with no
      // ordering.
      final DomainQuery domainQuery = QueryUtils.createDomainQuery("ScopedBizUnit")
              .addDqField(ArgoRefField.BZU_ID)
              .addDqPredicate(PredicateFactory.subQueryIn(subQuery, ArgoRefField.BZU_GKEY));

      return new DomainQueryLov(domainQuery, Style.STYLE_DEFAULT);
    }

    if (NEXT_CARRIER_VISITS.equals(inLovKey) && inLovKey instanceof ParentDependentLovKey) {
      // Unlike the other branches, this one runs a query while building the Lov. The parent gkey
      // must be a HashMap keyed by the field ids of vessel gkey and facility gkey, plus
      // "nextFcyGkey"; a missing entry reads as null.
      final HashMap<String, Serializable> gkeys = (HashMap<String, Serializable>) ((ParentDependentLovKey) inLovKey).getParentGkey();
      final Serializable vvdVesselGkey = gkeys.get(VesselField.VES_GKEY.getFieldId());
      final Serializable fcyGkey = gkeys.get(ArgoField.FCY_GKEY.getFieldId());
      final Serializable nextFcyGkey = gkeys.get("nextFcyGkey");
      CarrierVisitPhaseEnum[] notDeparted = new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND};

      final DomainQuery vdq = QueryUtils.createDomainQuery("VesselVisitDetails")
              .addDqField(ArgoField.CVD_GKEY)
              .addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VESSEL, vvdVesselGkey))
              .addDqPredicate(PredicateFactory.ne(VesselVisitField.VVD_FACILITY, fcyGkey))
              .addDqOrdering(Ordering.asc(ArgoField.CVD_E_T_A));
      // Each optional map entry narrows the visit-details search. A non-null nextFcyGkey restricts
      // results to that one facility.
      if (vvdVesselGkey != null)
        vdq.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_VESSEL, vvdVesselGkey));
      if (fcyGkey != null)
        vdq.addDqPredicate(PredicateFactory.ne(VesselVisitField.VVD_FACILITY, fcyGkey));

      if (nextFcyGkey != null)
        vdq.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_FACILITY, nextFcyGkey));

      // The query runs with the caller's user context. If it fails, the collected messages are
      // thrown wrapped in MessageCollectorWrapperException instead of returning a partial Lov.
      BizResponse bizResponse = CrudDelegate.doDomainQuery(inRequestContext.getUserContext(), vdq);
      if (bizResponse.hasRequestFailed()) {
        final MessageCollector messageCollector = bizResponse.getMessageCollector();
        throw new MessageCollectorWrapperException(messageCollector);
      }

      final QueryResult result = bizResponse.getQueryResult();

      // Each row's visit details gkey is read as a Long. The list keeps the query's ascending-ETA
      // order, though the final carrier-visit query adds no ordering of its own.
      List<Long> visitGkeyList = new ArrayList<Long>(result.getTotalResultCount());

      for (int size = 0; size < result.getTotalResultCount(); size++) {
        final Long visitGkey = (Long) result.getValue(size, ArgoField.CVD_GKEY);
        visitGkeyList.add(visitGkey);
      }
      final MetafieldId cvFcyId = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CV_FACILITY, ArgoField.FCY_ID);
      // Carrier visits not at the current facility and still in CREATED or INBOUND, shown as visit
      // id (facility id).
      final DomainQuery cvDq = QueryUtils.createDomainQuery("CarrierVisit")
              .addDqField(ArgoField.CV_ID)
              .addDqField(cvFcyId)
              .addDqPredicate(PredicateFactory.ne(ArgoField.CV_FACILITY, fcyGkey))
              .addDqPredicate(PredicateFactory.in(ArgoField.CV_VISIT_PHASE, notDeparted));
      // With no matching visit details, no Lov is built, and control falls through to return null.
      if (!visitGkeyList.isEmpty()) {
        cvDq.addDqPredicate(PredicateFactory.in(ArgoField.CV_CVD, visitGkeyList));
        return new DomainQueryLov(cvDq, Style.LABEL1_PAREN_LABEL2);

      }
    }
    return null;
  }

  /**
   * Builds, but does not run, a carrier-visit query for one line operator. It first runs a
   * vessel-visit-line query to find qualifying visit details keys. inDesiredFields become the
   * selected fields. inIsFilteredByVisitViewDays turns on the same forward ETA window used in
   * fetchLov.
   */
  public static DomainQuery getDomainQueryOnActiveVesVisitForSelectedLine(Serializable inLineKey, MetafieldId[] inDesiredFields,
                                                                          UserContext inContext, boolean inIsFilteredByVisitViewDays) {
    // A line qualifies if its business unit is the given line on a non-common-carrier visit, or if
    // its visit is a common carrier, whatever the line.
    Junction lineMatchesAndNotCommon = PredicateFactory.conjunction()
            .add(PredicateFactory.eq(VesselField.VVLINE_BIZU, inLineKey))
            .add(PredicateFactory.eq(VVL_VVD_COMMON, Boolean.FALSE));
    Junction eitherCommonOrLine = PredicateFactory.disjunction()
            .add(lineMatchesAndNotCommon)
            .add(PredicateFactory.eq(VVL_VVD_COMMON, Boolean.TRUE));

    CarrierVisitPhaseEnum[] disallowedPhases = new CarrierVisitPhaseEnum[]{
            CarrierVisitPhaseEnum.CANCELED,
            CarrierVisitPhaseEnum.CLOSED,
            CarrierVisitPhaseEnum.ARCHIVED
    };

    // Further restricts lines to vessel-mode visits not in CANCELED, CLOSED or ARCHIVED, returning
    // each visit details key once.
    DomainQuery vvlinedq = QueryUtils.createDomainQuery("VesselVisitLine").addDqPredicate(eitherCommonOrLine);
    vvlinedq.addDqPredicate(PredicateFactory.eq(VVL_VVD_MODE, LocTypeEnum.VESSEL));
    vvlinedq.addDqPredicate(PredicateFactory.not(PredicateFactory.in(VVL_VVD_VPHASE, disallowedPhases)));
    vvlinedq.addDqField(VesselField.VVLINE_VVD);
    vvlinedq.setDqFieldsDistinct(true);
    BizResponse vvresponse = CrudDelegate.doDomainQuery(inContext, vvlinedq);
    List vvlineList = vvresponse.getValueObjects("VesselVisitLine");
    // The array holds -1 followed by at most 999 visit keys, capped at 1000 slots. Example: 3
    // lines give size 4; 2000 lines give size 1000 and the loop stops after 999.
    int arraySize = Math.min(vvlineList.size() + 1, 1000);
    Object[] cvdGkeys = new Object[arraySize];
    // The first slot always holds -1, which keeps the in-list at least one element long even when
    // no lines match.
    cvdGkeys[0] = new Long(-1);
    int count = 1;
    Iterator vvlItr = vvlineList.iterator();
    while (vvlItr.hasNext()) {

      ValueObject vvline = (ValueObject) vvlItr.next();
      cvdGkeys[count++] = vvline.getFieldValue(VesselField.VVLINE_VVD);
      if (count >= arraySize) {
        break;        //We have max items allowed in a "complex" in query.
      }
    }
    // Carrier visits whose details key is in the collected set, limited to the context's complex
    // and sorted by visit id.
    DomainQuery cvdq = QueryUtils.createDomainQuery("CarrierVisit")
            .addDqPredicate(PredicateFactory.in(ArgoField.CV_CVD, cvdGkeys))
            .addDqPredicate(PredicateFactory.eq(ArgoField.CV_COMPLEX, ContextHelper.getComplexKey(inContext)))
            .addDqFields(new MetafieldIdList(inDesiredFields))
            .addDqOrdering(Ordering.asc(ArgoField.CV_ID));
    if (inIsFilteredByVisitViewDays) {
      // The window uses the compound ETA path through CV_CVD. A negative setting again means no
      // ETA filter.
      long daysForward = VesselConfig.ACTIVE_VISIT_FORWARD_VIEW_DAYS.getValue(inContext);
      if (daysForward >= 0) {
        Calendar now = new GregorianCalendar();
        Calendar maxEta = new GregorianCalendar();
        maxEta.clear();
        maxEta.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
        maxEta.add(Calendar.DATE, (int) daysForward + 1);
        cvdq.addDqPredicate(PredicateFactory.lt(CV_CVD_ETA, maxEta.getTime()));
      }
    }
    return cvdq;
  }

  /**
   * These compound paths run from a carrier visit or a vessel-visit line to attributes of its
   * visit details. Being static finals, they are initialized at class load, before the static
   * helper can run.
   */
  private static final MetafieldId CV_CVD_ETA =
          MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CV_CVD, ArgoField.CVD_E_T_A);

  private static final MetafieldId VVL_VVD_VPHASE =
          MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVLINE_VVD, VesselVisitField.VVD_VISIT_PHASE);

  private static final MetafieldId VVL_VVD_MODE =
          MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVLINE_VVD, VesselVisitField.VVD_CARRIER_MODE);

  private static final MetafieldId VVL_VVD_COMMON =
          MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVLINE_VVD, VesselField.VVD_IS_COMMON_CARRIER);

}
