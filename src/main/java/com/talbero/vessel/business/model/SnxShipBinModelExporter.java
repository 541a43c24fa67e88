/*
 * Exports a single ShipBinModel as a "ship-model" element and chains the export of blocks,
 * sections and stacks it owns. setPrimaryKeys must run first: it rejects anything but one key,
 * then loads and downcasts the model and asks it for owned keys grouped by class. From those it
 * builds one child exporter per exported class, stores them, and finally hands the model key to
 * the base exporter. getElementIterator wraps the base iterator in a SequencedElementIterator and
 * passes it those child exporters. Bin name tables on the model are narrowed to ACTIVE ones.
 */
package com.talbero.vessel.business.model;

import com.talbero.argo.business.snx.AbstractBinExporter;
import com.talbero.argo.business.snx.IEntityXmlExporter;
import com.talbero.argo.business.snx.SequencedElementIterator;
import com.talbero.argo.business.snx.SnxBinNameTableExporter;
import com.talbero.argo.business.snx.SnxUtil;
import com.talbero.framework.business.atoms.LifeCycleStateEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.operation.ShipBinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * _entityXmlExporters is the state shared between setPrimaryKeys, which fills it, and
 * getElementIterator, which reads it.
 */
@SuppressWarnings({"unused", "deprecation"})
public class SnxShipBinModelExporter extends AbstractBinExporter implements ISnxShipBinModelBase {

    /* (non-Javadoc)
     * @see com.talbero.argo.business.snx.AbstractBinExporter#getBinElementName()
     */
    protected String getBinElementName() {
        // Tag used for the model element.
        return "ship-model";
    }


    /* (non-Javadoc)
     * @see com.talbero.argo.business.snx.AbstractBinExporter#addBinSubClassFieldsToDq(com.talbero.framework.portal.query.DomainQuery)
     */
    protected void addBinSubClassFieldsToDq(DomainQuery inDq) {
        // The three mode fields are added so appendBinSubClassAttributes can copy them from the
        // row.
        inDq.addDqField(VesselField.LCG_REF_ENUM).addDqField(VesselField.LCG_MODE_ENUM).addDqField(VesselField.TCG_MODE_ENUM);
        // Restricts the model query to active rows.
        inDq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
    }


    /* (non-Javadoc)
     * @see com.talbero.argo.business.snx.AbstractBinExporter#getBinEntityName()
     */
    protected String getBinEntityName() {
        // Entity name handed to the base exporter for its query.
        return "ShipBinModel";
    }

    
    /* (non-Javadoc)
     * @see com.talbero.argo.business.snx.AbstractBinExporter#appendBinSubClassAttributes(org.jdom.Element)
     */
    protected void appendBinSubClassAttributes(Element inBinElement) {
        setAttributeFromField(inBinElement, "lcg-ref", VesselField.LCG_REF_ENUM);
        setAttributeFromField(inBinElement, "lcg-mode", VesselField.LCG_MODE_ENUM);
        setAttributeFromField(inBinElement, "tcg-mode", VesselField.TCG_MODE_ENUM);
        // parent-name is set directly in the exporter's namespace rather than copied from a field.
        inBinElement.setAttribute("parent-name", "", _namespace);
    }


    /** 
     * This exporter should have only a single ShipBinModel within it. 
     * Further in, we figure out the Sequence of elements that needs to be exported
     * <br/> 
     */    
		@Override
		public void setPrimaryKeys(Serializable[] inPrimaryKeys) {
			// Anything other than exactly one key, including an empty array, logs a warning and
			// fails before any loading. A null array throws NullPointerException on the length
			// check.
			if (inPrimaryKeys.length != 1) {
				LOGGER.warn("Expected to receive the primary key of a single ship model. SN4 does not support exporting multiple ship models");
				throw BizFailure.create(VesselPropertyKeys.ERR_MULTIPLE_SHIP_MODELS_SNX_EXPORT.toString());
			}

			// The timer only logs, at WARN, how long fetching the owned keys takes.
			CodeTimer codeTimer = new CodeTimer(LOGGER);
			codeTimer.report(Level.WARN, "To fetch the map now!");
			// load followed by downcast yields the model as a ShipBinModel so its owned keys can
			// be read.
			AbstractBin abstractBin = (AbstractBin) HibernateApi.getInstance().load(AbstractBin.class, inPrimaryKeys[0]);
			ShipBinModel shipBinModel = (ShipBinModel) HibernateApi.getInstance().downcast(abstractBin, ShipBinModel.class);
			// Owned keys grouped by class. The loop below follows the map's key order, so that
			// order becomes the order of the child exporters.
			SortedMap<Class<?>, List<Serializable>> sortedMap = shipBinModel.getOwnedObjectKeysInCopyOrderForSnx();
			codeTimer.report(Level.WARN, "Fetching the map took..");

			List<IEntityXmlExporter> exporters = new ArrayList<IEntityXmlExporter>();
			
			// Create an exporter for each owned entity type that is exported in sequence
			for (Map.Entry<Class<?>, List<Serializable>> me : sortedMap.entrySet()) {
				Class<?> clss = me.getKey();

				List<Serializable> gKeyList = me.getValue();
				// Only ShipBlock, CellSection and CellStack pass this test. Every other class in
				// the map, the model itself included, gets no exporter here.
				if  (!clss.getSimpleName().equals("ShipBinModel") && clss.getSimpleName().equals("ShipBlock")
						|| clss.getSimpleName().equals("CellSection")
						|| clss.getSimpleName().equals("CellStack")) {
					// The exporter is looked up by simple class name and receives all keys of that
					// class as one array.
					IEntityXmlExporter exporter = SnxUtil.getSnxExporterForEntity(clss.getSimpleName());

					// TODO - Set the ParentGKey tag to the snx exporter through a field (??)
					exporter.setPrimaryKeys(gKeyList.toArray(new Serializable[gKeyList.size()]));	

					// Kept in the same order as the map entries.
					exporters.add(exporter);
				}				
			}

						
			// Stored for getElementIterator; stays null if setPrimaryKeys has not run.
			_entityXmlExporters = exporters.toArray(new IEntityXmlExporter[exporters.size()]);
			
			// The model's own key is passed on to the base exporter last, after the child
			// exporters are stored.
			super.setPrimaryKeys(inPrimaryKeys);

		}

		@Override
		public Iterator<Element> getElementIterator() {
			// Goes through the overridable factory below. Only a SequencedElementIterator receives
			// the child exporters, so a subclass returning another iterator type leaves them
			// unattached.
			Iterator<Element> iter = getSequencedElementIterator();
			
			if (iter instanceof SequencedElementIterator) {
				SequencedElementIterator seqIter = (SequencedElementIterator)iter;
				seqIter.setSequencedExporters(_entityXmlExporters);
			}

			return iter;
		}

		/**
		 * Return an iterator of the sequenced element
		 */
		protected Iterator<Element> getSequencedElementIterator() {
			// Wraps the base exporter's element iterator; getElementIterator then attaches the
			// child exporters to this wrapper.
			return new SequencedElementIterator(super.getElementIterator());
		}

    protected MetafieldId getLifeCycleStateField() {
        // No life-cycle-state field is named for ship models.
        return null;
    }


    protected void setBinNameTableExportOptions(SnxBinNameTableExporter inBinNameTableExporter) {
        // Name table exporters take both options from the static flags, which start as false.
        inBinNameTableExporter.setWantObsolete(WANT_OBSOLETE);
        inBinNameTableExporter.setWantLifeCycleStateAttribute(WANT_LIFE_CYCLE_STATE);
    }

    protected void appendBinAttributes(@NotNull Element inOutElement) {
        setAttributeFromField(inOutElement, "name", BinField.ABN_NAME);
        setAttributeFromField(inOutElement, "long-name", BinField.ABN_LONG_NAME);
        setAttributeFromField(inOutElement, "parent-name", PARENT_BIN_NAME);
        setAttributeFromField(inOutElement, "center-line", BinField.ABN_CENTERLINE);
        // Unlike the cell exporters, the model also writes its polygon.
        setAttributeFromField(inOutElement, "polygon", BinField.ABN_POLYGON);

        setAttributeFromField(inOutElement, "geo-anchor-latitude", BinField.ABN_GEODETIC_ANCHOR_LATITUDE);
        setAttributeFromField(inOutElement, "geo-anchor-longitude", BinField.ABN_GEODETIC_ANCHOR_LONGITUDE);
        setAttributeFromField(inOutElement, "geo-anchor-orientation", BinField.ABN_GEODETIC_ANCHOR_ORIENTATION);

        setAttributeFromField(inOutElement, "z-index-min", BinField.ABN_Z_INDEX_MIN);
        setAttributeFromField(inOutElement, "z-index-max", BinField.ABN_Z_INDEX_MAX);
        setAttributeFromField(inOutElement, "vertical-min", BinField.ABN_VERTICAL_MIN);
        setAttributeFromField(inOutElement, "vertical-max", BinField.ABN_VERTICAL_MAX);

        // Name table keys come from the row. When WANT_OBSOLETE is false, a second query keeps
        // only the keys of ACTIVE tables, and a null or empty set skips both the query and the
        // append.
        Serializable[] bntGkeys = (Serializable[]) getProperty(BinField.ABN_BIN_NAME_TABLE_SET);
        Serializable[] actBntGkeys = null;
        if ((bntGkeys != null) && (bntGkeys.length > 0) && !WANT_OBSOLETE) {
            DomainQuery domainQuery = QueryUtils.createDomainQuery("BinNameTable")
                    .addDqPredicate(PredicateFactory.eq(BinField.BNT_LIFE_CYCLE_STATE, LifeCycleStateEnum.ACTIVE))
                    .addDqPredicate(PredicateFactory.in(BinField.BNT_GKEY, bntGkeys));
            actBntGkeys = HibernateApi.getInstance().findPrimaryKeysByDomainQuery(domainQuery);
        }
        // Appends only when the filtered query returned at least one key.
        if ((actBntGkeys != null) && (actBntGkeys.length > 0)) {
            appendBinNameTable(inOutElement, actBntGkeys);
        }
    }

    // Child exporters in map order, filled by setPrimaryKeys and read by getElementIterator.
    private IEntityXmlExporter[] _entityXmlExporters;
    // Static and not final, so these flags are shared by every instance; both start as false.
    private static boolean WANT_OBSOLETE = false;
    private static boolean WANT_LIFE_CYCLE_STATE = false;



    // Logger shared by all instances for the multi-model warning and the timing reports.
    private static Logger LOGGER = Logger.getLogger(SnxShipBinModelExporter.class);
}
