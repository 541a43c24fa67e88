/*
 * Turns cell-stack bins into "cell-stack" XML elements with naming, geometry and name-table
 * attributes taken from the query row. After the base class builds an element,
 * createOneEntityElement loads the bin again by gkey, restricted to ACTIVE, and downcasts it to
 * CellStack. Only when the stack has a polygon does it derive a tcg value from that polygon and
 * add LCG values through setLcgValues. A stack without a polygon, or one whose bin is not ACTIVE,
 * is written without lcg or tcg attributes.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.business.snx.AbstractStackExporter;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.business.operation.CellStack;
import com.talbero.vessel.business.operation.ShipBinCntrLengthDetails;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 *  Exports cell stacks together with their center of gravity (LCG and TCG) values.
 */
@SuppressWarnings({"unused"})
public class SnxCellStackExporter extends AbstractStackExporter implements ISnxCellStackBase {

    protected String getBinElementName() {
        // Tag used for every exported stack element.
        return "cell-stack";
    }

    protected String getBinEntityName() {
        // Entity name handed to the base exporter for its query.
        return "CellStack";
    }

    /* (non-Javadoc)
    * @see com.talbero.argo.business.snx.AbstractStackExporter#addBinSubClassFieldsToDq(com.talbero.framework.portal.query.DomainQuery)
    */
    @Override
    protected void addBinSubClassFieldsToDq(DomainQuery inDomainQuery) {
        // Adds nothing beyond the parent's query fields; unlike cell sections, no tier index field
        // is requested.
        super.addBinSubClassFieldsToDq(inDomainQuery);

    }

    /* (non-Javadoc)
    * @see com.talbero.argo.business.snx.AbstractStackExporter#appendBinSubClassAttributes(org.jdom.Element)
    */
    @Override
    protected void appendBinSubClassAttributes(Element inBinElement) {
        // Only the parent's sub-class attributes are written for stacks.
        super.appendBinSubClassAttributes(inBinElement);
    }


    /*
        Overriding createOneEntityElement() to retrieve LCG values from 'ShipBinCntrLengthDetails'
        and TCG from the polygon if present.
    */
    @Override
    protected Element createOneEntityElement() {

        // Calling super's createOneEntityElement.
        Element cellStackElement = super.createOneEntityElement();

        // The row's gkey selects the bin again, this time also requiring an ACTIVE life-cycle
        // state, so inactive stacks get no centre-of-gravity attributes.
        HibernateApi hibernateApi = HibernateApi.getInstance();
        // Fetching the active bin based on the gkey passed in the query
        DomainQuery dq = QueryUtils.createDomainQuery("AbstractBin")
                .addDqPredicate(PredicateFactory.eq(BinField.ABN_GKEY, getProperty(BinField.ABN_GKEY)))
                .addDqPredicate(PredicateFactory.eq(BinField.ABN_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE));

        List<AbstractBin> queryResult = (List<AbstractBin>) hibernateApi.findEntitiesByDomainQuery(dq);
        Iterator iterator = queryResult.listIterator();
        while (iterator.hasNext()) {
            AbstractBin stackBin = (AbstractBin) iterator.next();
            // The polygon lives on CellStack, so the loaded AbstractBin is downcast before it is
            // read. A null polygon skips both tcg and lcg.
            Geometry geometry = ((CellStack) hibernateApi.downcast(stackBin, CellStack.class)).getAbnPolygon();
            if (geometry != null) {
                // The polygon needs at least three coordinates because indices 0 and 2 are read;
                // fewer throws ArrayIndexOutOfBoundsException.
                Coordinate[] coordinateStack = geometry.getCoordinates();
                double x1 = coordinateStack[0].x;
                double y1 = coordinateStack[0].y;
                double x2 = coordinateStack[2].x;
                double y2 = coordinateStack[2].y;
                // tcg is the mean of the y values of vertices 0 and 2. For example, y1 = 200 and
                // y2 = 450 give 325.0, and a stack spanning -120 to 120 gives 0.0.
                double tcg = (y1 + y2) / 2;
                // LCG values are looked up only for stacks with a polygon, so they share the tcg
                // condition.
                setLcgValues(stackBin, cellStackElement);
                setAttribute(cellStackElement, "tcg", tcg);
            }
        }
        // Returned whether or not any centre-of-gravity attribute was added.
        return cellStackElement;
    }

    /*
     Method to query ShipBinCntrLengthDetails and use the values to
        set the LCG values in the element
    */

    private void setLcgValues(AbstractBin inStackBin, Element inCellStackElement) {
        DomainQuery domainQuery = QueryUtils.createDomainQuery("ShipBinCntrLengthDetails");
        // Records are matched on the stack's gkey and limited to ACTIVE ones.
        domainQuery.addDqPredicate(PredicateFactory.eq(VesselField.CLD_OWNER_BIN, inStackBin.getAbnGkey()));
        domainQuery.addDqPredicate(PredicateFactory.eq(VesselField.CLD_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE));

        List<ShipBinCntrLengthDetails> details = HibernateApi.getInstance().findEntitiesByDomainQuery(domainQuery);
        // Exactly one ACTIVE record is required. None or several leave the element without lcg
        // attributes, and a null list counts as no match.
        if (details != null && details.size() == 1 && details.get(0) instanceof ShipBinCntrLengthDetails) {
            ShipBinCntrLengthDetails detail = details.get(0);
            setAttribute(inCellStackElement, "lcg-20", detail.getCldLcg20Cm());
            setAttribute(inCellStackElement, "lcg-40", detail.getCldLcg40Cm());
            // lcg-45 comes from the second alternate LCG getter.
            setAttribute(inCellStackElement, "lcg-45", detail.getCldLcgAlternate2Cm());
        }
    }

    protected MetafieldId getLifeCycleStateField() {
        // No life-cycle-state field is named for cell stacks.
        return null;
    }

    // Same attribute set as the section exporter's version, except that no csn-conv-id-tier is
    // written.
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

        // Name tables are appended only for a non-null, non-empty key set from the row.
        Serializable[] bntGkeys = (Serializable[]) getProperty(BinField.ABN_BIN_NAME_TABLE_SET);
        if ((bntGkeys != null) && (bntGkeys.length > 0)) {
            appendBinNameTable(inOutElement, bntGkeys);
        }
    }

}
