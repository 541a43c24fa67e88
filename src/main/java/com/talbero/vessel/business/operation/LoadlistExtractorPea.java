package com.talbero.vessel.business.operation;

import com.talbero.argo.business.api.EdiExtractor;
import com.talbero.argo.business.atoms.DrayStatusEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.model.Facility;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.SuperContainerAccessor;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.util.StowplanXmlObjectCreator;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;
import java.util.Iterator;

import org.jdom.Element;

/**
 * Extractor for load-list EDI. select gathers the unit facility visit keys for one carrier visit,
 * and extractTransaction is then called once for each key.
 */
public class LoadlistExtractorPea extends BaseSessionPea implements EdiExtractor {

    /**
     * Selects all the UFV's of a vessel visit with the
     * given predicate and stores their primary keys
     * in the ediExtractDao.
     *
     * @param inEdiExtractDao - object that provides interchange level information to ENM and
     *                          also stores extract specific info during the execution.
     * @throws BizViolation if the carrier visit cannot be found
     */
    public void select(EdiExtractDao inEdiExtractDao) throws BizViolation {
        // The carrier visit gkey is supplied by the caller through the DAO.
        Serializable cvGkey = inEdiExtractDao.getCvGkey();

        final CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);
        // A missing visit stops the whole extract with a BizViolation that carries the key, so no
        // keys are stored.
        if (cv == null) {
            throw BizViolation.create(VesselPropertyKeys.INVALID_VESSEL_VOYAGE_KEY, null, cvGkey);
        }

        DomainQuery dq = buildLoadListQuery(cv, inEdiExtractDao.getSavedPredicate());
        // Only primary keys are stored, and each unit facility visit is loaded again later in
        // extractTransaction.
        final Serializable[] ufvGkeys = _hibernateApi.findPrimaryKeysByDomainQuery(dq);
        inEdiExtractDao.setPrimaryKeys(ufvGkeys);

    }

    /**
     * Extracts the stowplan info of the given UFV and stores the resulting xml documents
     * using the EdiExtractDao.
     *
     * @param inEdiExtractDao - object that provides interchange level information to ENM and
     *                          also stores extract specific info during the execution.
     * @param inUfvGkey       - gkey of UnitFacilityVisit that was returned at select time
     * @throws BizViolation
     */
    public void extractTransaction(EdiExtractDao inEdiExtractDao, Serializable inUfvGkey) throws BizViolation {
        // The builder is created lazily on the first transaction and reused for the rest. All
        // stowplans in one interchange therefore go into the same builder.
        if (inEdiExtractDao.getXmlBuilder() == null) {

			StowplanXmlObjectCreator stowplanObject = StowplanXmlObjectCreator.createExtractCreator(inEdiExtractDao.getInterchangeNbr(), inEdiExtractDao.getInterchangeRecipient());
			inEdiExtractDao.setXmlBuilder(stowplanObject);
        }

		StowplanXmlObjectCreator stowplanObject = (StowplanXmlObjectCreator)inEdiExtractDao.getXmlBuilder();
        UnitFacilityVisit ufv = (UnitFacilityVisit) _hibernateApi.load(UnitFacilityVisit.class, inUfvGkey);
        // The unit id and the actual outbound visit id are added as keywords. The outbound visit
        // keyword is skipped when the unit facility visit has no actual outbound visit yet.
        inEdiExtractDao.addKeyword(ufv.getUfvUnit().getUnitId());
        CarrierVisit actualObCv = ufv.getUfvActualObCv();
        if (actualObCv != null) {
            inEdiExtractDao.addKeyword(actualObCv.getCvId());
        }

        SuperContainerAccessor sca = SuperContainerAccessor.createAccessor(ufv);
		// This adds to the shared builder, so the transaction and interchange documents set below
		// hold everything added so far, not just this unit.
		stowplanObject.addStowplan(sca);

		// A new exporter is built on every call, and the carrier visit is loaded again each time.
		FastStowplanExporter fse = getFastStowplanExporter(inEdiExtractDao);
        Element xmlDoc = getXmlDoc(fse);
		inEdiExtractDao.setXmlDoc(xmlDoc);
		inEdiExtractDao.setTransactionXmlDoc(stowplanObject.getTransactionDocument());
		inEdiExtractDao.setInterchangeXmlDoc(stowplanObject.getXmlObject());
    }


    private Element getXmlDoc(FastStowplanExporter inFse) {
        // Wraps the exporter's elements in a single stowplanTransactions root in the Argo
        // namespace.
        Element xmlDoc = new Element("stowplanTransactions", XmlUtil.ARGO_NAMESPACE);
        Iterator elementIterator = inFse.getElementIterator();
        // A null iterator gives an empty root element instead of failing.
        if (elementIterator != null) {
            while (elementIterator.hasNext()) {
                Element e = (Element) elementIterator.next();
                xmlDoc.addContent(e);
            }
        }
        return xmlDoc;
    }

    /**
     * Get an instance of FastStowplanExporter for creating output xml document.
     *
     * @param inOutExtractDao
     */
    private FastStowplanExporter getFastStowplanExporter(EdiExtractDao inOutExtractDao) {

        CarrierVisit vesselVisit = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, inOutExtractDao.getCvGkey());
        boolean wantPlans = inOutExtractDao.isPlannedFlagSet();
        String interchangeNbr = inOutExtractDao.getInterchangeNbr();
        String msgReferenceNbr = inOutExtractDao.getBatchNbr();
		String interchangeReceipientName = inOutExtractDao.getInterchangeRecipient();
		String interchangeReceipientId = inOutExtractDao.getInterchangeRecipientId();
		String interchangeReceipientQualifier = inOutExtractDao.getInterchangeRecipientQualifier();
		String interchangeSenderId = inOutExtractDao.getInterchangeSenderId();
		String interchangeSenderQualifier = inOutExtractDao.getInterchangeSenderQualifier();
        return new FastStowplanExporter(vesselVisit, inOutExtractDao.getFiltersMap(),
                wantPlans, interchangeNbr, msgReferenceNbr, interchangeReceipientName, interchangeReceipientId, interchangeReceipientQualifier, interchangeSenderId, interchangeSenderQualifier, inOutExtractDao.getTimeZone());
    }

    public Class getExtractorBaseEntityClass() {
        return UnitFacilityVisit.class;
    }

	/**
	 * Returns the interchange EDI text unchanged.
	 *
	 * @param inEdiExtractDao    - object that provides interchange level information to ENM and
	 *                           also stores extract specific info during the execution.
	 * @param inEdiText          - the interchange Edi string
	 * @param inAddMlbxReceiverId - Config Receiver Id of one of the listed senders for this mailbox
	 */
	public String addMultipleMailBox(EdiExtractDao inEdiExtractDao, String inEdiText, String inAddMlbxReceiverId) throws BizViolation {
		return inEdiText;
	}

	/**
	 * Selects distinct unit facility visit gkeys at the visit's facility whose category is export,
	 * transship, import or storage. Its dray status must be null, forward or dray-in, and either
	 * the intended or the declared outbound visit must match.
	 */
	private DomainQuery buildLoadListQuery(CarrierVisit inCv, SavedPredicate inSavedPredicate) {
		Facility facility = inCv.getCvFacility();
		Object[] targetCategories = new Object[]{UnitCategoryEnum.EXPORT, UnitCategoryEnum.TRANSSHIP, UnitCategoryEnum.IMPORT, UnitCategoryEnum.STORAGE};
		Object targetDrayStatus[] = new Object[]{DrayStatusEnum.FORWARD, DrayStatusEnum.DRAYIN};

		Disjunction drayStatus = PredicateFactory.disjunction();
		// Null is tested on its own because an IN list does not match null, and units without a
		// dray status would otherwise be dropped.
		drayStatus.add(PredicateFactory.isNull(UnitField.UFV_DRAY_STATUS))
				.add(PredicateFactory.in(UnitField.UFV_DRAY_STATUS, targetDrayStatus));

		Disjunction declaredOrIntendedCv = PredicateFactory.disjunction();
		// The intended and declared outbound visits are ORed, so a unit matching both still
		// appears once thanks to the distinct selection.
		declaredOrIntendedCv.add(PredicateFactory.eq(UnitField.UFV_INTENDED_OB_CV, inCv.getCvGkey()))
				.add(PredicateFactory.eq(UnitField.UFV_DECLARED_OB_CV, inCv.getCvGkey()));

		DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
				.addDqField(UnitField.UFV_GKEY).setDqFieldsDistinct()
				.addDqPredicate(PredicateFactory.in(UnitField.UFV_CATEGORY, targetCategories))
				.addDqPredicate(drayStatus)
				.addDqPredicate(declaredOrIntendedCv)
				.addDqPredicate(PredicateFactory.eq(UnitField.UFV_FACILITY, facility.getFcyGkey()));
		// The user's saved filter only narrows the result further. With no filter, the base
		// criteria apply alone.
		if (inSavedPredicate != null) {
			PredicateIntf predicate = inSavedPredicate.getExecutablePredicate();
			dq.addDqPredicate(predicate);
		}

		return dq;
	}
}
