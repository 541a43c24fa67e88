package com.talbero.vessel.business.model;

import com.talbero.argo.business.snx.AbstractBlockExporter;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.spatial.BinField;

import java.io.Serializable;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class SnxShipBlockExporter extends AbstractBlockExporter implements ISnxShipBlockBase, ISnxShipBinModelAttribute, ISnxCellStackBase {

    /**
     * Returns the name of the XML element created for this entity
     *
     * @return String name of XML element created for this entity
     */
    @Override
    protected String getBinElementName() {
        return "ship-block";
    }

    /**
     * Returns the name of the entity that this SnX exporter is for
     *
     * @return String name of the related entity
     */
    @Override
    protected String getBinEntityName() {
        return "ShipBlock";
    }

    /**
     * Directs that the extra properties for this bin sub class should be added to the dq
     *
     * @param inDq DomainQuery to be updated with extra fields for this bin sub class
     */
    @Override
    protected void addBinSubClassFieldsToDq(DomainQuery inDq) {
        super.addBinSubClassFieldsToDq(inDq);
    }

    /**
     * returns the field used for entity life cycle state
     *
     * @return lifecycle state field
     */
    @Override
    protected MetafieldId getLifeCycleStateField() {
        return null;
    }

    /**
     * Appends element attributes that are specific to this bin type
     *
     * @param inOutElement Element for which attributes are to be appended
     */
    @Override
    protected void appendBinAttributes(@NotNull Element inOutElement) {
        // general attributes 
        setAttributeFromField(inOutElement, "name", BinField.ABN_NAME);
        setAttributeFromField(inOutElement, "long-name", BinField.ABN_LONG_NAME);
        setAttributeFromField(inOutElement, "parent-name", PARENT_BIN_NAME);
        setAttributeFromField(inOutElement, "center-line", BinField.ABN_CENTERLINE);
        setAttributeFromField(inOutElement, "polygon", BinField.ABN_POLYGON);
        setAttributeFromField(inOutElement, "geo-anchor-latitude", BinField.ABN_GEODETIC_ANCHOR_LATITUDE);
        setAttributeFromField(inOutElement, "geo-anchor-longitude", BinField.ABN_GEODETIC_ANCHOR_LONGITUDE);
        setAttributeFromField(inOutElement, "geo-anchor-orientation", BinField.ABN_GEODETIC_ANCHOR_ORIENTATION);
        setAttributeFromField(inOutElement, "z-index-min", BinField.ABN_Z_INDEX_MIN);
        setAttributeFromField(inOutElement, "z-index-max", BinField.ABN_Z_INDEX_MAX);
        setAttributeFromField(inOutElement, "vertical-min", BinField.ABN_VERTICAL_MIN);
        setAttributeFromField(inOutElement, "vertical-max", BinField.ABN_VERTICAL_MAX);
        // Now add bin name tables
        Serializable[] bntGkeys = (Serializable[]) getProperty(BinField.ABN_BIN_NAME_TABLE_SET);
        if (bntGkeys != null && bntGkeys.length > 0) {
            appendBinNameTable(inOutElement, bntGkeys);
        }
    }
}
