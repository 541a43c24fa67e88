package com.talbero.vessel.business.schedule;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoField;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ContextHelper;
import com.talbero.argo.EdiHazard;
import com.talbero.argo.LoadlistTransactionDocument;
import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.Guardian;
import com.talbero.argo.business.api.VesselVisitFinder;
import com.talbero.argo.business.atoms.BizRoleEnum;
import com.talbero.argo.business.atoms.CarrierVisitPhaseEnum;
import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.argo.business.atoms.EdiActionCodeEnum;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Complex;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.reference.CarrierItinerary;
import com.talbero.argo.business.reference.CarrierService;
import com.talbero.argo.business.reference.Commodity;
import com.talbero.argo.business.reference.Container;
import com.talbero.argo.business.reference.EquipType;
import com.talbero.argo.business.reference.LineOperator;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.argo.business.reference.ScopedBizUnit;
import com.talbero.argo.business.vessel.IVesselVisitDetails;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.portal.query.OuterQueryMetafieldId;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.internationalization.IMessageTranslatorProvider;
import com.talbero.framework.presentation.internationalization.MessageTranslator;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollectorUtils;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.imdg.ImdgClass;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;
import com.talbero.vessel.business.atoms.VesselTypeEnum;
import com.talbero.vessel.business.operation.LineLoadList;
import com.talbero.vessel.business.operation.Vessel;
import com.talbero.vessel.business.operation.VesselClass;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class VesselVisitFinderPea implements VesselVisitFinder {
    /**
     * Returns false, so callers treat this finder as a working implementation rather than a
     * placeholder.
     */
    public boolean isDummyImplementation() {
        return false;
    }


    /**
     * For inbound stow plan processing: find vessel visit for Inbound pol voyage, service and vessel in given Port.
     * Use port to disambiguate (if needed) between like-named service/voyages at different facilities/ports.
     *
     * @param inComplex
     * @param inIdConvention
     * @param inId
     * @param inInboundVoyage
     * @param inPoint                null if no check of CarrierVisit associated routing point is desired.
     * @param inLineOperator
     * @return
     * @throws BizViolation
     */
    @Override
    public CarrierVisit findVesselVisitForInboundStow(Complex inComplex, String inIdConvention, String inId,
                                                      String inInboundVoyage, RoutingPoint inPoint,
                                                      LineOperator inLineOperator)
            throws BizViolation {

        // Matches on the inbound voyage (true) with no facility filter and no phase list. The
        // query therefore keeps every phase except CANCELED, and an unknown vessel encoding
        // already throws inside findVvdList.
        List vvdList = findVvdList(inIdConvention, inId, inComplex, null,
                inInboundVoyage, true, inLineOperator, null);
        CarrierVisit foundCv = null;
        VesselVisitDetails vvd = null;
        // An empty or null result falls through to the CAN_NOT_RESOLVE_VISIT violation in the else
        // branch, so this method never returns null.
        if (vvdList != null && (!vvdList.isEmpty())) {
            if (inPoint != null) {
                // Walks the matches in ETA order and keeps the first one whose facility's routing
                // point equals inPoint. For example, matches at facilities on points X (earlier
                // ETA) and Y (later ETA) with inPoint Y give the later visit, even though it is
                // not first in the list.
                for (Object o : vvdList) {
                    vvd = (VesselVisitDetails) o;
                    Facility fcy = vvd.getCvdCv().getCvFacility();
                    RoutingPoint point = fcy.getFcyRoutingPoint();
                    if (point.equals(inPoint)) {
                        foundCv = vvd.getCvdCv();
                        break;
                    }
                }
                // The voyage matched but none of its facilities sits on the requested port, which
                // is reported the same way as no match at all.
                if (foundCv == null) {
                    throw BizViolation.create(VesselPropertyKeys.VVFINDER_CAN_NOT_RESOLVE_VISIT,
                            null, inIdConvention, inId, inInboundVoyage);
                }
            } else {
                // take first and hope it's right one
                vvd = (VesselVisitDetails) vvdList.get(0);
                foundCv = vvd.getCvdCv();
            }
            // The phase check runs on whichever details object the branch above chose. A visit
            // already DEPARTED, for instance, is rejected, and its phase description is translated
            // into English for the message.
            CarrierVisitPhaseEnum phase = vvd.getVvdVisitPhase();
            CarrierVisitPhaseEnum[] allowedPhases =
                    {CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND,
                            CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};
            if (!ArgoUtils.isInSet(phase, allowedPhases)) {
                throw BizViolation.create(VesselPropertyKeys.VVFINDER_BAD_PHASE_FOR_STOWPLAN_IMPORT,
                        null, foundCv.getCvId(), getMessageTranslator().getMessage(phase.getDescriptionPropertyKey()));
            }
            return foundCv;
        } else {
            throw BizViolation.create(VesselPropertyKeys.VVFINDER_CAN_NOT_RESOLVE_VISIT,
                    null, inIdConvention, inId, inInboundVoyage);
        }
    }

    /**
     * For Loadlist/Releaselist processing
     *
     * @param inComplex
     * @param inFacility
     * @param inIdConvention
     * @param inId
     * @param inVoyage
     * @param inIsForImportUnit true if we will be passing an import unit, false if export
     * @return
     * @throws BizViolation
     */
    public CarrierVisit findVesselVisitForReleaseEdi(Complex inComplex, Facility inFacility,
                                                     String inIdConvention, String inId,
                                                     String inVoyage, boolean inIsForImportUnit,
                                                     LineOperator inLineOp,
                                                     boolean inIncludeLineOp)
            throws BizViolation {

        // Starts as null, which lets findVvdList apply its default phase filter; it is set to a
        // list only for export units.
        CarrierVisit foundCv = null;
        CarrierVisitPhaseEnum[] allowedPhases = null;
        // Export units are limited to the four phases before departure. For import units
        // allowedPhases stays null, so findVvdList excludes only CANCELED visits.
        if (!inIsForImportUnit) {
            allowedPhases =
                    new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND,
                            CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};
        } // else, allow all the phases

        // inIsForImportUnit doubles as the inbound flag. Import units are matched on the inbound
        // voyage and exports on the outbound one. Without an operator the voyage is read from the
        // details; with one it is read from that operator's VesselVisitLine when inIncludeLineOp
        // is true.
        List vvdList = findVvdList(inIdConvention, inId, inComplex, inFacility,
                inVoyage, inIsForImportUnit, inLineOp, allowedPhases, inIncludeLineOp);
        if (vvdList != null && (!vvdList.isEmpty())) {
            // More than one match is an error only when a voyage was given. Without a voyage,
            // several visits of the same vessel are expected and the earliest ETA is taken.
            if (vvdList.size() > 1 && inVoyage != null) {
                //multiple matching vessel visits found
                throw BizViolation.create(VesselPropertyKeys.MULTIPLE_VV_FOUND,
                        (Throwable) null, null, null, new Object[]{inIdConvention, inId, inVoyage, inFacility});
            }
            VesselVisitDetails vvd = (VesselVisitDetails) vvdList.get(0);
            foundCv = vvd.getCvdCv();
        }
        // No match gives null rather than a violation, but an unknown vessel encoding still throws
        // inside findVvdList.
        return foundCv;
    }


    /**
     * Delegates to Vessel.findVesselByEncoding so the vessel lookup is available through the
     * finder interface.
     */
    public Guardian findVesselByEncoding(String inVesselId, String inVesselIdConvention) {
        return Vessel.findVesselByEncoding(inVesselId, inVesselIdConvention);
    }

    public CarrierVisit findVesselVisitForReleaseEdi(Complex inComplex,
                                                     String inVesselName)
            throws BizViolation {
        CarrierVisit foundCv = null;
        // Matches by vessel name only: no facility, no voyage and no operator. With the default
        // phase filter, only CANCELED visits are dropped by the query.
        List vvdList = findVvdList("VESNAME", inVesselName, inComplex, null, null, false, null, null);
        // Only the earliest-ETA match is inspected. If it is DEPARTED or COMPLETE the method
        // returns null, even when a later visit of the same vessel is still active.
        if (vvdList != null && (vvdList.size() >= 1)) {
            VesselVisitDetails vvd = (VesselVisitDetails) vvdList.get(0);
            boolean stateIsBad = CarrierVisitPhaseEnum.CANCELED.equals(vvd.getVvdVisitPhase())
                    || CarrierVisitPhaseEnum.DEPARTED.equals(vvd.getVvdVisitPhase())
                    || CarrierVisitPhaseEnum.COMPLETE.equals(vvd.getVvdVisitPhase());
            if (!stateIsBad) {
                foundCv = vvd.getCvdCv();
            }
        }
        return foundCv;
    }

    //-----------------------------------------------------------------------
    private List findVvdList(String inIdConvention, String inId,
                             Complex inComplex, Facility inFacility,
                             String inVoyage, boolean inIsInbound,
                             LineOperator inOperator, Object[] inAllowedPhases)
            throws BizViolation {

        // First link of the default chain: inIncludeLineOp becomes true, then inExcludeClosed
        // false, then inValidateVisit true. Callers of this short form therefore get operator
        // filtering in the line subquery, CANCELED-only exclusion when no phases are given, and a
        // violation for an unknown vessel.
        return findVvdList(inIdConvention, inId, inComplex, inFacility,
                inVoyage, inIsInbound, inOperator, inAllowedPhases, true);
    }


    /**
     * Sets inExcludeClosed to false, so without an explicit phase list only CANCELED visits are
     * removed, and CLOSED and ARCHIVED ones stay in the result.
     */
    private List findVvdList(String inIdConvention, String inId,
                             Complex inComplex, Facility inFacility,
                             String inVoyage, boolean inIsInbound,
                             LineOperator inOperator, Object[] inAllowedPhases,
                             boolean inIncludeLineOp)
            throws BizViolation {

        return findVvdList(inIdConvention, inId, inComplex, inFacility,
                inVoyage, inIsInbound, inOperator, inAllowedPhases, inIncludeLineOp,
                false);
    }


    /**
     * Sets inValidateVisit to true, so an unknown vessel encoding throws
     * VESSEL__ENCODING_NOT_FOUND instead of returning null.
     */
    private List findVvdList(String inIdConvention, String inId,
                             Complex inComplex, Facility inFacility,
                             String inVoyage, boolean inIsInbound,
                             LineOperator inOperator, Object[] inAllowedPhases,
                             boolean inIncludeLineOp, boolean inExcludeClosed)
            throws BizViolation {

        return findVvdList(inIdConvention, inId, inComplex, inFacility,
                inVoyage, inIsInbound, inOperator, inAllowedPhases, inIncludeLineOp,
                inExcludeClosed, true);
    }


    /**
     * Builds and runs the visit query. The result is a list of VesselVisitDetails sorted by
     * ascending ETA. It is null only when the vessel encoding is unknown and inValidateVisit is
     * false. Filters are added in this order: complex always, then facility if given, then
     * identity by visit id, customs visit id or vessel gkey depending on inIdConvention, then
     * phase, then voyage (and operator) on the details or through a correlated VesselVisitLine
     * subquery.
     */
    private List findVvdList(String inIdConvention, String inId,
                             Complex inComplex, Facility inFacility,
                             String inVoyage, boolean inIsInbound,
                             LineOperator inOperator, Object[] inAllowedPhases,
                             boolean inIncludeLineOp, boolean inExcludeClosed,
                             boolean inValidateVisit)
            throws BizViolation {

        // VISITREF is compared ignoring case, while CUSTOMSVISITREF in the next branch must match
        // exactly. Any other convention string is handed to Vessel.findVesselByEncoding.
        boolean isVisitRef = "VISITREF".equalsIgnoreCase(inIdConvention);

        //VESSELID, LLOYDSID, CALLSIGN, VESNAME
        if (inComplex == null) {
            // A missing complex is reported as BizFailure, not as a BizViolation like the lookup
            // failures below.
            throw BizFailure.create("inComplex can not be null");
        }
        DomainQuery dq =
                QueryUtils.createDomainQuery("VesselVisitDetails")
                        .addDqPredicate(PredicateFactory.eq(VVD_COMPLEX, inComplex.getCpxGkey())
                        );
        // Without a facility the search covers every facility of the complex. That is why callers
        // passing a null facility check routing points or uniqueness themselves.
        if (inFacility != null) {
            dq.addDqPredicate(PredicateFactory.eq(VVD_FACILITY, inFacility.getFcyGkey()));
        }
        if (isVisitRef) {
            dq.addDqPredicate(PredicateFactory.eq(VVD_CV_ID, inId));
        } else if ("CUSTOMSVISITREF".equals(inIdConvention)) {
            dq.addDqPredicate(PredicateFactory.eq(VVD_CV_CUSTOMS_ID, inId));
        } else { // inIdConvention is a Vessel thing
            // With convention VESNAME, for example, inId is the vessel name. The details are then
            // filtered on that vessel's gkey, so every visit of the vessel in the complex is a
            // candidate.
            Vessel vessel = Vessel.findVesselByEncoding(inId, inIdConvention);
            if (vessel == null) {
                if (inValidateVisit) {
                    throw BizViolation.create(VesselPropertyKeys.VESSEL__ENCODING_NOT_FOUND,
                            null, inIdConvention, inId);
                }
                return null;
            }
            dq.addDqPredicate(PredicateFactory.eq(VesselField.VVD_VESSEL, vessel.getVesGkey()));
        }

        // earliest ETA first
        dq.addDqOrdering(Ordering.asc(ArgoField.CVD_E_T_A));

        // Exactly one of three phase filters applies. An explicit list wins, and passing every
        // enum value admits CANCELED too. Otherwise inExcludeClosed drops CANCELED, CLOSED and
        // ARCHIVED. Otherwise only CANCELED is dropped.
        if (inAllowedPhases != null) {
            dq.addDqPredicate(PredicateFactory.in(VVD_CV_VISIT_PHASE, inAllowedPhases));
        } else if (inExcludeClosed) {
            CarrierVisitPhaseEnum[] excludedPhases = null;
            excludedPhases =
                    new CarrierVisitPhaseEnum[]{CarrierVisitPhaseEnum.CANCELED,
                            CarrierVisitPhaseEnum.CLOSED, CarrierVisitPhaseEnum.ARCHIVED};

            dq.addDqPredicate(PredicateFactory.not((PredicateFactory.in(VVD_CV_VISIT_PHASE, excludedPhases))));
        } else {
            dq.addDqPredicate(PredicateFactory.ne(VVD_CV_VISIT_PHASE, CarrierVisitPhaseEnum.CANCELED));
        }

        // Without an operator the voyage is compared with the details' own inbound or outbound
        // voyage number. Here it is applied even for VISITREF, unlike the operator branch below.
        if (inOperator == null) {

            //we are not guaranteed that vessels are uniquely identified by voyage (which defines ob-visits)
            if (inVoyage != null) {
                if (inIsInbound) {
                    dq.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_IB_VYG_NBR, inVoyage));
                } else {
                    dq.addDqPredicate(PredicateFactory.eq(VesselVisitField.VVD_OB_VYG_NBR, inVoyage));
                }
            }

            return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
        } else {

            //we need to make sure there is a VesselVisitLine for this operator
            DomainQuery subQuery =
                    QueryUtils.createDomainQuery("VesselVisitLine")
                            .addDqPredicate(
                                    PredicateFactory.eqProperty(VesselField.VVLINE_VVD,
                                            OuterQueryMetafieldId.valueOf(ArgoField.CVD_GKEY)));
            //we are not guaranteed that vessels are uniquely identified by voyage (which defines ob-visits)
            if (inVoyage != null && (!isVisitRef)) {

                // With an operator, the voyage is compared with the VesselVisitLine's own voyage
                // numbers. It is skipped for VISITREF, where the visit id alone picks the visit.
                if (inIsInbound) {
                    subQuery.addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_IN_VOY_NBR, inVoyage));
                } else {
                    subQuery.addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_OUT_VOY_NBR, inVoyage));
                }

            }
            // When inIncludeLineOp is false the operator itself is not checked. The subquery then
            // only requires that some VesselVisitLine of the visit exists, with the voyage if one
            // applies.
            if (inIncludeLineOp) {
                subQuery.addDqPredicate(
                        PredicateFactory.eq(VesselVisitField.VVLINE_BIZU, inOperator.getBzuGkey()));
            }

            // The subquery is tied to the outer details through CVD_GKEY. A details row is kept if
            // at least one matching line row exists, and several matching lines still yield that
            // details row once.
            dq.addDqPredicate(PredicateFactory.subQueryExists(subQuery));

            return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);

        }
    }

    /**
     * Attaches a VesselVisitLine for the given operator to the visit's details. The cast requires
     * the visit's details to be VesselVisitDetails.
     */
    public void addVesselVisitPartnerLine(CarrierVisit inCv, LineOperator inLine) {
        VesselVisitDetails vvdDetails = (VesselVisitDetails) inCv.getCvCvd();
        VesselVisitLine vvLine = VesselVisitLine.createVesselVisitLine(vvdDetails, inLine);
        vvLine.setVvlineInVoyNbr("inTest");
        vvLine.setVvlineOutVoyNbr("outTest");
    }

    /**
     * Finds or creates each piece of a vessel visit in dependency order: class, line, itinerary,
     * service, vessel, visit, details. Any exception is logged and turned into a null return, so
     * callers must check for null.
     */
    @Override
    public CarrierVisit createTestVesselVisit(Facility inFacility,
                                              String inVesselClassId, String inServiceId, String inVesselOwnerId,
                                              String inCvId, String inVesId, String inVesName,
                                              String inLloyds, String inCallsign,
                                              String inIbVyg, String inObVyg,
                                              Date inETA) {
        try {
            VesselClass vesClass = VesselClass.findVesselClassById(inVesselClassId);
            if (vesClass == null) {
                // An unknown class id creates a cellular class, passing the same id as both of the
                // first two arguments.
                vesClass = VesselClass.createVesselClass(inVesselClassId, inVesselClassId, VesselTypeEnum.CELL);
            }
            LineOperator line = LineOperator.findOrCreateLineOperator(inVesselOwnerId);
            CarrierService service = CarrierService.findCarrierService(inServiceId);
            CarrierItinerary itinerary = CarrierItinerary.findCarrierItinerary(inServiceId);

            if (itinerary == null) { // at least put out a placeholder for now.

                // The itinerary is created, with an empty point list under the service id, before
                // the service because createCarrierService takes it as an argument.
                itinerary = CarrierItinerary.createCarrierItinerary(inServiceId, new ArrayList());
            }

            if (service == null) {
                service = CarrierService.createCarrierService(inServiceId, inServiceId, LocTypeEnum.VESSEL, itinerary);
            }

            // The vessel is looked up by vessel id only. An existing vessel keeps its Lloyds id,
            // call sign, name and class, even if the arguments differ.
            Vessel vessel = Vessel.findVesselById(inVesId);
            if (vessel == null) {
                vessel = Vessel.createVessel(inVesId, inLloyds, inCallsign, inVesName, vesClass, line, StowageSchemeEnum.ISO);
            }
            // The visit is found or created by facility and visit id. Its operator is overwritten
            // on every call.
            CarrierVisit cv = CarrierVisit.findOrCreateVesselVisit(inFacility, inCvId);

            cv.setFieldValue(ArgoField.CV_OPERATOR, line);

            // Details are created only for a visit that has none. A repeat call for an existing
            // visit changes only the service and leaves vessel, voyages and ETA as they were.
            if (cv.getCvCvd() == null) {
                VesselVisitDetails vvd = VesselVisitDetails.createVesselVisitDetails(cv,
                        service, itinerary, vessel, inIbVyg, inObVyg,
                        "1", DataSourceEnum.TESTING);
                vvd.setCvdETA(inETA);
                vvd.setVvdBizu(line);
            } else {
                cv.getCvCvd().setFieldValue(ArgoField.CVD_SERVICE, service);
            }
            return cv;
        } catch (Exception e) {
            LOGGER.error("createTestVesselVisit: had exception: " + e);
            return null;
        }
    }


    /**
     * Return list of Line Operators (Line OP) where a VesselVisitLine (VV Line)
     * has been added for the given CarrierVisit, except:
     * <p/>
     * IF the given CarrierVisit is one of the designated "Common Carrier" rotations, where Line OP is
     * not significant, then return a list of all known Line OPs.
     * <p/>
     * IF The given CarrierVisit is not a VESSEL, then return an empty list.
     * <p/>
     * IF The given CarrierVisit is a VESSEL but no VV Line has been added for it, return an empty list.
     *
     * @param inCarrierVisit
     * @return not null
     */
    public List getSharedLineList(CarrierVisit inCarrierVisit) {

        // A non-vessel visit yields no query and therefore an empty list, so the result is never
        // null.
        DomainQuery dq = getDomainQueryForSharedVvLineList(inCarrierVisit);
        if (dq == null) {
            return new ArrayList();
        }

        // Runs either the all-lines or the shared-lines query. The ScopedBizUnit rows come back
        // sorted by id.
        return HibernateApi.getInstance().findEntitiesByDomainQuery(dq);
    }

    /**
     * Given cvGkey for a CarrierVisit, put into the response the DomainQuery for the list of Line Operators
     * (Line OP) where a VesselVisitLine (VV Line) has been added for the given CarrierVisit, or for all known
     * Line OPs IF the given CarrierVisit is one of the designated "Common Carrier" rotations.
     *
     * @param inRequest
     * @param inResponse
     */
    public void getDomainQueryForSharedVvLineList(BizRequest inRequest,
                                                  BizResponse inResponse) {
        // The visit gkey comes in as the CV_GKEY parameter of the FinderQuery, and the cast below
        // requires it to be a Long.
        FinderQuery fq = (FinderQuery) inRequest.getDataQuery();
        Serializable cvGkey = fq.getQueryParameter(ArgoField.CV_GKEY.getFieldId());
        CarrierVisit cv = CarrierVisit.loadByGkey((Long) cvGkey);
        // If the visit is not found, the response is left without a result and the problem is only
        // logged.
        if (cv == null) {
            LOGGER.error("invGetDomainQueryForSharedVvLineList: no CarrierVisit found");
            return;
        }

        // This may be null for a non-vessel visit; the null is then stored in the value object
        // unchanged.
        DomainQuery dq = getDomainQueryForSharedVvLineList(cv);

        // The query is wrapped in a ValueObject so the caller can read it back under
        // VV_LINE_LIST_DQ.
        ValueObject vao = new ValueObject("ScopedBizUnit");

        vao.setFieldValue(ArgoBizMetafield.VV_LINE_LIST_DQ, dq);

        inResponse.setResult(vao);
    }


    /**
     * fill dq with query to get apt list of either "all lines", IF approprate, or simple list
     * of operators as specified in the VesselVisitLine.
     *
     * @param inCarrierVisit
     * @return
     */

    private DomainQuery getDomainQueryForSharedVvLineList(CarrierVisit inCarrierVisit) {
        DomainQuery dq = null;
        // resolveVvdFromCv gives null when the carrier mode is not VESSEL; that case is logged and
        // returns a null query.
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(inCarrierVisit);
        if (vvd == null) {
            LOGGER.error("invGetDomainQueryForSharedVvLineList: carrier mode is not VESSEL <" +
                    inCarrierVisit.getCvCarrierMode() + ">");
            return dq;
        }
        // Common-carrier visits list every line operator. Other visits list only the operators
        // attached through their VesselVisitLines.
        if (vvd.isCommonCarrier()) {
            dq = getDomainQueryForAllLines();
        } else {
            dq = getDomainQueryForSharedVvLines(vvd);
        }
        return dq;
    }

    private DomainQuery getDomainQueryForAllLines() {
        // Selects all business units whose role is LINEOP, fetching only the id and sorting by it.
        return QueryUtils.createDomainQuery("ScopedBizUnit")
                .addDqPredicate(PredicateFactory.eq(ArgoRefField.BZU_ROLE, BizRoleEnum.LINEOP))
                .addDqField(ArgoRefField.BZU_ID)
                .addDqOrdering(Ordering.asc(ArgoRefField.BZU_ID));
    }

    private DomainQuery getDomainQueryForSharedVvLines(VesselVisitDetails inVvd) {
        // Copies the operator gkey of each VesselVisitLine into an array sized to the set. For
        // example, lines for operators with gkeys 7 and 9 give the filter IN (7, 9); a visit with
        // no lines gives an empty array.
        Set vvlineSet = inVvd.getVvdVvlineSet();
        Object[] lineGkeys = new Object[vvlineSet.size()];
        int i = 0;
        Iterator itr = vvlineSet.iterator();
        while (itr.hasNext()) {
            VesselVisitLine vvline = (VesselVisitLine) itr.next();
            lineGkeys[i++] = vvline.getVvlineBizu().getBzuGkey();
        }
        return QueryUtils.createDomainQuery("ScopedBizUnit")
                .addDqPredicate(PredicateFactory.in(ArgoRefField.BZU_GKEY, lineGkeys))
                .addDqField(ArgoRefField.BZU_ID)
                .addDqOrdering(Ordering.asc(ArgoRefField.BZU_ID));
    }

    /**
     * Builds a CarrierVisit query, ids only and sorted, for the active visits of the thread's
     * complex. Active here means not CANCELED, DEPARTED, CLOSED or ARCHIVED. The details are read
     * first, then their visit gkeys feed an IN filter.
     */
    public void getDomainQueryForActiveVesselVisits(BizRequest inRequest, BizResponse inResponse) {

        //query for active vessel visits
        List vvdList = HibernateApi.getInstance().findEntitiesByDomainQuery(
                createActiveVesselVisitsDq().addDqPredicate(
                        PredicateFactory.eq(VesselVisitField.VVD_COMPLEX,
                                ContextHelper.getThreadComplex().getCpxGkey())));


        //convert to a list of Cv keys
        List cvList = new ArrayList();
        for (Iterator itr = vvdList.iterator(); itr.hasNext(); ) {
            VesselVisitDetails vvd = (VesselVisitDetails) itr.next();
            // Details without a carrier visit are skipped, so they cannot put a null gkey into the
            // IN list.
            if (vvd.getCvdCv() != null) {
                cvList.add(vvd.getCvdCv().getCvGkey());
            }
        }

        //now query for carrier visits
        if (!cvList.isEmpty()) {
            // Reached only when at least one active visit exists. Otherwise the response gets no
            // result at all, rather than a query with an empty IN list.
            DomainQuery dq = QueryUtils.createDomainQuery("CarrierVisit")
                    .addDqField(ArgoField.CV_ID)
                    .addDqPredicate(PredicateFactory.in(ArgoField.CV_GKEY,
                            cvList.toArray()))
                    .addDqOrdering(Ordering.asc(ArgoField.CV_ID));
            ValueObject vao = new ValueObject("CarrierVisit");
            // The same VV_LINE_LIST_DQ key carries this carrier-visit query as well as the
            // line-list query.
            vao.setFieldValue(ArgoBizMetafield.VV_LINE_LIST_DQ, dq);
            inResponse.setResult(vao);
        }
    }


    public CarrierVisit findVesselVisitForOutboundStow(Complex inComplex, String inIdConvention,
                                                       String inId, String inOutboundVoyage)
            throws BizViolation {
        // Matches on the outbound voyage (false) across all facilities of the complex, with no
        // operator and the default phase filter.
        List vvdList = findVvdList(inIdConvention, inId, inComplex, null,
                inOutboundVoyage, false, null, null);
        if (vvdList != null && (!vvdList.isEmpty())) {
            // For example, the same vessel and outbound voyage at two facilities of the complex
            // gives two rows and a NONUNIQUE violation, since no port is available to choose
            // between them.
            if (vvdList.size() > 1) {
                //more than one result for the outbound voyage
                throw BizViolation.create(VesselPropertyKeys.VVFINDER_NONUNIQUE_RESULT_FOR_STOWPLAN,
                        null, inIdConvention, inId, inOutboundVoyage);
            }
            VesselVisitDetails vvd = (VesselVisitDetails) vvdList.get(0);
            return vvd.getCvdCv();
        } else {
            throw BizViolation.create(VesselPropertyKeys.VVFINDER_CAN_NOT_RESOLVE_OB_VISIT,
                    null, inIdConvention, inId, inOutboundVoyage);
        }
    }


    public CarrierVisit createPreliminaryVesselVisitDetails(Facility inFacility,
                                                            String inIdConvention, String inVslId,
                                                            String inIbVoyNbr, String inObVoyNbr)
            throws BizViolation {

        // A null facility is a caller error, reported with IllegalArgumentException and not with a
        // BizViolation.
        if (inFacility == null) {
            throw new IllegalArgumentException("null Facility");
        }

        Vessel vessel = null;
        // Visit-reference conventions carry no vessel encoding. The vessel stays null, and the
        // method throws VESSEL__ENCODING_NOT_FOUND for them.
        if (!"VISITREF".equals(inIdConvention) && !"CUSTOMSVISITREF".equals(inIdConvention)) {
            vessel = Vessel.findVesselByEncoding(inVslId, inIdConvention);
        }
        if (vessel == null) {
            throw BizViolation.create(VesselPropertyKeys.VESSEL__ENCODING_NOT_FOUND,
                    null, inIdConvention, inVslId);
        }

        // visit id is the vessel id followed by the inbound voyage, cut to 15 characters
        String visitId = vessel.getVesId() + StringUtils.trimToEmpty(inIbVoyNbr);
        // For example, vessel id "ABCDEFGHIJ" and voyage " 12345678 " (trimmed to "12345678") give
        // an 18-character id, cut to "ABCDEFGHIJ12345". A null voyage adds nothing, leaving just
        // the vessel id.
        if (visitId.length() > 15) {
            visitId = visitId.substring(0, 15);
        }

        // Finds or creates the details under that visit id with both voyage numbers. Repeated
        // calls with the same id and facility reuse the same visit.
        VesselVisitDetails vvDetails =
                VesselVisitDetails.findOrCreateVesselVisitDetails(inFacility, visitId, vessel,
                        null, null, inIbVoyNbr, inObVoyNbr, "1");
        return vvDetails.getCvdCv();
    }


    public CarrierVisit findUniqueVesselVisitForEdi(Complex inComplex, Facility inFacility,
                                                    String inIdConvention, String inVslId, String inVygNbr, LineOperator inOperator,
                                                    boolean inIsInbound, boolean inIncludeLineOp)
            throws BizViolation {

        // Sets inExcludeClosed to false, so without a phase list only CANCELED visits are dropped
        // from the candidates.
        return findUniqueVesselVisitForEdi(inComplex, inFacility, inIdConvention, inVslId, inVygNbr,
                inOperator, inIsInbound, inIncludeLineOp, false);
    }


    public CarrierVisit findUniqueVesselVisitForEdi(Complex inComplex, Facility inFacility,
                                                    String inIdConvention, String inVslId, String inVygNbr, LineOperator inOperator,
                                                    boolean inIsInbound, boolean inIncludeLineOp, boolean inExcludeClosed)
            throws BizViolation {

        // Sets inValidatevisit to true, so an unknown vessel encoding throws instead of returning
        // null.
        return findUniqueVesselVisitForEdi(inComplex, inFacility, inIdConvention, inVslId, inVygNbr,
                inOperator, inIsInbound, inIncludeLineOp, inExcludeClosed, true);
    }


    /**
     * Returns null when nothing matches, or when the encoding is unknown and validation is off.
     * Unlike findVesselVisitForReleaseEdi, several matches are an error even when no voyage was
     * given.
     */
    public CarrierVisit findUniqueVesselVisitForEdi(Complex inComplex, Facility inFacility,
                                                    String inIdConvention, String inVslId, String inVygNbr, LineOperator inOperator,
                                                    boolean inIsInbound, boolean inIncludeLineOp, boolean inExcludeClosed, boolean inValidatevisit)
            throws BizViolation {

        CarrierVisit cv = null;
        List vvdList = findVvdList(inIdConvention, inVslId, inComplex, inFacility, inVygNbr,
                inIsInbound, inOperator, null, inIncludeLineOp, inExcludeClosed, inValidatevisit);
        if (vvdList != null && (!vvdList.isEmpty())) {
            if (vvdList.size() > 1) {
                //multiple matching vessel visits found
                throw BizViolation.create(VesselPropertyKeys.MULTIPLE_VV_FOUND,
                        (Throwable) null, null, null, new Object[]{inIdConvention, inVslId, inVygNbr, inFacility});
            }
            VesselVisitDetails vvd = (VesselVisitDetails) vvdList.get(0);
            cv = vvd.getCvdCv();
            // Only inbound lookups check the phase. Outbound matches are returned in any phase the
            // query admitted, CLOSED included unless inExcludeClosed was set.
            if (inIsInbound) {
                CarrierVisitPhaseEnum phase = vvd.getVvdVisitPhase();
                CarrierVisitPhaseEnum[] allowedPhases =
                        {CarrierVisitPhaseEnum.CREATED, CarrierVisitPhaseEnum.INBOUND,
                                CarrierVisitPhaseEnum.ARRIVED, CarrierVisitPhaseEnum.WORKING};
                if (!ArgoUtils.isInSet(phase, allowedPhases)) {
                    throw BizViolation.create(VesselPropertyKeys.VVFINDER_BAD_PHASE_FOR_STOWPLAN_IMPORT,
                            null, cv.getCvId(), getMessageTranslator().getMessage(phase.getDescriptionPropertyKey()));
                }
            }
        }
        return cv;
    }


    /**
     * Find the unique vessel visit in any phase for a given inIdConvention, inVslId, voyage and inOperator,
     * ignoring canceled visits when more than one is found.
     */

    public CarrierVisit findUniqueVesselVisitAllPhasesForEdi(Complex inComplex, Facility inFacility,
                                                             String inIdConvention, String inVslId, String inVygNbr, LineOperator inOperator,
                                                             boolean inIsInbound)
            throws BizViolation {

        CarrierVisit cv = null;

        // Passing every phase value makes the phase filter admit all phases, CANCELED included.
        // Cancellation is therefore handled in the code below rather than in the query.
        List<VesselVisitDetails> vvdList = findVvdList(inIdConvention, inVslId, inComplex, inFacility, inVygNbr,
                inIsInbound, inOperator, CarrierVisitPhaseEnum.getEnumList().toArray());
        if (vvdList != null && (!vvdList.isEmpty())) {
            // With several matches, CANCELED ones are dropped. One CANCELED and one WORKING give
            // the WORKING visit; two CANCELED give NO_VALID_VESSEL_VISIT_FOUND; two non-canceled
            // give MULTIPLE_VV_FOUND.
            if (vvdList.size() > 1) {
                ArrayList<VesselVisitDetails> activeVvdList = new ArrayList<>();
                for (VesselVisitDetails vvd : vvdList) {
                    CarrierVisitPhaseEnum phase = vvd.getVvdVisitPhase();
                    if (CarrierVisitPhaseEnum.CANCELED != phase) {
                        activeVvdList.add(vvd);
                    }
                }

                if (activeVvdList.isEmpty()) {
                    // all matching visits are canceled
                    throw BizViolation.create(VesselPropertyKeys.NO_VALID_VESSEL_VISIT_FOUND,
                            (Throwable) null, null, null, new Object[]{inIdConvention, inVslId, inVygNbr, inFacility});
                }

                if (activeVvdList.size() > 1) {
                    //multiple matching vessel visits found
                    throw BizViolation.create(VesselPropertyKeys.MULTIPLE_VV_FOUND,
                            (Throwable) null, null, null, new Object[]{inIdConvention, inVslId, inVygNbr, inFacility});
                }

                VesselVisitDetails vvd = activeVvdList.get(0);
                cv = vvd.getCvdCv();
            } else {
                // A single match goes through validatePhaseForVesselVisit, which throws if that
                // visit is CANCELED.
                VesselVisitDetails vvd = vvdList.get(0);
                cv = validatePhaseForVesselVisit(vvd);
            }
        }
        return cv;
    }

    /**
     * Runs the same all-phase query but settles ambiguity by preference instead of failing. First
     * choice is the earliest-ETA visit that is not CLOSED, CANCELED or ARCHIVED; next is the
     * CLOSED visit with the latest ATD; otherwise a violation. Returns null when nothing matches
     * at all.
     */
    public CarrierVisit findUniqueInboundVesselVisitForEdi(Complex inComplex, Facility inFacility,
                                                           String inIdConvention, String inVslId, String inVygNbr,
                                                           LineOperator inOperator, boolean inIsInbound)
            throws BizViolation {
        List<VesselVisitDetails> vvdList = findVvdList(inIdConvention, inVslId, inComplex, inFacility, inVygNbr,
                inIsInbound, inOperator, CarrierVisitPhaseEnum.getEnumList().toArray());
        if (vvdList != null && (!vvdList.isEmpty())) {
            if (vvdList.size() > 1) {
                TreeMap<Date, CarrierVisit> closedVvds = new TreeMap<>();
                // The loop returns at the first live visit in ETA order, so one live visit beats
                // any number of closed ones, whatever their departure times.
                for (VesselVisitDetails vvd : vvdList) {
                    CarrierVisitPhaseEnum phase = vvd.getVvdVisitPhase();
                    if (CarrierVisitPhaseEnum.CLOSED == phase) {
                        // CLOSED visits are keyed by actual departure time; two with the same ATD
                        // keep the later one in the list.
                        closedVvds.put(vvd.getCvdCv().getCvATD(), vvd.getCvdCv());
                    } else if (CarrierVisitPhaseEnum.CANCELED != phase &&
                            CarrierVisitPhaseEnum.ARCHIVED != phase) {
                        return vvd.getCvdCv();
                    }
                }

                if (!closedVvds.isEmpty()) {
                    // lastEntry is the latest departure. For example, closed visits that departed
                    // on day 3 and day 8 give the day-8 visit. With a single entry, first and last
                    // are the same visit.
                    if (closedVvds.size() > 1) {
                        return closedVvds.lastEntry().getValue();
                    } else {
                        return closedVvds.firstEntry().getValue();
                    }
                }

                // all matching visits are canceled or archived
                throw BizViolation.create(VesselPropertyKeys.NO_VALID_VESSEL_VISIT_FOUND,
                        (Throwable) null, null, null, new Object[]{inIdConvention, inVslId, inVygNbr, inFacility});
            } else {
                // A single match is returned in whatever phase it has, CANCELED and ARCHIVED
                // included.
                return vvdList.get(0).getCvdCv();
            }
        }
        return null;
    }

    /**
     * Validate the Vessel visit Phase to check if its a valid one or not
     * if not throw BizViolation
     */

    public CarrierVisit validatePhaseForVesselVisit(VesselVisitDetails inVesselVisitDetails)
            throws BizViolation {
        // Only CANCELED is rejected, with the translated phase name in the message; every other
        // phase returns the visit unchanged.
        CarrierVisit cv = inVesselVisitDetails.getCvdCv();
        CarrierVisitPhaseEnum phase = inVesselVisitDetails.getVvdVisitPhase();
        //a CANCELED vessel visit is rejected with a BizViolation
        CarrierVisitPhaseEnum[] disallowedPhases = {CarrierVisitPhaseEnum.CANCELED};
        if (ArgoUtils.isInSet(phase, disallowedPhases)) {
            throw BizViolation.create(VesselPropertyKeys.VVFINDER_BAD_PHASE,
                    null, cv.getCvId(), getMessageTranslator().getMessage(phase.getDescriptionPropertyKey()));
        }
        return cv;
    }


    /**
     * Finds carrier visit by inId and inVygNbr. If there is more than one visit with the same inId and inVygNbr
     * it returns a list of CarrierVisits with the Ids and Voy numbers.
     *
     * @param inComplex
     * @param inFacility
     * @param inIdConvention
     * @param inVslId
     * @param inVygNbr
     * @param inOperator
     * @param inIsInbound
     * @return
     */
    public List<CarrierVisit> findVesselVisitByIdAndVoyage(Complex inComplex, Facility inFacility,
                                                           String inIdConvention, String inVslId, String inVygNbr,
                                                           LineOperator inOperator, boolean inIsInbound)
            throws BizViolation {
        // Collects the carrier visit of every match in ETA order and returns an empty list when
        // nothing matches. Voyage and operator filtering work as in findVvdList.
        List<CarrierVisit> cvList = new ArrayList<CarrierVisit>();
        List vvdList = findVvdList(inIdConvention, inVslId, inComplex, inFacility, inVygNbr,
                inIsInbound, inOperator, null);
        if (vvdList != null) {
            for (Object obj : vvdList) {
                VesselVisitDetails vvd = (VesselVisitDetails) obj;
                cvList.add(vvd.getCvdCv());
            }
        }
        return cvList;
    }

    /**
     * Count the load list discrepancies for the given vessel visit and unit id
     *
     * @param inCvGkey
     * @param inCtrId
     * @return
     */
    public int loadListDiscrepancyExistsforVesselVisit(Serializable inCvGkey, String inCtrId) {
        // Counts discrepancy rows for the visit gkey and unit id; 0 means none exist.
        DomainQuery dq = QueryUtils.createDomainQuery("LoadListDiscrepancy")
                .addDqPredicate(PredicateFactory.eq(VesselVisitField.LOADDISC_VESSEL_VISIT, inCvGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.LOADDISC_UNIT_ID, inCtrId));
        return HibernateApi.getInstance().findCountByDomainQuery(dq);
    }

    public CarrierVisit findOutboundVesselVisit(Complex inComplex, String inIdConvention,
                                                String inVslId, String inObVoyNbr, LineOperator inOperator,
                                                RoutingPoint inPol)
            throws BizViolation {
        CarrierVisit cv = null;
        // Matches on the outbound voyage (false) across all facilities of the complex. When an
        // operator is given, the voyage is checked on that operator's VesselVisitLine.
        List vvdList = findVvdList(inIdConvention, inVslId, inComplex, null,
                inObVoyNbr, false, inOperator, null);
        if (vvdList != null && (!vvdList.isEmpty())) {
            // As in the inbound stow lookup, the first match in ETA order whose facility sits on
            // inPol is chosen. If none does, CAN_NOT_RESOLVE_OB_PORT_VISIT names the port.
            if (inPol != null) {
                for (Object o : vvdList) {
                    VesselVisitDetails vvd = (VesselVisitDetails) o;
                    Facility fcy = vvd.getCvdCv().getCvFacility();
                    RoutingPoint point = fcy.getFcyRoutingPoint();
                    if (point.equals(inPol)) {
                        cv = vvd.getCvdCv();
                        break;
                    }
                }
                if (cv == null) {
                    throw BizViolation.create(VesselPropertyKeys.VVFINDER_CAN_NOT_RESOLVE_OB_PORT_VISIT,
                            (Throwable) null, null, null, new Object[]{inIdConvention, inVslId, inObVoyNbr, inPol});
                }
            } else {
                // take first and hope it's right one
                VesselVisitDetails vvd = (VesselVisitDetails) vvdList.get(0);
                cv = vvd.getCvdCv();
            }
            // If the chosen details carry no carrier visit, a preliminary visit is found or
            // created at the first active facility of inPol. With no inPol that call throws
            // PRELIMINARY_VISIT_NO_PORT_NO_FACILITY.
            if (cv == null) {
                cv = createPreliminaryVesselVisit(inComplex, inIdConvention,
                        inVslId, inObVoyNbr, inPol, null, null, false);
            }
            return cv;
        } else {
            throw BizViolation.create(VesselPropertyKeys.VVFINDER_CAN_NOT_RESOLVE_OB_VISIT,
                    null, inIdConvention, inVslId, inObVoyNbr);
        }
    }

    /**
     * Find or create a Vessel Visit for the given vessel and voyage at the given facility, or else at the
     * first active facility of the given port.
     *
     * @param inComplex
     * @param inIdConvention
     * @param inVslId
     * @param inVoyNbr
     * @param inPort
     * @param inFacility
     * @param inVesName
     * @param inCreateVessel
     * @return
     * @throws BizViolation
     */
    public CarrierVisit createPreliminaryVesselVisit(Complex inComplex, String inIdConvention, String inVslId,
                                                     String inVoyNbr, RoutingPoint inPort, Facility inFacility,
                                                     String inVesName, boolean inCreateVessel)
            throws BizViolation {

        Vessel vessel = null;
        // For VISITREF and CUSTOMSVISITREF no encoding lookup is made, so the vessel can only come
        // from the create step below.
        if (!"VISITREF".equals(inIdConvention) && !"CUSTOMSVISITREF".equals(inIdConvention)) {
            vessel = Vessel.findVesselByEncoding(inVslId, inIdConvention);
        }
        if (vessel == null) {
            // With inCreateVessel, a missing vessel is found or created with an unknown class and
            // line. For visit-reference conventions this creates a vessel from the reference
            // string itself.
            if (inCreateVessel) {
                vessel = findOrCreateVessel(inVslId, inIdConvention, inVesName);
            }
            if (vessel == null) {
                throw BizViolation.create(VesselPropertyKeys.VESSEL__ENCODING_NOT_FOUND,
                        null, inIdConvention, inVslId);
            }
        }

        //Determine the facility to use
        Facility facility = null;
        // A given facility takes precedence, and inPort is then not consulted at all.
        if (inFacility != null) {
            facility = inFacility;
        } else {
            if (inPort == null) {
                throw BizViolation.create(VesselPropertyKeys.PRELIMINARY_VISIT_NO_PORT_NO_FACILITY, null);
            }

            //we will use the first facility assigned for this port
            List facilities = Facility.findAllActiveFacilitiesByRoutingPoint(inPort, inComplex, null);
            // A port with no active facility in the complex cannot host the visit, which is
            // reported as NO_FCY_FOR_PORT.
            if (facilities.isEmpty()) {
                throw BizViolation.create(VesselPropertyKeys.NO_FCY_FOR_PORT, null, inPort.getPointId());
            }

            // The order comes from findAllActiveFacilitiesByRoutingPoint. With several facilities
            // the first is used, and a warning naming the port and the chosen facility is appended
            // to the message collector, so processing continues.
            if (facilities.size() == 1) {
                facility = (Facility) facilities.get(0);
            } else {
                //use the first one
                facility = (Facility) facilities.get(0);
                MessageCollectorUtils.appendMessage(MessageLevel.WARNING, VesselPropertyKeys.MULTIPLE_FCY_FOR_PORT,
                        inPort.getPointId(), facility.getFcyId());
            }
        }

        // visit id is the vessel id followed by the voyage
        String visitId = vessel.getVesId() + StringUtils.trimToEmpty(inVoyNbr);
        // Unlike createPreliminaryVesselVisitDetails, this id is not cut to 15 characters; for
        // example, "ABC" and voyage "12E" give "ABC12E". Find-or-create lets repeated calls reuse
        // the same visit.
        return CarrierVisit.findOrCreateVesselVisit(facility, visitId);
    }


    private Vessel findOrCreateVessel(String inVesId, String inVesConvention, String inVesName) {
        // With neither id nor name nothing can be created; the caller then throws
        // VESSEL__ENCODING_NOT_FOUND.
        if (inVesId == null && inVesName == null) {
            return null;
        }

        String vesLloydsId = null;
        String vesCalSign = null;
        if (inVesName == null) {
            // The name defaults to the full id before it is shortened below.
            inVesName = inVesId;
        }
        // Only the CALLSIGN convention keeps the full id as the call sign; other conventions leave
        // it null.
        if ("CALLSIGN".equals(inVesConvention)) {
            vesCalSign = inVesId;
        }
        // The id is cut to 8 characters and used as both vessel id and Lloyds id. For example,
        // "ABCDEFGHIJ" under CALLSIGN with no name gives id and Lloyds "ABCDEFGH", and call sign
        // and name "ABCDEFGHIJ".
        if (inVesId != null && inVesId.length() > 8) {
            inVesId = inVesId.substring(0, 8);
        }
        vesLloydsId = inVesId;
        VesselClass unknownClass = VesselClass.findOrCreateUnknownVesselClass();
        LineOperator unknownLine = LineOperator.getUnknownLineOperator();

        return Vessel.findOrCreateVessel(inVesId, vesLloydsId, vesCalSign, inVesName, unknownClass, unknownLine,
                StowageSchemeEnum.UNKNOWN);
    }

    public boolean isLineAllowed(CarrierVisit inVesselVisit, ScopedBizUnit inLine) {
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(inVesselVisit);
        // A visit with no vessel details, such as a non-vessel carrier, is a BizFailure rather
        // than a plain false.
        if (vvd == null) {
            throw BizFailure.create("null inVesselVisit");
        }
        return vvd.isLineAllowed(inLine);

    }


    //==============================================================================
    //
    // Find the first vessel visit of the given line, in an active phase and ordered by ETD,
    // that calls at the given final Pod and is not past cut-off.
    //
    //==============================================================================

    @Override
    public CarrierVisit findVesselVisitByLineAndFinalPod(RoutingPoint inFinalPod, ScopedBizUnit inLine, boolean inIsHazardous, boolean inIsReefer) {

        // Only visits in one of these four phases before departure are considered.
        CarrierVisitPhaseEnum[] validPhases =
                {
                        CarrierVisitPhaseEnum.CREATED,
                        CarrierVisitPhaseEnum.INBOUND,
                        CarrierVisitPhaseEnum.ARRIVED,
                        CarrierVisitPhaseEnum.WORKING
                };

        // Queries VesselVisitLine rows for this line operator and fetches only the details gkey.
        // Ordering by the details' ETD, earliest first, makes the later scan prefer the earliest
        // departure.
        DomainQuery dq =
                QueryUtils.createDomainQuery("VesselVisitLine")
                        .addDqField(VVLINE_VVD_GKEY)
                        .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_BIZU, inLine.getBzuGkey()))
                        .addDqPredicate(PredicateFactory.in(VVLINE_VISIT_PHASE, validPhases))
                        .addDqOrdering(Ordering.asc(VVLINE_ETD));

        // findValuesByDomainQuery returns rows of values, not entities, so the details are loaded
        // one by one in findVesselVisitByFinalPod.
        QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);

        return findVesselVisitByFinalPod(inFinalPod, inLine, inIsHazardous, inIsReefer, result);
    }

    @Override

    public CarrierVisit findVesselVisitByLineFinalPodAndService(RoutingPoint inFinalPod, ScopedBizUnit inLine, CarrierService inCarrierService, boolean inIsHazardous, boolean inIsReefer) {

        CarrierVisitPhaseEnum[] validPhases =
                {
                        CarrierVisitPhaseEnum.CREATED,
                        CarrierVisitPhaseEnum.INBOUND,
                        CarrierVisitPhaseEnum.ARRIVED,
                        CarrierVisitPhaseEnum.WORKING
                };

        // Same query as findVesselVisitByLineAndFinalPod, narrowed to visits whose details carry
        // the given carrier service.
        DomainQuery dq =
                QueryUtils.createDomainQuery("VesselVisitLine")
                        .addDqField(VVLINE_VVD_GKEY)
                        .addDqPredicate(PredicateFactory.eq(VesselField.VVLINE_BIZU, inLine.getBzuGkey()))
                        .addDqPredicate(PredicateFactory.in(VVLINE_VISIT_PHASE, validPhases))
                        .addDqPredicate(PredicateFactory.eq(VVLINE_SERVICE, inCarrierService.getSrvcGkey()))
                        .addDqOrdering(Ordering.asc(VVLINE_ETD));

        QueryResult result = HibernateApi.getInstance().findValuesByDomainQuery(dq);

        return findVesselVisitByFinalPod(inFinalPod, inLine, inIsHazardous, inIsReefer, result);
    }


    /**
     * Loads each details row in ETD order and returns the first visit whose itinerary includes
     * inFinalPod and which is not past cut-off for this line and cargo type. For example, A
     * without the port, then B with it but past cut-off, then C with it and open, gives C. Null
     * when none qualifies.
     */
    private CarrierVisit findVesselVisitByFinalPod(RoutingPoint inFinalPod, ScopedBizUnit inLine,
                                                   boolean inIsHazardous, boolean inIsReefer, QueryResult inVvdResult) {

        int rowCount = inVvdResult.getTotalResultCount();
        CarrierVisit bestMatchedCv = null;
        for (int i = 0; i < rowCount; i++) {
            Serializable gkey = (Serializable) inVvdResult.getValue(i, VVLINE_VVD_GKEY);
            VesselVisitDetails vvd = (VesselVisitDetails) HibernateApi.getInstance().load(VesselVisitDetails.class, gkey);
            if (vvd.getCvdCv().isPointInItinerary(inFinalPod)) {
                if (!vvd.isPastCutOff(inLine, inIsHazardous, inIsReefer)) {
                    bestMatchedCv = vvd.getCvdCv();
                    break;
                }
            }
        }
        return bestMatchedCv;
    }

    public void createLineLoadListFromTransaction(LoadlistTransactionDocument.LoadlistTransaction inLdlt,
                                                  CarrierVisit inVesselVisit) throws BizViolation {

        // If a row for this container and visit already exists, the transaction is ignored and
        // nothing is updated.
        LineLoadList ll = LineLoadList.findLindLoadListByCtrIdAndCv(inLdlt.getContainerId(), inVesselVisit);

        if (ll == null) {


            FieldChanges fieldChanges = new FieldChanges();

            fieldChanges.setFieldChange(VesselField.LINELL_CTR_ID, inLdlt.getContainerId());

            // Every row created here carries SENDER_ID, the same constant as in
            // createLineLoadListWithNullValues.
            fieldChanges.setFieldChange(VesselField.LINELL_SENDER_ID, SENDER_ID);

            fieldChanges.setFieldChange(VesselField.LINELL_CTR_CATEGORY, inLdlt.getCategory());

            // Optional parts of the transaction are copied only when present; absent ones leave
            // their fields out of the FieldChanges.
            if (inLdlt.getEdiCommodity() != null) {
                fieldChanges.setFieldChange(VesselField.LINELL_COMMODITY,
                        Commodity.findCommodity(inLdlt.getEdiCommodity().getCommodityCode()));
            }

            if (inLdlt.getContainerOperator() != null) {
                fieldChanges.setFieldChange(VesselField.LINELL_CTR_OPERATOR,
                        ScopedBizUnit.findEquipmentOperator(inLdlt.getContainerOperator().getOperator()));
            }

            fieldChanges.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, inLdlt.getFreightKind());

            if (inLdlt.getGrossWeight() != null) {
                fieldChanges.setFieldChange(VesselField.LINELL_CTR_GROSS_WEIGHT_KG, inLdlt.getGrossWeight().getWtValue());
            }

            fieldChanges.setFieldChange(VesselField.LINELL_CTR_EQUIP_TYPE, EquipType.findEquipType(inLdlt.getContainerType()));

            if (inLdlt.getOogDimensions() != null) {
                fieldChanges.setFieldChange(VesselField.LINELL_OOG_BACK_CM, inLdlt.getOogDimensions().getBack());
                fieldChanges.setFieldChange(VesselField.LINELL_OOG_FRONT_CM, inLdlt.getOogDimensions().getFront());
                fieldChanges.setFieldChange(VesselField.LINELL_OOG_LEFT_CM, inLdlt.getOogDimensions().getLeft());
                fieldChanges.setFieldChange(VesselField.LINELL_OOG_RIGHT_CM, inLdlt.getOogDimensions().getRight());
                fieldChanges.setFieldChange(VesselField.LINELL_OOG_TOP_CM, inLdlt.getOogDimensions().getTop());
            }

            fieldChanges.setFieldChange(VesselField.LINELL_ORDER_NBR, inLdlt.getOrderNbr());

            // Discharge port 1 of the export routing becomes the POD, and the outbound visit's
            // load port becomes the POL. Both are resolved from the port id through
            // resolveRoutingPointFromUnLoc.
            if (inLdlt.getExportRouting() != null && inLdlt.getExportRouting().getDischargePort1() != null) {
                fieldChanges.setFieldChange(VesselField.LINELL_P_O_D, RoutingPoint.resolveRoutingPointFromUnLoc(inLdlt.getExportRouting().getDischargePort1().getPortId()));
            }

            if (inLdlt.getEdiOutboundVesselVisit() != null && inLdlt.getEdiOutboundVesselVisit().getLoadPort() != null) {
                fieldChanges.setFieldChange(VesselField.LINELL_P_O_L, RoutingPoint.resolveRoutingPointFromUnLoc(inLdlt.getEdiOutboundVesselVisit().getLoadPort().getPortId()));
            }
            // A temperature is set only when a non-empty preferred temperature is present.
            if (inLdlt.getTemperature() != null && inLdlt.getTemperature().getPreferredTemperature() != null && !inLdlt.getTemperature().getPreferredTemperature().isEmpty()) {
                fieldChanges.setFieldChange(VesselField.LINELL_TEMP_REQUIRED_C, inLdlt.getTemperature().getPreferredTemperature());
            }

            // Rows from a transaction always take action code O, unlike
            // createLineLoadListWithNullValues, which switches to U for known containers.
            fieldChanges.setFieldChange(VesselField.LINELL_ACTION_CODE, EdiActionCodeEnum.O);

            fieldChanges.setFieldChange(VesselField.LINELL_VESSEL_VISIT, inVesselVisit);
            fieldChanges.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
            // Hazards can only be attached after the row exists. They are converted by postHazards
            // and set only when the list is non-empty.
            LineLoadList lineLoadList = LineLoadList.findorCreateLineLoadList(fieldChanges);

            if (!inLdlt.getEdiHazardList().isEmpty()) {
                lineLoadList.updateLllHazards(postHazards(inLdlt.getEdiHazardList()));
            }
        }
    }


    public void createLineLoadListWithNullValues(final String inContainerId,
                                                 final CarrierVisit inVesselVisit) throws BizViolation {

        LineLoadList lineLoadList = LineLoadList.findLindLoadListByCtrIdAndCv(inContainerId, inVesselVisit);

        //If the line loadlist table already has an entry for the container then
        //it will not persist a new record.
        if (lineLoadList == null) {

            final FieldChanges fieldChanges = new FieldChanges();
            // Starts as O and becomes U below when the container is already known.
            EdiActionCodeEnum ediActionCodeEnum = EdiActionCodeEnum.O;

            final Container container = Container.findContainer(inContainerId);

            fieldChanges.setFieldChange(VesselField.LINELL_CTR_ID, inContainerId);

            fieldChanges.setFieldChange(VesselField.LINELL_SENDER_ID, SENDER_ID);

            fieldChanges.setFieldChange(VesselField.LINELL_CTR_CATEGORY, "");

            fieldChanges.setFieldChange(VesselField.LINELL_COMMODITY, null);

            fieldChanges.setFieldChange(VesselField.LINELL_CTR_OPERATOR, null);

            fieldChanges.setFieldChange(VesselField.LINELL_CTR_FREIGHT_KIND, "LCL");

            //If the container is already in the system, the gross weight is set to its tare weight
            //and the entry is marked as an update
            if (container != null) {
                // For a known container, the gross weight is taken from its equipment type's tare
                // weight.
                fieldChanges.setFieldChange(VesselField.LINELL_CTR_GROSS_WEIGHT_KG, container.getEqEquipType().getTareWeightKg());
                ediActionCodeEnum = EdiActionCodeEnum.U;
            }

            //Reset the verified gross weight
            fieldChanges.setFieldChange(VesselField.LINELL_CTR_WT_KG_VERFIED_GROSS, 0.0);

            //Reset the signatory which advised VGM for the container, when the container is acting as if it is a NEW Container
            fieldChanges.setFieldChange(VesselField.LINELL_VGM_ENTITY, "");

            fieldChanges.setFieldChange(VesselField.LINELL_CTR_EQUIP_TYPE, "");

            //Reset the out-of-gauge dimensions to 0, as for a new entry in the line loadlist table.
            fieldChanges.setFieldChange(VesselField.LINELL_OOG_BACK_CM, 0);
            fieldChanges.setFieldChange(VesselField.LINELL_OOG_FRONT_CM, 0);
            fieldChanges.setFieldChange(VesselField.LINELL_OOG_LEFT_CM, 0);
            fieldChanges.setFieldChange(VesselField.LINELL_OOG_RIGHT_CM, 0);
            fieldChanges.setFieldChange(VesselField.LINELL_OOG_TOP_CM, 0);

            fieldChanges.setFieldChange(VesselField.LINELL_P_O_D, null);

            fieldChanges.setFieldChange(VesselField.LINELL_P_O_L, null);

            //If the container is already in the system and is a reefer, a zero required temperature is set
            if (container != null && !container.getEqEquipType().getEqtypRfrType().getKey().equalsIgnoreCase("NON_RFR")) {
                fieldChanges.setFieldChange(VesselField.LINELL_TEMP_REQUIRED_C, "0");
            }

            fieldChanges.setFieldChange(VesselField.LINELL_ACTION_CODE, ediActionCodeEnum);

            fieldChanges.setFieldChange(VesselField.LINELL_VESSEL_VISIT, inVesselVisit);
            fieldChanges.setFieldChange(VesselField.LINELL_COMPLEX, ContextHelper.getThreadComplex());
            // The row is created directly rather than found or created, because its absence was
            // checked above.
            LineLoadList.createLineLoadList(fieldChanges);
        }
    }


    public void deleteLoadListUnitByEDI(final Serializable inCvGkey) {
        // Each row returned for the visit gkey is deleted separately through HibernateApi.delete;
        // no match means nothing is deleted.
        final List<LineLoadList> lineLoadLists = LineLoadList.findLoadListUnitWithSenderId(inCvGkey);
        for (final LineLoadList lineLoadList : lineLoadLists) {
            HibernateApi.getInstance().delete(lineLoadList);
        }
    }

    @Override
    public List<IVesselVisitDetails> findVesselVisitsByVehicleName(Complex inComplex,
                                                                   String inVesselName,
                                                                   CarrierVisitPhaseEnum[] inAllowedPhases)
            throws BizViolation {
        // Name-only search with no facility, voyage or operator. A null phase array drops only
        // CANCELED visits, and an unknown vessel name throws VESSEL__ENCODING_NOT_FOUND.
        List results = this.findVvdList("VESNAME", inVesselName, inComplex, null, null, false, null, inAllowedPhases);
        return results;
    }

    protected ValueObject[] postHazards(List<EdiHazard> inEdiHazards) throws BizViolation {
        ValueObject[] hazValueObjects = new ValueObject[0];
        hazValueObjects = new ValueObject[inEdiHazards.size()];
        // Builds one value object per hazard, in the same order as the EDI list.
        for (int haziCount = 0; haziCount < inEdiHazards.size(); haziCount++) {
            hazValueObjects[haziCount] = ediHazard2ValueObject(inEdiHazards.get(haziCount));
        }
        return hazValueObjects;
    }

    @Nullable
    protected ValueObject ediHazard2ValueObject(EdiHazard inEdiHazard) {
        // Only fields with usable input are set: limited quantity and marine pollutants when they
        // are Booleans, and the IMDG class when getEnum resolves it. Fields left out are absent,
        // not false.
        ValueObject hazItem = new ValueObject("HazardItem");
        Object limitedQty = inEdiHazard.getLimitedQty();
        if (limitedQty instanceof Boolean) {
            hazItem.setFieldValue(InventoryField.HZRDI_LTD_QTY, limitedQty);
        }
        String imdgId = inEdiHazard.getImdgClass();
        ImdgClass imdgClass = ImdgClass.getEnum(imdgId);
        if (imdgClass != null) {
            hazItem.setFieldValue(InventoryField.HZRDI_IMDG_CLASS, imdgClass);
        }
        if (inEdiHazard.getMarinePollutants() instanceof Boolean) {
            hazItem.setFieldValue(InventoryField.HZRDI_MARINE_POLLUTANTS, inEdiHazard.getMarinePollutants());
        }

        return hazItem;
    }

    private MessageTranslator getMessageTranslator() {
        // The provider bean is looked up on every call and the translator is always for
        // Locale.ENGLISH, so violation messages carry English phase names.
        IMessageTranslatorProvider translatorProvider = (IMessageTranslatorProvider) PortalApplicationContext.getBean("messageTranslatorProvider");
        return translatorProvider.getMessageTranslator(Locale.ENGLISH);
    }

    /**
     * Path from details to visit to facility, used by findVvdList's facility filter.
     */
    private static MetafieldId VVD_FACILITY =
            MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_FACILITY);

    // a new query on each call, as adding predicates changes the query
    private static DomainQuery createActiveVesselVisitsDq() {
        // Combines four not-equal predicates and fetches only the visit gkey, which is all
        // getDomainQueryForActiveVesselVisits reads.
        return QueryUtils.createDomainQuery("VesselVisitDetails")
                .addDqPredicate(PredicateFactory.ne(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.CANCELED))
                .addDqPredicate(PredicateFactory.ne(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.DEPARTED))
                .addDqPredicate(PredicateFactory.ne(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.CLOSED))
                .addDqPredicate(PredicateFactory.ne(VesselVisitField.VVD_VISIT_PHASE, CarrierVisitPhaseEnum.ARCHIVED))
                .addDqField(VesselVisitField.VVD_CV_GKEY);
    }


    /**
     * These compound ids let a query on VesselVisitDetails filter on fields of the linked
     * CarrierVisit: complex and phase here, and id and customs id below.
     */
    private static MetafieldId VVD_COMPLEX = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_COMPLEX);
    private static MetafieldId VVD_CV_VISIT_PHASE =
            MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_VISIT_PHASE);
    /**
     * The VVLINE_ ids reach from a VesselVisitLine into its details. The line-and-final-port
     * finders use them to filter on phase and service, fetch the gkey and sort by ETD.
     */
    private static final MetafieldId VVLINE_VISIT_PHASE =
            MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVLINE_VVD, VesselVisitField.VVD_VISIT_PHASE);
    private static final MetafieldId VVLINE_VVD_GKEY =
            MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVLINE_VVD, ArgoField.CVD_GKEY);
    private static final MetafieldId VVLINE_ETD =
            MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVLINE_VVD, ArgoField.CVD_E_T_D);
    private static final MetafieldId VVLINE_SERVICE =
            MetafieldIdFactory.getCompoundMetafieldId(VesselField.VVLINE_VVD, ArgoField.CVD_SERVICE);

    /**
     * Used by findVvdList for the VISITREF and CUSTOMSVISITREF conventions.
     */
    private static MetafieldId VVD_CV_ID = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_ID);
    private static MetafieldId VVD_CV_CUSTOMS_ID = MetafieldIdFactory.getCompoundMetafieldId(ArgoField.CVD_CV, ArgoField.CV_CUSTOMS_ID);

    private static final Logger LOGGER = Logger.getLogger(VesselVisitFinderPea.class);

    /**
     * Sender id written on every LineLoadList row this class creates.
     */
    private static final String SENDER_ID = "LOADPOSTER";

}
