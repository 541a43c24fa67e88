/*
 * Carries out the EdiExtractor steps for a discharge list keyed on one inbound carrier visit, with
 * an EdiExtractDao carrying all state between calls. select loads the carrier visit named by the
 * dao's key, queries distinct UnitFacilityVisit keys whose actual or declared inbound visit is
 * that one, and stores them in the dao. extractTransaction takes one such key and picks a yard
 * visit of the unit. It then adds that visit's stowplan to an XML builder, which the first call
 * creates and keeps in the dao, and writes the documents and two keywords back to the dao.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.business.api.EdiExtractor;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.framework.business.BaseSessionPea;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.Disjunction;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.BizViolation;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.inventory.business.units.SuperContainerAccessor;
import com.talbero.inventory.business.units.UnitFacilityVisit;
import com.talbero.inventory.business.units.UnitYardVisit;
import com.talbero.inventory.util.StowplanXmlObjectCreator;
import com.talbero.vessel.VesselPropertyKeys;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

/**
 * Discharge List extractor Pea
 */
public class DischargelistExtractorPea extends BaseSessionPea implements EdiExtractor {


    /**
     * Selects the unit facility visits inbound on the carrier visit and stores their keys in the dao.
     *
     * @param inEdiExtractDao
     * @throws BizViolation if the carrier visit cannot be loaded
     */
    @Override

    public void select(EdiExtractDao inEdiExtractDao) throws BizViolation {
        // select needs the dao to already hold this carrier visit key; extractTransaction reads
        // the same key again.
        Serializable cvGkey = inEdiExtractDao.getCvGkey();

        CarrierVisit cv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, cvGkey);
        // A null result from load becomes a BizViolation carrying the key, so no query runs for an
        // unknown visit.
        if (cv == null) {
            throw BizViolation.create(VesselPropertyKeys.INVALID_VESSEL_VOYAGE_KEY, null, cvGkey);
        }

        // The dao's saved predicate may be null; buildDischargeListQuery only adds it when
        // present.
        DomainQuery dq = buildDischargeListQuery(cv, inEdiExtractDao.getSavedPredicate());
        Serializable[] ufvGkeys = _hibernateApi.findPrimaryKeysByDomainQuery(dq);

        inEdiExtractDao.setPrimaryKeys(ufvGkeys);
    }


    /**
     * Adds the stowplan of the given unit facility visit to the XML builder and stores the resulting documents in the dao.
     *
     * @param inEdiExtractDao
     * @param inUfvGkey
     * @throws BizViolation
     */

    @Override
    public void extractTransaction(EdiExtractDao inEdiExtractDao, Serializable inUfvGkey) throws BizViolation {

        // The builder is created on the first call only, from the dao's interchange number and
        // recipient, and kept in the dao so later calls add to the same one.
        if (inEdiExtractDao.getXmlBuilder() == null) {
            StowplanXmlObjectCreator stowplanObject = StowplanXmlObjectCreator.createExtractCreator(
                    inEdiExtractDao.getInterchangeNbr(), inEdiExtractDao.getInterchangeRecipient());
            inEdiExtractDao.setXmlBuilder(stowplanObject);
        }
        StowplanXmlObjectCreator stowplanObject = (StowplanXmlObjectCreator) inEdiExtractDao.getXmlBuilder();
        UnitFacilityVisit ufv = (UnitFacilityVisit) _hibernateApi.load(UnitFacilityVisit.class, inUfvGkey);

        UnitYardVisit uyv;
        // With no thread yard, the first element of the visit's yard visit list is used; with one,
        // the yard visit for that yard is required. Either way a missing yard visit raises a
        // BizFailure naming the unit id and facility, plus the yard in the second case.
        if (ContextHelper.getThreadYard() == null) {// if the session yard context has not been set..
            List uyvs = ufv.getUfvUyvList();
            if (uyvs == null || uyvs.isEmpty()) {
                throw BizFailure.create(InventoryPropertyKeys.UNIT_UFV_HAS_NO_YARD_VISITS,
                        null,
                        ufv.getUfvUnit().getUnitId(),
                        ufv.getUfvFacility());
            }
            Iterator it = uyvs.iterator();
            uyv = (UnitYardVisit) it.next();
        } else {
            uyv = ufv.getUyvForYard(ContextHelper.getThreadYard());
            if (uyv == null) {
                throw BizFailure.create(InventoryPropertyKeys.UNIT_UYV_NOT_FOUND,
                        null,
                        ufv.getUfvUnit().getUnitId(),
                        ufv.getUfvFacility(),
                        ContextHelper.getThreadYard());
            }
        }
        // Each transaction adds two keywords, the unit id first.
        inEdiExtractDao.addKeyword(ufv.getUfvUnit().getUnitId());
        // The second keyword is taken from the inbound carrier visit used for selection.
        CarrierVisit ibCv = (CarrierVisit) _hibernateApi.load(CarrierVisit.class, inEdiExtractDao.getCvGkey());
        inEdiExtractDao.addKeyword(ibCv.getCvId());

        SuperContainerAccessor sca = new SuperContainerAccessor(uyv);
        stowplanObject.addStowplan(sca);
        // Both documents in the dao are overwritten on each call with the builder's current
        // transaction document and XML object.
        inEdiExtractDao.setTransactionXmlDoc(stowplanObject.getTransactionDocument());
        inEdiExtractDao.setInterchangeXmlDoc(stowplanObject.getXmlObject());
    }

    /**
     * This method returns extractor Base Entity class.
     *
     * @return the UnitFacilityVisit class
     */
    @Override
    public Class getExtractorBaseEntityClass() {
        // Matches the entity whose keys select stores and extractTransaction loads.
        return UnitFacilityVisit.class;
    }

    /**
     * Returns the EDI text unchanged.
     *
     * @param inEdiExtractDao
     * @param inEdiText
     * @param inAddMlbxReceiverId
     * @return the given EDI text
     * @throws BizViolation
     */
    @Override
    public String addMultipleMailBox(EdiExtractDao inEdiExtractDao, String inEdiText, String inAddMlbxReceiverId) throws BizViolation {
        return inEdiText;
    }

    /**
     * Builds a query returning UFV_GKEY values over UnitFacilityVisit where the category is one of
     * the four listed and either the actual or the declared inbound carrier visit is the given
     * one. For example, a visit declared on this carrier visit but actually on another still
     * matches, while one whose category is outside the four does not.
     */
    private DomainQuery buildDischargeListQuery(CarrierVisit inCv, SavedPredicate inSavedPredicate) {
        Object[] targetCategories = {UnitCategoryEnum.EXPORT, UnitCategoryEnum.TRANSSHIP, UnitCategoryEnum.IMPORT, UnitCategoryEnum.STORAGE};
        Disjunction declaredOrActualCv = PredicateFactory.disjunction();
        declaredOrActualCv.add(PredicateFactory.eq(UnitField.UFV_ACTUAL_IB_CV, inCv.getCvGkey()))
                .add(PredicateFactory.eq(UnitField.UFV_DECLARED_IB_CV, inCv.getCvGkey()));

        DomainQuery dq = QueryUtils.createDomainQuery("UnitFacilityVisit")
                .addDqField(UnitField.UFV_GKEY)
                .setDqFieldsDistinct()
                .addDqPredicate(PredicateFactory.in(UnitField.UFV_CATEGORY, targetCategories))
                .addDqPredicate(declaredOrActualCv);
        // With no saved predicate the query keeps only the category and carrier visit conditions;
        // otherwise the saved one's executable predicate is added alongside them.
        if (inSavedPredicate != null) {
            PredicateIntf predicate = inSavedPredicate.getExecutablePredicate();
            dq.addDqPredicate(predicate);
        }
        return dq;
    }

}
