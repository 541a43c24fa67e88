/*
 * Turns cell-section bins into "cell-section" XML elements. The inherited exporter builds each
 * element from a query row. This class widens that query with the tier table index and writes
 * naming, geometry, row-pairing and index attributes from the row. Once the base element exists,
 * createOneEntityElement loads the bin again by the row's gkey. Through setLcgValues it then adds
 * lcg-20, lcg-40 and lcg-45 from the single ACTIVE ShipBinCntrLengthDetails record owned by that
 * bin.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.business.snx.AbstractCtrSectionExporter;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.BinField;
import com.talbero.spatial.BlockField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.operation.ShipBinCntrLengthDetails;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * Exports cell sections together with their center of gravity (LCG) values.
 */
@SuppressWarnings({"unused"})
public class SnxCellSectionExporter extends AbstractCtrSectionExporter implements ISnxCellSectionBase {

    protected String getBinElementName() {
        // Tag used for every exported section element; the stack exporter uses "cell-stack"
        // instead.
        return "cell-section";
    }

    protected String getBinEntityName() {
        // Entity name handed to the base exporter for its query.
        return "CellSection";
    }

    /* (non-Javadoc)
    * @see com.talbero.argo.business.snx.AbstractCtrSectionExporter#addBinSubClassFieldsToDq(com.talbero.framework.portal.query.DomainQuery)
    */
    @Override
    protected void addBinSubClassFieldsToDq(DomainQuery inDomainQuery) {
        // The parent's query fields come first. The compound tier index is then added because
        // appendBinAttributes reads CONV_ID_TIER_INDEX from the same row.
        super.addBinSubClassFieldsToDq(inDomainQuery);
        inDomainQuery.addDqField(CONV_ID_TIER_INDEX);
    }

    /* (non-Javadoc)
    * @see com.talbero.argo.business.snx.AbstractCtrSectionExporter#appendBinSubClassAttributes(org.jdom.Element)
    */
    protected void appendBinSubClassAttributes(Element inBinElement) {
        // Row position and pairing are copied straight from block fields of the current row.
        setAttributeFromField(inBinElement, "row-index", BlockField.ASN_ROW_INDEX);
        setAttributeFromField(inBinElement, "row-paired-from", BlockField.ASN_ROW_PAIRED_FROM);
        setAttributeFromField(inBinElement, "row-paired-into", BlockField.ASN_ROW_PAIRED_INTO);
        setAttributeFromField(inBinElement, "conv-id-col", CONV_ID_COL_INDEX);
    }


    /*
       Overriding createOneEntityElement() to retrieve LCG values from 'ShipBinCntrLengthDetails'.
   */
    @Override
    protected Element createOneEntityElement() {

        // Calling super's createOneEntityElement.
        Element cellSectionElement = super.createOneEntityElement();

        // The gkey of the row being exported selects the bin entity again so setLcgValues can read
        // its key. Unlike the stack exporter, no life-cycle filter is applied here.
        HibernateApi hibernateApi = HibernateApi.getInstance();
        // Fetching the bin based on the gkey passed in the query
        DomainQuery dq = QueryUtils.createDomainQuery("AbstractBin")
                .addDqPredicate(PredicateFactory.eq(BinField.ABN_GKEY, getProperty(BinField.ABN_GKEY)));

        List<AbstractBin> queryResult = (List<AbstractBin>) hibernateApi.findEntitiesByDomainQuery(dq);
        Iterator iterator = queryResult.listIterator();
        while (iterator.hasNext()) {
            AbstractBin sectionBin = (AbstractBin) iterator.next();
            // Each bin found writes its LCG values onto the same element that super built and that
            // is returned below.
            setLcgValues(sectionBin, cellSectionElement);
        }
        return cellSectionElement;
    }

    protected MetafieldId getLifeCycleStateField() {
        // No life-cycle-state field is named for cell sections.
        return null;
    }

    protected void appendBinAttributes(@NotNull Element inOutElement) {
        setAttributeFromField(inOutElement, "name", BinField.ABN_NAME);
        setAttributeFromField(inOutElement, "long-name", BinField.ABN_LONG_NAME);
        setAttributeFromField(inOutElement, "parent-name", PARENT_BIN_NAME);
        setAttributeFromField(inOutElement, "center-line", BinField.ABN_CENTERLINE);

        setAttributeFromField(inOutElement, "geo-anchor-latitude", BinField.ABN_GEODETIC_ANCHOR_LATITUDE);
        setAttributeFromField(inOutElement, "geo-anchor-longitude", BinField.ABN_GEODETIC_ANCHOR_LONGITUDE);
        setAttributeFromField(inOutElement, "geo-anchor-orientation", BinField.ABN_GEODETIC_ANCHOR_ORIENTATION);

        setAttributeFromField(inOutElement, "z-index-min", BinField.ABN_Z_INDEX_MIN);
        setAttributeFromField(inOutElement, "z-index-max", BinField.ABN_Z_INDEX_MAX);
        setAttributeFromField(inOutElement, "vertical-min", BinField.ABN_VERTICAL_MIN);
        setAttributeFromField(inOutElement, "vertical-max", BinField.ABN_VERTICAL_MAX);
        // Read through the compound field added in addBinSubClassFieldsToDq.
        setAttributeFromField(inOutElement, "csn-conv-id-tier", CONV_ID_TIER_INDEX);

        // Name tables are written only when the row carries a non-empty key set; a null or empty
        // set skips them.
        Serializable[] bntGkeys = (Serializable[]) getProperty(BinField.ABN_BIN_NAME_TABLE_SET);
        if ((bntGkeys != null) && (bntGkeys.length > 0)) {
            appendBinNameTable(inOutElement, bntGkeys);
        }
    }

    /*
        Method to query ShipBinCntrLengthDetails and use the values to
        set the LCG values in the element
    */
    private void setLcgValues(AbstractBin inStackBin, Element inCellSectionElement) {

        DomainQuery domainQuery = QueryUtils.createDomainQuery("ShipBinCntrLengthDetails");

        // Length details are matched on the owner bin's gkey and limited to ACTIVE records.
        domainQuery.addDqPredicate(PredicateFactory.eq(VesselField.CLD_OWNER_BIN, inStackBin.getAbnGkey()));
        domainQuery.addDqPredicate(PredicateFactory.eq(VesselField.CLD_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE));

        List<ShipBinCntrLengthDetails> details = HibernateApi.getInstance().findEntitiesByDomainQuery(domainQuery);
        // Attributes are written only for exactly one match. Zero or several ACTIVE records leave
        // the element without any lcg attribute, and a null list counts as no match.
        if (details != null && details.size() == 1 && details.get(0) instanceof ShipBinCntrLengthDetails) {
            ShipBinCntrLengthDetails detail = details.get(0);
            setAttribute(inCellSectionElement, "lcg-20", detail.getCldLcg20Cm());
            setAttribute(inCellSectionElement, "lcg-40", detail.getCldLcg40Cm());
            // lcg-45 is filled from the second alternate LCG getter, not from a field named for
            // 45.
            setAttribute(inCellSectionElement, "lcg-45", detail.getCldLcgAlternate2Cm());
        }

    }

    // Compound path from the section's tier reference to that bin name table's index, used both in
    // the query and for csn-conv-id-tier.
    private static final MetafieldId CONV_ID_TIER_INDEX = MetafieldIdFactory.getCompoundMetafieldId(VesselField.CSN_CONV_ID_TIER, BinField.BNT_TABLE_INDEX);

}
