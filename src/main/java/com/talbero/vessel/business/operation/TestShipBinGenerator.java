package com.talbero.vessel.business.operation;

import com.talbero.argo.ContextHelper;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.persistence.hibernate.CarinaPersistenceCallback;
import com.talbero.framework.persistence.hibernate.PersistenceTemplatePropagationRequired;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.CarinaUtils;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.api.BinCompoundField;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.vessel.business.atoms.VesselTypeEnum;

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

/**
 * Generate resources like blocks, sections, stacks, bays and lids and assigning it to the ship bin models in the
 * ship bin DB by using the spatial and stowage plan level definitions.
 */
public class TestShipBinGenerator {

    private static final Logger LOGGER = Logger.getLogger(TestShipBinGenerator.class);

    private BinContext _stowageContext;
    static final int MAX_SECTIONS = 3;

    public void generateGenericShipBinModels(@Nullable final String inClassCode) {
        UserContext userContext = ContextHelper.getThreadUserContext();
        assert (userContext != null) : "user context is null";
        final int maxGeneratedShipModels = 1;

        PersistenceTemplatePropagationRequired persistenceTemplate                  //  by transactions
                = new PersistenceTemplatePropagationRequired(ContextHelper.getThreadUserContext());

        // The stowage context is created in its own transaction before any model. The generation
        // steps below read bins through this context.
        MessageCollector contextMessages = persistenceTemplate.invoke(              //get the STOWAGE bin context
                new CarinaPersistenceCallback() {
                    protected void doInTransaction() {
                        _stowageContext = BinContext.findOrCreateBinContext("STOWAGE_CONTAINERS"
                                , true, "STOWAGE_CONTAINERS", true);
                    }
                }
        );

        // If the context cannot be obtained, nothing is generated.
        if (contextMessages.hasError()) {
            throw BizFailure.wrap(CarinaUtils.convertToBizViolation(contextMessages));
        }

        // When a class code is given, exactly one model is built. Otherwise maxGeneratedShipModels
        // models are built, with codes G00, G01 and so on.
        int maxModels = inClassCode == null ? maxGeneratedShipModels : 1;   // will limit the number of generated ships
        int startModelIndex = 0;
        for (int modelIndex = startModelIndex; modelIndex < maxModels; modelIndex++) {          //loop the model generator
            {
                final int modelNumber = modelIndex;
                MessageCollector messageCollector = persistenceTemplate.invoke(                 //generate a class
                        new CarinaPersistenceCallback() {                                       //in transaction
                            protected void doInTransaction() {

                                StringBuilder classCode         = null;
                                if (inClassCode == null) {
                                    // The index is padded to two digits and prefixed with "G".
                                    // Index 0 gives "G00" and index 12 gives "G12". An index of
                                    // 100 or more gives three digits.
                                    classCode = new StringBuilder(String.valueOf(modelNumber)); //get model index.
                                    if (classCode.length() < 2) {
                                        classCode = classCode.insert(0, "0");                   //pad modelIndex
                                    }
                                    classCode = classCode.insert(0, "G");                       //start class code with "G"
                                }
                                else {
                                    classCode = new StringBuilder(inClassCode);
                                }

                                LOGGER.debug("Starting model: " + classCode);

                                // Both the model and the vessel class are found or created by
                                // code, so running again with the same code reuses the same rows
                                // and does not duplicate them.
                                ShipBinModel shipBinModel           = getShipModel(classCode.toString());  //ShipBinModels are uniquely identified by the class code.
                                // The model is filled before it is linked to the vessel class. All
                                // of this happens in one transaction per model, so a failure rolls
                                // back that model only.
                                fillShipBinModelWithDefault(shipBinModel);

                                VesselClass vesselClass = VesselClass.findOrCreateVesselClass
                                        (classCode.toString(), classCode.toString(), VesselTypeEnum.CELL);

                                vesselClass.setVesclassBinModel(shipBinModel);

                                HibernateApi.getInstance().save(vesselClass);               //save vessel class
                            }
                        }
                );
                // A failure in any model stops the loop. Models already committed in earlier
                // transactions stay saved.
                if (messageCollector.hasError()) {
                    //  This is fatal, we can bail out
                    throw BizFailure.wrap(CarinaUtils.convertToBizViolation(messageCollector));
                }
            }
        }
    }

    protected void generateShipBaysAndLids(ShipBinModel inShipBinModel) {                                               //generate Bays, Lids

        // This reads blocks and sections through _stowageContext. It must be called after
        // generateGenericShipBinModels has set that context, or it runs with a null context.
        List<AbstractBin> ownedBlocks = inShipBinModel.findOwnedBins(_stowageContext);
        if (ownedBlocks != null) {
            for (AbstractBin ownedBlock : ownedBlocks) {                        //loop blocks.
                ShipBlock shipBlock = (ShipBlock) ownedBlock;
                if (shipBlock != null) {                                        //always true.
                    List<AbstractBin> ownedBins = shipBlock.findOwnedBins(_stowageContext);
                    if (ownedBins != null) {
                        ShipLid prevPortLid = null;
                        ShipLid prevStbdLid = null;
                        for (AbstractBin ownedBin : ownedBins) {                //loop sections.
                            CellSection section = (CellSection) ownedBin;
                            if (section != null) {                              //always true.
                                long sectionRow = section.getAsnRowIndex();
                                ShipBay shipBay = ShipBay.findOrCreateShipBay(inShipBinModel, sectionRow);      //found or create.
                                section.setShipBay(shipBay);
                                long firstLidPortGroove = 1;
                                long firstLidStbdGroove = 7;
                                long secondLidPortGroove = 8;
                                long secondLidStbdGroove = 15;
                                long firstLidIndex = 1;
                                long secondLidIndex = 2;

                                // Row 1 is the first section of a block. Clearing the previous
                                // lids here keeps a block's first lid from joining to the last lid
                                // of the block before it.
                                if((sectionRow - 1) == 0 ) {
                                    prevPortLid = null;
                                    prevStbdLid = null;
                                }
                                // The port lid covers grooves 1 to 7 and the starboard lid covers
                                // grooves 8 to 15. The last flag is true only for the level-2
                                // block, which is the above deck block "A".
                                ShipLid currentPortLid = ShipLid.updateOrCreateShipLid                 //update or create     1  1  7
                                        (shipBay, firstLidIndex,  1, 7, prevPortLid, null, (2 == shipBlock.getSbkLevelLogicalIndex()));

                                ShipLid currentStbdLid = ShipLid.updateOrCreateShipLid                 //update or create     2  8  15
                                        (shipBay, secondLidIndex, 8, 15, prevStbdLid, null, (2 == shipBlock.getSbkLevelLogicalIndex()));

                                // A section whose row index is a multiple of 4 starts a new run of
                                // joined lids, so it is not linked to the lid before it. With rows
                                // 1, 2, 3, row 1 links to nothing, row 2 joins to row 1 and row 3
                                // joins to row 2.
                                if((sectionRow % 4) != 0 && prevPortLid != null && prevStbdLid != null) {
                                    prevPortLid.setJoinedLidAft(currentPortLid);  // make a link between contiguous lid (when the sectionRow modulo 4 is not 0)...
                                    prevStbdLid.setJoinedLidAft(currentStbdLid);  //  ...(that is, when current Lid is not the first of a lid sequence).
                                }

                                prevPortLid = currentPortLid;
                                prevStbdLid = currentStbdLid;

                            }
                        }
                    }
                }
            }
        }
    }

    private              ShipBinModel getShipModel(String inClassCode) {
        return ShipBinModel.findOrCreateShipBinModel(inClassCode);
    }                                                //ShipBinModels are uniquely identified by the class code.

    /*
     *   Generate the below deck ("B") and above deck ("A") blocks.
     */
    protected void generateBlockData(ShipBinModel inShipBinModel) {
        String aboveDeckBlockCode   = "A";
        String belowDeckBlockCode   = "B";

        // Level 1 is the below deck block "B" and level 2 is the above deck block "A".
        // generateSectionData looks blocks up by these levels.
        ShipBlock.updateOrCreateShipBlock(inShipBinModel, ShipBlock.BELOW_DECK_LEVEL, belowDeckBlockCode, 0, 0, 0);
        ShipBlock.updateOrCreateShipBlock(inShipBinModel, ShipBlock.ABOVE_DECK_LEVEL, aboveDeckBlockCode, 0, 0, 0);
    }

    /*
     *   Generate three Cell Sections for each Tier (Block)
     */
    protected void generateSectionData(ShipBinModel inShipBinModel) {

        // Only levels 1 and 2 exist, matching the two blocks from generateBlockData. A level with
        // no block is skipped.
        for (int levelIndex = 1; levelIndex <= 2; levelIndex++) {                                   //for each block...(tier)

            ShipBlock parentBlock = inShipBinModel.findShipBlockFromLevel(levelIndex);        //find block
            if (parentBlock != null) {
              // Section row indexes run from 1 to MAX_SECTIONS. generateShipBaysAndLids uses the
              // row index as the bay row and treats row 1 as the start of a block.
              for (int rowIndex = 1; rowIndex <= MAX_SECTIONS; rowIndex++) {                      //add sections...

                  boolean hasCenterlineStack = true;
                  int colConvTableId20 = (0);
                  long rowPairedInto = (0);
                  long rowPairedFrom = (0);
                  int convTableOffset = (0);

                  CellSection section = CellSection.findOrCreateCellSection(parentBlock, rowIndex, colConvTableId20, convTableOffset,
                          rowPairedInto, rowPairedFrom, hasCenterlineStack);
              }
            }
        }
    }

    /*
     *   Generate 15 columns of stacks per cell section
     */
    protected void generateStacks(ShipBinModel inShipBinModel) {

        int kFirstTier = 1;
        List<AbstractBin> ownedBlocks = inShipBinModel.findOwnedBins(_stowageContext);         //get the blocks
        if (ownedBlocks != null) {
            for (AbstractBin bin : ownedBlocks) {       // for each block
                ShipBlock shipBlock = (ShipBlock) bin;
                if (shipBlock != null) {               // always true
                    List<AbstractBin> ownedBins = shipBlock.findOwnedBins(_stowageContext);      // get the cell sections
                    if (ownedBins != null) {
                        for (AbstractBin ownedBin : ownedBins) {               // for each cell section
                            CellSection section = (CellSection) ownedBin;

                            // firstColumn and lastColumn record the 0 to 14 range the loop below
                            // uses. That gives 15 columns per section.
                            long firstColumn = 0, lastColumn = 14;                          // per tier, per bay 15 columns
                            long lastTier    = 6;                                         // maximum tiers in a block

                            // Each column is mapped to a groove by the section. Every stack covers
                            // tiers kFirstTier to lastTier, which is 1 to 6.
                            for (long column = 0; column <= 14; column++) {               // for each column.
                                long groove = section.column2Groove(column);
                                CellStack.updateOrCreateCellStack(section, column, kFirstTier, lastTier, groove);                   //gen or update the stacks for given tier.
                            }
                        }
                    }
                }
            }
        }
    }


    /*
     *    Update the bin names for all bins that
     *       belong to a given ship.
     */
    protected void updateBinNameCache(ShipBinModel inShipBinModel) {

        //  Get cell-stacks
        PredicateIntf stackPredicate = //  This Great Grandparent predicate selects cell stacks
                PredicateFactory.eq(BinCompoundField.ABN_GREAT_GRANDPARENT_BIN, inShipBinModel.getAbnGkey());

        //  get cell sections
        PredicateIntf sectionPredicate = //  This Grandparent predicate selects cell sections
                PredicateFactory.eq(BinCompoundField.ABN_GRANDPARENT_BIN, inShipBinModel.getAbnGkey());
        DomainQuery stackdq = QueryUtils.createDomainQuery("AbstractBin")
                .addDqPredicate(PredicateFactory.disjunction().add(sectionPredicate).add(stackPredicate));

        //  Each stack and ancestor bin
        List<AbstractBin> bins = (List<AbstractBin>) Roastery.getHibernateApi().findEntitiesByDomainQuery(stackdq);        //add the stacks and sections

        for (AbstractBin bin : bins) {                                  //for each compute and store its names
            String binName20s = bin.computeInternalBinName(BinNameTypeEnum.STANDARD);
            String binNameAlt = bin.computeInternalBinName(BinNameTypeEnum.ALTERNATE);

            // Both the standard and the alternate name are stored so each can be read without
            // computing it again.
            bin.updateName(binName20s);
            bin.updateNameAlt(binNameAlt);

            HibernateApi.getInstance().save(bin);
        }
    }


    /*
     *    Update the ancestor fields in all the
     *       bin records that belong to a
     *       given model bin.
     */
    protected void createMissingBinAncestors(ShipBinModel inShipBinModel) {

        long   modelGkey = inShipBinModel.getAbnGkey();
        //  Get cell-stacks
        PredicateIntf stackPredicate = //  This Great Grandparent predicate selects cell stacks
                PredicateFactory.eq(BinCompoundField.ABN_GREAT_GRANDPARENT_BIN, modelGkey);

        //  get cell sections
        PredicateIntf sectionPredicate = //  This Grandparent predicate selects cell sections
                PredicateFactory.eq(BinCompoundField.ABN_GRANDPARENT_BIN, modelGkey);

        PredicateIntf blockPredicate = //  This Parent predicate selects ship blocks
                PredicateFactory.eq(BinField.ABN_PARENT_BIN, modelGkey);
        PredicateIntf modelPredicate = //  This Gkey predicate selects the model itself
                PredicateFactory.eq(BinField.ABN_GKEY, modelGkey);


        DomainQuery abndq = QueryUtils.createDomainQuery("AbstractBin")
                .addDqPredicate(PredicateFactory.disjunction()  //add the stacks, sections, blocks and model
                        .add(sectionPredicate)
                        .add(stackPredicate).add(blockPredicate).add(modelPredicate));

        // The full left outer join makes each result row an Object array, not a bin. The loop
        // below takes element 0 of each row as the bin.
        abndq.setFullLeftOuterJoin(true);                       //join all, as some will be missing parent fields.
        List<Object> objs = (List<Object>) Roastery.getHibernateApi().findEntitiesByDomainQuery(abndq);

        for (Object obj : objs) {                               //for each found bin generate its ancestors
            // Each row is an Object array whose first element is the bin. This depends on the full
            // left outer join set above.
            AbstractBin foundBin = (AbstractBin) ((Object[]) obj)[0];
            foundBin.generateBinAncestors();
        }
    }

    /**
     * Fill the ship model with the default blocks, sections, stacks, bays and lids,
     * flushing after each step.
     *
     * @param inShipBinModel the model to fill; nothing is done when null
     */
    public void fillShipBinModelWithDefault(ShipBinModel inShipBinModel) {

        if (inShipBinModel != null) {

            // Flushing after each step writes the new bins to the database. The queries in the
            // following steps can then find them.
            HibernateApi hibernateApi = HibernateApi.getInstance();         //flush after each step.

            LOGGER.debug("generateBlockData(" + inShipBinModel.getAbnName() + ")");
            generateBlockData(inShipBinModel);                              //generate the block data (tiers)
            hibernateApi.flush();

            LOGGER.debug("generateSectionData(" + inShipBinModel.getAbnName() + ")");
            generateSectionData(inShipBinModel);
            hibernateApi.flush();

            LOGGER.debug("generateStacks(" + inShipBinModel.getAbnName() + ")");
            generateStacks(inShipBinModel);
            hibernateApi.flush();
            LOGGER.debug("updateBinNameCache(" + inShipBinModel.getAbnName() + ")");
            updateBinNameCache(inShipBinModel);                             // commit all the names to the database
            hibernateApi.flush();
            LOGGER.debug("createMissingBinAncestors(" + inShipBinModel.getAbnName() + ")");
            // Ancestor fields are rebuilt only after the name cache, and bays and lids are built
            // after that. Each step reads the bins the earlier steps flushed, so the steps must
            // keep this order.
            createMissingBinAncestors(inShipBinModel);                      // add parent path to each bin
            hibernateApi.flush();

            LOGGER.debug("generateShipBaysAndLids(" + inShipBinModel.getAbnName() + ")");
            generateShipBaysAndLids(inShipBinModel);                        //create bays and lids
            hibernateApi.flush();
        }
    }


    static {
        // This forces debug logging for this class whatever the logging configuration says.
        LOGGER.setLevel(Level.DEBUG);
    }
}
