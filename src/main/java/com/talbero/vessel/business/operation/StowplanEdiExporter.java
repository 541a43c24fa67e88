/*
 * Builds the stowplan EDI extract for one carrier visit named in an EdiExtractDao and writes the
 * result back into that DAO. produceXml makes a FastStowplanExporter from the DAO's header values,
 * filters it by the DAO's saved predicate and gathers its elements under a stowplanTransactions
 * root. When the planned flag is set, a FastStowplanTbdUnitsExporter built with the first
 * exporter's slot details adds its elements to the same root. The primary keys of both are merged
 * and stored in the DAO, along with the document and a default end date.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.business.api.ArgoUtils;
import com.talbero.argo.business.api.IEdiExporter;
import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.argo.business.portal.EdiExtractDao;
import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.query.business.SavedPredicate;
import com.talbero.inventory.business.units.UnitFacilityVisit;

import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.jdom.Element;

/**
 * Edi exporter class to return a XML representing stowplanTransactions
 * used for sending EDI messages.
 */
public class StowplanEdiExporter
        implements IEdiExporter {

    /**
     * The XML document is stored only when the merged keys are non-empty, but the keys are stored
     * every time, even when null; a DAO with no end date gets the current time.
     */
    public void produceXml(EdiExtractDao inOutExtractDao) {
        boolean wantPlans = inOutExtractDao.isPlannedFlagSet();

        FastStowplanExporter fse = getFastStowplanExporter(inOutExtractDao);

        fse = setPredicate(fse, inOutExtractDao);
        Serializable[] primaryKeys = null;
        FastStowplanTbdUnitsExporter fste = null;
        Element xmlDoc = getXmlDoc(fse);
        primaryKeys = fse.getPrimaryKeysOfExportedEntities();

        if (wantPlans) {
            Map slotDetails = fse.getSlotDetails();

            // The TBD units exporter gets the main exporter's slot details but never the saved
            // predicate: its filter is always null.
            fste = getFastStowplanTbdUnitsExporter(inOutExtractDao, slotDetails);
            fste.setPrimaryKeysViaFilter(null);

            Iterator tbdIterator = fste.getElementIterator();

            while (tbdIterator != null && tbdIterator.hasNext()) {
                Element e = (Element) tbdIterator.next();
                // Null elements from the TBD iterator are skipped, and a null iterator adds
                // nothing.
                if (e != null) {
                    xmlDoc.addContent(e);
                }
            }
        }
        // fste is still null here when plans are not wanted, and the helper then returns the main
        // keys unchanged.
        primaryKeys = addTbdUnitsPrimaryKeys(fste, primaryKeys);
        if (primaryKeys != null && primaryKeys.length > 0) {
            inOutExtractDao.setXmlDoc(xmlDoc);
        }
        inOutExtractDao.setPrimaryKeys(primaryKeys);

        Date toDate = inOutExtractDao.getToDate();
        if (toDate == null) {
            inOutExtractDao.setToDate(ArgoUtils.timeNow());
        }
    }

    public Class getExtractorBaseEntityClass() {
        return UnitFacilityVisit.class;
    }

    /**
     * Merges main and TBD keys: main [a, b] with TBD [c] gives [a, b, c]; main null or empty with
     * TBD [c] gives [c]; main [a] with TBD null or empty stays [a]. ArrayUtils.addAll returns a
     * new array of the first array's component type, which lets the result be cast back to
     * Serializable[].
     */
    private Serializable[] addTbdUnitsPrimaryKeys(FastStowplanTbdUnitsExporter inFste, Serializable[] inPrimaryKeys) {
        if (inFste != null) {
            Serializable[] tbdUnitsPrimaryKeys = inFste.getPrimaryKeysOfExportedEntities();
            if (inPrimaryKeys != null && inPrimaryKeys.length > 0) {
                if (tbdUnitsPrimaryKeys != null && tbdUnitsPrimaryKeys.length > 0) {
                    inPrimaryKeys = (Serializable[]) ArrayUtils.addAll(inPrimaryKeys, tbdUnitsPrimaryKeys);
                }
            } else {
                inPrimaryKeys = tbdUnitsPrimaryKeys;
            }
        }

        return inPrimaryKeys;
    }

    private Element getXmlDoc(FastStowplanExporter inFse) {
        // The root is always created, even with no elements; a null iterator leaves it empty.
        Element xmlDoc = new Element("stowplanTransactions", XmlUtil.ARGO_NAMESPACE);
        Iterator elementIterator = inFse.getElementIterator();
        if (elementIterator != null) {
            while (elementIterator.hasNext()) {
                Element e = (Element) elementIterator.next();
                xmlDoc.addContent(e);
            }
        }
        return xmlDoc;
    }

    private FastStowplanExporter getFastStowplanExporter(EdiExtractDao inOutExtractDao) {
        // The carrier visit is loaded by the DAO's cv gkey, and the DAO's planned flag,
        // interchange and batch numbers, recipient and sender fields, filters map and time zone go
        // to the exporter.
        CarrierVisit vesselVisit = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, inOutExtractDao.getCvGkey());
        boolean wantPlans = inOutExtractDao.isPlannedFlagSet();
        String interchangeNbr = inOutExtractDao.getInterchangeNbr();
        String msgReferenceNbr = inOutExtractDao.getBatchNbr();
        String interchangeReceipientName = inOutExtractDao.getInterchangeRecipient();

        String interchangeReceipientId = inOutExtractDao.getInterchangeRecipientId();
        String interchangeReceipientQualifier = inOutExtractDao.getInterchangeRecipientQualifier();
        String interchangeSenderId = inOutExtractDao.getInterchangeSenderId();
        String interchangeSenderQualifier = inOutExtractDao.getInterchangeSenderQualifier();

        return new FastStowplanExporter(vesselVisit, inOutExtractDao.getFiltersMap(), wantPlans, interchangeNbr, msgReferenceNbr, interchangeReceipientName, interchangeReceipientId, interchangeReceipientQualifier, interchangeSenderId, interchangeSenderQualifier, inOutExtractDao.getTimeZone());
    }

    private FastStowplanTbdUnitsExporter getFastStowplanTbdUnitsExporter(EdiExtractDao inOutExtractDao, Map inSlotDetails) {
        // Takes the same visit and header values as the main exporter except the planned flag and
        // batch number, and adds the slot details.
        CarrierVisit vesselVisit = (CarrierVisit) HibernateApi.getInstance().load(CarrierVisit.class, inOutExtractDao.getCvGkey());
        String interchangeNbr = inOutExtractDao.getInterchangeNbr();

        String interchangeReceipientName = inOutExtractDao.getInterchangeRecipient();
        String interchangeReceipientId = inOutExtractDao.getInterchangeRecipientId();
        String interchangeReceipientQualifier = inOutExtractDao.getInterchangeRecipientQualifier();
        String interchangeSenderId = inOutExtractDao.getInterchangeSenderId();
        String interchangeSenderQualifier = inOutExtractDao.getInterchangeSenderQualifier();

        return new FastStowplanTbdUnitsExporter(vesselVisit, inOutExtractDao.getFiltersMap(), interchangeNbr, interchangeReceipientName, interchangeReceipientId, interchangeReceipientQualifier, interchangeSenderId, interchangeSenderQualifier, inOutExtractDao.getTimeZone(), inSlotDetails);
    }

    private FastStowplanExporter setPredicate(FastStowplanExporter inFse, EdiExtractDao inOutExtractDao) {
        SavedPredicate savedPredicate = inOutExtractDao.getSavedPredicate();
        // With no saved predicate the filter is set to null; either way the same exporter instance
        // is returned.
        if (savedPredicate == null) {
            inFse.setPrimaryKeysViaFilter(null);
        } else {
            inFse.setPrimaryKeysViaFilter(savedPredicate.getExecutablePredicate());
        }
        return inFse;
    }
}
