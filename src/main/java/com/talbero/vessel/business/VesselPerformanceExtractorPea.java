/*
 * Builds a vessel performance XML message for one carrier visit from its per-crane and per-line
 * statistics. select only decides whether there is anything to send: it looks for crane statistics
 * first, then line statistics, for the visit's details, and stores a single key of zero on the dao
 * when either kind exists, because the statistics are not tied to events. extractTransaction
 * ignores the event key it is given and reloads everything from the dao's carrier visit. It
 * fetches both statistics lists, passes them and the routing point to the dao's
 * PerformanceXmlObjectCreator, and stores the resulting XML on the dao.
 */
package com.talbero.vessel.business;

import com.talbero.argo.business.api.EdiExtractor;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.business.reference.RoutingPoint;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.portal.Ordering;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizViolation;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselCompoundField;
import com.talbero.vessel.business.model.PerformanceXmlObjectCreator;
import com.talbero.vessel.business.schedule.VesselVisitDetails;

import java.io.Serializable;
import java.util.List;

import org.apache.xmlbeans.XmlObject;

/**
 * PEA to extract vessel performance data to XML.
 *
 */
public class VesselPerformanceExtractorPea extends BaseSessionPea implements EdiExtractor {

    /**
     * The select method creates one blank primary key when vessel statistics exist, as vessel statistics is not event based.
     *
     * @throws BizViolation
     */
    public void select(EdiExtractDao ediExtractDao) throws BizViolation {
        Serializable cvGkey = ediExtractDao.getCvGkey();
        CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);
        Serializable cvdGkey = null;
        // When the carrier visit has no details, setPrimaryKeys is never called, so the dao keeps
        // whatever keys it already had.
        if (cv.getCvCvd() != null) {
            cvdGkey = cv.getCvCvd().getCvdGkey();
            DomainQuery cranedq = QueryUtils.createDomainQuery("VesselStatisticsByCrane")
                    .addDqPredicate(PredicateFactory.eq(VesselField.CSTAT_VVD, cvdGkey));

            // The line statistics query runs only when no crane statistics exist, so either kind
            // alone is enough to select the visit.
            boolean statExists = _hibernateApi.existsByDomainQuery(cranedq);
            if (!statExists) {
                DomainQuery linedq = QueryUtils.createDomainQuery("VesselStatisticsByLine")
                        .addDqPredicate(PredicateFactory.eq(VesselField.LSTAT_VVD, cvdGkey));

                statExists = _hibernateApi.existsByDomainQuery(linedq);
            }

            // If neither kind of statistics exists, keys stays null and null is stored on the dao.
            Serializable[] keys = null;
            if (statExists) {
                keys = new Serializable[1];
                // The value of this key carries no data, since extractTransaction never reads its
                // event key argument.
                keys[0] = new Long(0);
            }
            ediExtractDao.setPrimaryKeys(keys);
        }
    }

    /**
     * The extractTransactionMethod creates the xml elements for  a vessel performance message.
     * @throws BizViolation
     */
    public void extractTransaction(EdiExtractDao ediExtractDao, Serializable inEventGkey) throws BizViolation {
        Serializable cvGkey = ediExtractDao.getCvGkey();
        CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);
        VesselVisitDetails vvd = VesselVisitDetails.resolveVvdFromCv(cv);
        Serializable vvdGkey = vvd.getCvdGkey();
        // Crane rows are sorted by crane id and line rows by line id, so the XML lists them in
        // that order.
        DomainQuery cranedq = QueryUtils.createDomainQuery("VesselStatisticsByCrane")
                .addDqPredicate(PredicateFactory.eq(VesselField.CSTAT_VVD, vvdGkey))
                .addDqOrdering(Ordering.asc(VesselCompoundField.CSTAT_CRANE_ID));
        List craneStatsList = _hibernateApi.findEntitiesByDomainQuery(cranedq);
        DomainQuery linedq = QueryUtils.createDomainQuery("VesselStatisticsByLine")
                .addDqPredicate(PredicateFactory.eq(VesselField.LSTAT_VVD, vvdGkey))
                .addDqOrdering(Ordering.asc(VesselCompoundField.LSTAT_LINE_BIZU_ID));
        List lineStatsList = _hibernateApi.findEntitiesByDomainQuery(linedq);
        RoutingPoint rp = (RoutingPoint) _hibernateApi.load(RoutingPoint.class, (Serializable) vvd.getVvdRoutingPoint());
        // The builder is created only on the first call for a dao; later calls with the same dao
        // add their details to the same builder.
        if (ediExtractDao.getXmlBuilder() == null) {
            ediExtractDao.setXmlBuilder(new PerformanceXmlObjectCreator(ediExtractDao));
        }
        PerformanceXmlObjectCreator performanceObject = (PerformanceXmlObjectCreator) ediExtractDao.getXmlBuilder();
        performanceObject.addPerformanceDetails(vvd, rp, craneStatsList, lineStatsList);
        XmlObject xml = performanceObject.getXmlObject();
        // The same XmlObject serves as both the transaction document and the interchange document.
        ediExtractDao.setTransactionXmlDoc(xml);
        ediExtractDao.setInterchangeXmlDoc(xml);
    }

    /**
     * Returns the xml base entity class.
     */
    @SuppressWarnings("unchecked")
    public Class getExtractorBaseEntityClass() {
        return CarrierVisit.class;
    }

    /**
     * Returns the EDI text unchanged; no mail boxes are added for vessel performance.
     *
     * @throws BizViolation
     */
    public String addMultipleMailBox(EdiExtractDao inEdiExtractDao, String inEdiText, String inAddMlbxReceiverId) throws BizViolation {
        // The receiver id is not used, and the text is returned as it came in.
        return inEdiText;
    }
}
