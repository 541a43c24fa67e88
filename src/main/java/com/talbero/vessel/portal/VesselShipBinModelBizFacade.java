package com.talbero.vessel.portal;

import com.talbero.framework.FrameworkPropertyKeys;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplate;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.LogUtils;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.BinOwnedEntitiesFilter;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.spatial.business.model.BinCopier;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.VesselBinInventoryQueryManager;
import com.talbero.vessel.business.operation.ShipBinModel;
import com.talbero.vessel.business.operation.ShipBinModelReader;
import com.talbero.vessel.business.operation.VesselClass;
import com.talbero.vessel.business.operation.VesselOperationManagerPea;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Class for VesselShipBinModel Portal.
 *
 */


@SuppressWarnings( { "serial" })
public class VesselShipBinModelBizFacade implements IVesselShipBinModelBizFacade {

	/**
	 * <I>This method is for internal use only.</I>
	 *
	 * Imports the given binary ship file for the specified ship class. Only important data will be imported from the ship file
	 *
	 * @param  inUserContext - The UserContext of the session where the importing is happening.
	 * @param  inOutMessageCollector - The message collector that will hold any messages generated.
	 * @param  inSparcsShipFile - The binary data of ship file.
	 * @param  inShipClassId - The ship class ID to generate the bin.
	 * @throws BizViolation - Bizviolation could be thrown during transaction
	 */
	public void importBinaryShipFile(
			@NotNull UserContext inUserContext,
			@NotNull MessageCollector inOutMessageCollector,
			@NotNull byte[] inSparcsShipFile,
			@NotNull String inShipClassId) throws BizViolation {
        LogUtils.forceLogAtDebug(LOGGER, "start to import binary ship file for " + inShipClassId);

        // The transform is split across multiple transactions, one part per transaction.
        PersistenceTemplate persistenceTemplate = new PersistenceTemplate(inUserContext);
        final VesselClassGKeys vesselClassGKeys = getVesselClassGKeysByName(inUserContext, inOutMessageCollector, inShipClassId);
        // A missing vessel class ends the import before any sandbox model is created, so nothing
        // needs cleaning up; the error is added to the caller's collector.
        if (vesselClassGKeys._vesselClassGKey == null) {
            inOutMessageCollector.appendMessage(MessageLevel.SEVERE, VesselPropertyKeys.NO_VESSEL_CLASS, null, null);
            return;
        }


        //Create new sandboxModel
        Serializable sandboxModelGkey = createGkey(inUserContext, inOutMessageCollector, inShipClassId);
        // Null means the create transaction reported an error, which createGkey has already added
        // to the caller's collector as a severe message.
        if (sandboxModelGkey == null) {
            LOGGER.error("Creating sandboxModelGkey is failed:");
            return;
        }

        final ShipBinModelReader reader = new ShipBinModelReader(inSparcsShipFile, sandboxModelGkey, inShipClassId);
        // The next part is held in a mutable holder because each anonymous callback can only read
        // final locals, yet every transaction must advance the state for the next loop test.
        final NextPartTracker nextPartTracker = new NextPartTracker();
        nextPartTracker._nextPart = ShipBinModelReader.NextPartState.HEADER;
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Start to import the binary ship file.");
        }
        // Each pass commits one part in its own transaction, so a long file never runs as one
        // large transaction; the loop stops once the reader says the current state is done.
        while (reader.notDoneTransforming(nextPartTracker._nextPart)) {

            MessageCollector messageCollector = persistenceTemplate.invoke(new CarinaPersistenceCallback() {
                @Override
                protected void doInTransaction() {
                    // An UNKNOWN state from the previous part is reported as an import error
                    // instead of being handed back to the reader.
                    if (nextPartTracker._nextPart == ShipBinModelReader.NextPartState.UNKNOWN) {
                        inOutMessageCollector.appendMessage(MessageLevel.SEVERE,
                        		VesselPropertyKeys.ERROR_DURING_IMPORTING_SHIP_FILE, "", null);
                        return;
                    }
                    nextPartTracker._nextPart = reader.transformNextPart(inOutMessageCollector, nextPartTracker._nextPart);
                }
            });

            // Either collector having an error aborts the import; earlier parts are already
            // committed, so the half-built sandbox model has to be deleted here, not rolled back.
            if (messageCollector.hasError() || inOutMessageCollector.hasError()) {
                if (messageCollector.hasError()) {
                    inOutMessageCollector.appendMessage(MessageLevel.SEVERE,
                    		VesselPropertyKeys.ERROR_DURING_IMPORTING_SHIP_FILE, "", null);
                }

                AbstractBin.deleteBinAndOwnedObjects(sandboxModelGkey, inOutMessageCollector, true);
                // The message dump is logged only when the logger's own level is exactly ERROR,
                // not whenever error logging is enabled.
                if(LOGGER.getLevel() == Level.ERROR) {
                	        	LOGGER.error(inOutMessageCollector.getMessages().toString());
                }
                return;
            }

    	}
        LogUtils.forceLogAtDebug(LOGGER, "finish to import binary ship file for " + inShipClassId);

    	// The active model gkey is taken from the lookup done before the import, so a model
    	// attached to the class during the import is not seen here.
    	final ModelGkey activeModelGkey = new ModelGkey();
    	if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Starting to create activeModelGkey depends on vessel class data.");
        }
    	MessageCollector messageCollector = persistenceTemplate.invoke(new CarinaPersistenceCallback() {
        @Override
        protected void doInTransaction() {

            // Load the active model of the vessel class
            if(vesselClassGKeys._binGKey == null){
            	LOGGER.warn("activeModelGkey is not created because the vessel class doesn't have any bin model yet.");
            } else {
            	activeModelGkey._modelGkey = vesselClassGKeys._binGKey;
	        	LOGGER.warn("activeModelGkey is created:"+activeModelGkey._modelGkey);
            }
        }
    	});
    	if (messageCollector.hasError()) {
            LOGGER.error("activeModelGkey is not created." + messageCollector.toString());
        }

    	// With no existing model, the sandbox itself becomes the class's bin model and is kept; a
    	// failure is only a warning, and the checksum and sync steps still run.
    	if(activeModelGkey._modelGkey == null) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Just use sandbox model if no existing model associated with vessel class object.");
        }
        messageCollector = persistenceTemplate.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                AbstractBin sandboxModel = (AbstractBin)_hibernateApi.load(AbstractBin.class, sandboxModelGkey);
                VesselClass vesselClass = VesselClass.findVesselClassById(inShipClassId);
                vesselClass.updateBinModel(sandboxModel);
                LOGGER.warn("Vessel class bin model is updated with sandboxModel.");
            }
        });
        if(messageCollector.hasError()){
	    	inOutMessageCollector.appendMessage(MessageLevel.WARNING, FrameworkPropertyKeys.FAILURE__UPDATE, null, null);
        }
        } else {
	    	// Merging a model into itself and then deleting the source would remove the active
	    	// model, so equal gkeys stop the import.
	    	if(activeModelGkey._modelGkey.equals(sandboxModelGkey)){
	    		inOutMessageCollector.appendMessage(MessageLevel.SEVERE,
	        		VesselPropertyKeys.INVALID_GKEY, "", null);
	    		if(LOGGER.getLevel() == Level.ERROR) {
	            	LOGGER.error(inOutMessageCollector.getMessages().toString());
	    		}
	    		return;
	    	}

	    	// Merge the sandbox model into the active model, then delete the sandbox model.
	    	(new BinCopier()).mergeBinIntoOtherBin(inUserContext, sandboxModelGkey, activeModelGkey._modelGkey, new BinOwnedEntitiesFilter(new ArrayList<>()), inOutMessageCollector);

	    	if (LOGGER.isDebugEnabled()) {
	            LOGGER.debug("Bin and owned objects' deletion is started. Database delete = true.");
	        }

	    	// The sandbox is removed only after the merge, whether or not the merge added messages
	    	// to the collector.
	    	AbstractBin.deleteBinAndOwnedObjects(sandboxModelGkey, inOutMessageCollector, true);
	    	if (LOGGER.isDebugEnabled()) {
	            LOGGER.debug("Bin and owned objects' deletion is finished. Database delete = true.");
	        }
        }

        messageCollector = persistenceTemplate.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                VesselClass vesselClass = VesselClass.findVesselClassById(inShipClassId);

                VesselOperationManagerPea pea = new VesselOperationManagerPea();
                // The checksum is taken over the raw file bytes as given, and it is stored only
                // after the model has been updated.
                byte[] checksum = pea.calcChecksumForShipFileBytes(inSparcsShipFile);

                assert vesselClass != null;
                vesselClass.updateLastNydChecksum(checksum);
            }
        });

        if (messageCollector.hasError()) {
            inOutMessageCollector.appendMessage(MessageLevel.WARNING, FrameworkPropertyKeys.FAILURE__UPDATE, null, null);
        }

        if(LOGGER.isDebugEnabled()){
        	LOGGER.debug("Synchronize the slot names with bins if no existing model was associated with the vessel class object.");
        }

        // The sync runs on every path that reaches here, and the gkeys are looked up again so a
        // model just attached from the sandbox is used.
        synchBinsOnUFVsAndWisWithSlotNames(inUserContext, inOutMessageCollector, inShipClassId);
    }


	/**
	 * <I>This method is for internal use only.</I>
	 *
	 * Synchronizes the bins on the UFVs and WIs with their slot names, using the bin model of the given ship class.
     *
     * @param  inUserContext - The UserContext of the session where the importing is happening.
     * @param  inOutMessageCollector - The message collector that will hold any messages generated.
     * @param  inShipClassId - The ship class ID to generate the bin.
	 */
	public void synchBinsOnUFVsAndWisWithSlotNames(
			@NotNull UserContext inUserContext,
			@NotNull MessageCollector inOutMessageCollector,
			@NotNull String inShipClassId) {

		VesselClassGKeys vesselClassGKeys = getVesselClassGKeysByName(inUserContext, inOutMessageCollector, inShipClassId);

		final Serializable vesselClassGkey = vesselClassGKeys._vesselClassGKey;
		final Serializable vesselAbnGkey = vesselClassGKeys._binGKey;

		// A missing vessel class or bin model skips the sync silently, logged only at debug level.
		if(vesselClassGkey == null) {
			if(LOGGER.isDebugEnabled()) {
				LOGGER.debug("cannot sync bins on the UFVs/WIs, because vesselClassGkey is null for ship " + inShipClassId);
			}
			return;
		}

		if(vesselAbnGkey == null) {
			if(LOGGER.isDebugEnabled()) {
				LOGGER.debug("cannot sync bins on the UFVs/WIs, because vesselAbnGkey is null for ship " + inShipClassId);
			}
			return;
		}

		VesselBinInventoryQueryManager vesselBinInventoryQueryManager = new VesselBinInventoryQueryManager();
		vesselBinInventoryQueryManager.synchBinsOnUFVsAndWisWithSlotNames(inUserContext, inOutMessageCollector, vesselClassGkey, vesselAbnGkey, inShipClassId);
	}


	/**
	 * <I>This method is for internal use only.</I>
	 *
	 * Returns the level 4 stowage bins of an Abstract Bin model with their name, polygon, LCG, TCG, deck, row and column.
	 *
     * @param  inUserContext - The UserContext of the session where the importing is happening.
     * @param  inOutMessageCollector - The message collector that will hold any messages generated.
	 * @param  inAbnGkey - Abstract Bin Model Gkey.
	 *
	 * @return ValueObjects holding Bin name, Polygon, LCG, TCG, Deck, Row and Column information.
	 */
	public List<ValueObject> populateAbstractBinModel(
			@NotNull UserContext inUserContext,
			@NotNull MessageCollector inOutMessageCollector,
			@NotNull final Serializable inAbnGkey) {

		final List<ValueObject> bins = new ArrayList<ValueObject>();
		PersistenceTemplate persistenceTemplate = new PersistenceTemplate(inUserContext);
		persistenceTemplate.invoke(new CarinaPersistenceCallback() {
			@Override
			protected void doInTransaction() {
                AbstractBin model = (AbstractBin) HibernateApi.getInstance().get(AbstractBin.class, inAbnGkey);
                // An unknown gkey gives an empty list rather than an error.
                if(model != null) {
                	// Only bins under the STOWAGE_CONTAINERS context are read, and only level 4 is
                	// kept by the predicate below.
                	DomainQuery dq = model.getAllDescendantBinsDq(BinContext.findBinContext("STOWAGE_CONTAINERS"), false);
                	dq.addDqField(BinField.ABN_NAME);
                	dq.addDqField(BinField.ABN_POLYGON);
                	dq.addDqField(VesselBizMetafield.LCG);
                	dq.addDqField(VesselBizMetafield.TCG);
                	dq.addDqField(VesselBizMetafield.DECK_NAME);
                	dq.addDqField(VesselBizMetafield.ROW_NAME);
                	dq.addDqField(VesselBizMetafield.COLUMN_NAME);
                	dq.addDqPredicate(PredicateFactory.eq(BinField.ABN_BIN_LEVEL, 4L));

                	QueryResult valuesByDomainQuery = _hibernateApi.findValuesByDomainQuery(dq);

                	bins.addAll(valuesByDomainQuery.getRetrievedResults());
                }
			}
		});

		return bins;
   }

	/**
	 * Get Vessel Class Id and AbnModel Id with given class name as reference.
	 * The bin gkey of the result would be 'null' if vessel class does not have any model yet.
	 * @param inUserContext
	 * @param inShipClassId
	 * @return the gkey of the Vessel Class and the gkey of its model
	 */
	private VesselClassGKeys getVesselClassGKeysByName(
			@NotNull UserContext inUserContext,
			@NotNull MessageCollector inMessageCollector,
			@NotNull final String inShipClassId) {
		// Both gkeys stay null when no class matches the id; callers tell "no class" from "no
		// model" by which field is null.
		final VesselClassGKeys vesselClassGKeys = new VesselClassGKeys();
		PersistenceTemplate persistenceTemplate = new PersistenceTemplate(inUserContext);
		MessageCollector msg = persistenceTemplate.invoke( new CarinaPersistenceCallback() {

            protected void doInTransaction() {
                VesselClass vesselClass = VesselClass.findVesselClassById(inShipClassId);

                if(vesselClass != null){
					vesselClassGKeys._vesselClassGKey = vesselClass.getVesclassGkey();
				}else{
					return;
				}

                AbstractBin abstractBin = vesselClass.getVesclassBinModel();
                if(abstractBin != null){
                	vesselClassGKeys._binGKey = abstractBin.getAbnGkey();
                }
            }
		});
		// Only a failed transaction is reported here; a class that simply is not found adds no
		// message.
		if(msg.hasError()){
            inMessageCollector.appendMessage(MessageLevel.SEVERE,VesselPropertyKeys.NO_VESSEL_CLASS, null, null);
		}
		return vesselClassGKeys;
	}

	/**
	 * Creates new sandbox model when starting to import ship file.
	 * @param inUserContext
	 * @param inOutMessageCollector
	 * @param inShipClassId
	 * @return the gkey of the new sandbox model, or null if it could not be created
	 */
	private Serializable createGkey(UserContext inUserContext,
			MessageCollector inOutMessageCollector, final String inShipClassId) {
		final PersistenceTemplate persistenceTemplate = new PersistenceTemplate(inUserContext);
		MessageCollector messageCollector = persistenceTemplate.invoke(new CarinaPersistenceCallback() {
            @Override
            protected void doInTransaction() {
                final Serializable sandboxModelGkey = ShipBinModel.createShipBinModel(inShipClassId).getAbnGkey();
                // The gkey leaves the transaction through the template result, because a local
                // variable cannot be assigned inside the callback.
                this.setResult(sandboxModelGkey);
                if (LOGGER.isDebugEnabled()) {
                  LOGGER.debug("SandboxModelGkey created:"+sandboxModelGkey);
                }
            }
        });
        if (messageCollector.hasError()) {
            inOutMessageCollector.appendMessage(MessageLevel.SEVERE, FrameworkPropertyKeys.FAILURE__CREATE, null, null);
            if (LOGGER.isDebugEnabled()) {
            	LOGGER.debug("Trying to create sandbox is failed.");
            }
			return null;
        }
        return (Serializable)persistenceTemplate.getResult();
	}
	/**
	 * Auxiliary class related to ship model generated based on Vessel Class.
	 *
	 */
	private class ModelGkey{

		public Serializable _modelGkey;
	}

	/**
	 * Auxiliary class and the set of Gkeys for Vessel Class
	 *
	 */
	private class VesselClassGKeys{

		public Serializable _vesselClassGKey;
		public Serializable _binGKey;
	}

	protected class NextPartTracker {

		public ShipBinModelReader.NextPartState _nextPart;
	}

	private HibernateApi _hibernateApi = HibernateApi.getInstance();
	private static final Logger LOGGER = Logger.getLogger(VesselShipBinModelBizFacade.class);
}
