// Stand-in for the platform class com.talbero.argo.business.snx.AbstractBinExporter.
package com.talbero.argo.business.snx;

import com.talbero.argo.util.XmlUtil;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.BinField;
import org.jdom.Element;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Exports bins (of the subclass's entity) with their general attributes, the subclass's own
 * attributes and their bin name tables.
 */
public abstract class AbstractBinExporter extends AbstractSnxXmlExporter {

    /** Path to the name of a bin's parent bin. */
    protected static final MetafieldId PARENT_BIN_NAME = MetafieldIdFactory.valueOf("abnParentBin.abnName");
    private static final MetafieldId BNT_OWNER_BIN_GKEY = MetafieldIdFactory.valueOf("bntOwnerBin.abnGkey");

    protected AbstractBinExporter() {
        super(null, XmlUtil.ARGO_NAMESPACE);
    }

    protected abstract String getBinElementName();

    protected abstract String getBinEntityName();

    /** Adds the fields of the bin's subclass; at this level there are none beyond the general ones. */
    protected void addBinSubClassFieldsToDq(DomainQuery inDq) {
    }

    /** Appends the attributes of the bin's subclass; at this level there are none beyond the general ones. */
    protected void appendBinSubClassAttributes(Element inBinElement) {
    }

    /** Lets a subclass choose what its bin name tables export. */
    protected void setBinNameTableExportOptions(SnxBinNameTableExporter inBinNameTableExporter) {
    }

    protected MetafieldId getLifeCycleStateField() {
        return BinField.ABN_LIFE_CYCLE_STATE;
    }

    protected DomainQuery createScalarQuery() {
        DomainQuery dq = QueryUtils.createDomainQuery(getBinEntityName())
                .addDqField(BinField.ABN_GKEY)
                .addDqField(BinField.ABN_NAME)
                .addDqField(BinField.ABN_LONG_NAME)
                .addDqField(PARENT_BIN_NAME)
                .addDqField(BinField.ABN_CENTERLINE)
                .addDqField(BinField.ABN_POLYGON)
                .addDqField(BinField.ABN_GEODETIC_ANCHOR_LATITUDE)
                .addDqField(BinField.ABN_GEODETIC_ANCHOR_LONGITUDE)
                .addDqField(BinField.ABN_GEODETIC_ANCHOR_ORIENTATION)
                .addDqField(BinField.ABN_Z_INDEX_MIN)
                .addDqField(BinField.ABN_Z_INDEX_MAX)
                .addDqField(BinField.ABN_VERTICAL_MIN)
                .addDqField(BinField.ABN_VERTICAL_MAX)
                .setFullLeftOuterJoin(true); // a model has no parent bin: its row must still come
        addBinSubClassFieldsToDq(dq);
        return dq;
    }

    protected Element createOneEntityElement() {
        Element e = createElement(getBinElementName());
        appendBinAttributes(e);
        appendBinSubClassAttributes(e);
        return e;
    }

    /** The general attributes (name, long name, parent name) and the bin name tables. */
    protected void appendBinAttributes(Element inOutElement) {
        setAttributeFromField(inOutElement, "name", BinField.ABN_NAME);
        setOptionalAttributeFromField(inOutElement, "long-name", BinField.ABN_LONG_NAME);
        setOptionalAttributeFromField(inOutElement, "parent-name", PARENT_BIN_NAME);
        Serializable[] bntGkeys = (Serializable[]) getProperty(BinField.ABN_BIN_NAME_TABLE_SET);
        if (bntGkeys.length > 0) {
            appendBinNameTable(inOutElement, bntGkeys);
        }
    }

    /** The bin's name tables are looked up by owner bin; other fields come from the row. */
    protected Object getProperty(MetafieldId inField) {
        if (BinField.ABN_BIN_NAME_TABLE_SET.equals(inField)) {
            return HibernateApi.getInstance().findPrimaryKeysByDomainQuery(QueryUtils.createDomainQuery("BinNameTable")
                    .addDqPredicate(PredicateFactory.eq(BNT_OWNER_BIN_GKEY, super.getProperty(BinField.ABN_GKEY))));
        }
        return super.getProperty(inField);
    }

    /** Adds the elements of the bin name tables of the keys. */
    protected void appendBinNameTable(Element inOutElement, Serializable[] inBntGkeys) {
        SnxBinNameTableExporter exporter = new SnxBinNameTableExporter();
        setBinNameTableExportOptions(exporter);
        exporter.setPrimaryKeys(inBntGkeys);
        for (Iterator<Element> it = exporter.getElementIterator(); it.hasNext(); ) {
            inOutElement.addContent(it.next());
        }
    }
}
