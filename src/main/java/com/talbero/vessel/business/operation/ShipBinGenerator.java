/*
 * Builds a generic cellular ship bin model in the database and binds it to a vessel class of the
 * same code. Each model is built in one Yard1111 session in a fixed order. Two deck blocks are
 * created, then 35 cell sections per block and 15 stacks per section. Next come the bin names, the
 * bin ancestors, and bays with lid pairs. A flush follows each step so that the next step's
 * queries, which read bins back through the stowage context or domain queries, see the rows just
 * written. _stowageContext is set at the start of generateGenericShipBinModels and is read by
 * every step that lists owned bins.
 */
package com.talbero.vessel.business.operation;

import com.talbero.argo.test.BaseArgoTestCase;
import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.portal.query.PredicateIntf;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.api.BinCompoundField;
import com.talbero.spatial.business.atoms.BinNameTypeEnum;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.vessel.business.atoms.VesselTypeEnum;

import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class ShipBinGenerator extends BaseArgoTestCase {

    /**
     * Holds the STOWAGE_CONTAINERS bin context, which is null until generateGenericShipBinModels
     * finds or creates it.
     */
    private BinContext _stowageContext;

    /**
     * Constructor for test case.
     *
     * @param inS String
     */
    public ShipBinGenerator(final String inS) {
        super(inS);
    }

    /**
     * Generates a ShipBinModel eventually generating all of the sub sections.
     */
    public void generateGenericShipBinModels(@Nullable String inClassCode) {
        startHibernateAtYard1111();
        // The context is fetched in a short session of its own and then reused by the later
        // per-model sessions.
        _stowageContext = BinContext.findOrCreateBinContext("STOWAGE_CONTAINERS", true, "STOWAGE_CONTAINERS", true);
        endHibernate();

        // With these bounds the loop runs once, so a null class code yields only model index 0.
        int maxModels = 1;
        int startModelIndex = 0;

        for (int modelIndex = startModelIndex; modelIndex < maxModels; modelIndex++) {
            startHibernateAtYard1111();
            StringBuilder classCode = null;
            {
                // Without a class code the index is zero-padded to two digits and prefixed with G,
                // so index 0 becomes "0", then "00", then "G00".
                if (inClassCode == null) {
                    classCode = new StringBuilder(String.valueOf(modelIndex));
                    if (classCode.length() < 2) {
                        classCode = classCode.insert(0, "0");
                    }
                    classCode = classCode.insert(0, "G");
                } else {
                    classCode = new StringBuilder(inClassCode);
                }
                logger.info("Starting model: " + classCode);

                HibernateApi hibernateApi = HibernateApi.getInstance();
                ShipBinModel shipBinModel = getShipModel(classCode.toString());
                hibernateApi.flush();
                generateBlockData(shipBinModel);
                hibernateApi.flush();
                generateSectionData(shipBinModel);
                hibernateApi.flush();
                generateStacks(shipBinModel);
                hibernateApi.flush();
                updateBinNameCache(shipBinModel);
                hibernateApi.flush();
                createMissingBinAncestors(shipBinModel);
                hibernateApi.flush();
                generateShipBaysAndLids(shipBinModel);
                // The vessel class takes the class code as both its id and its name and is pointed
                // at the finished model.
                VesselClass vesselClass = VesselClass.findOrCreateVesselClass(classCode.toString(), classCode.toString(), VesselTypeEnum.CELL);
                vesselClass.setVesclassBinModel(shipBinModel);
                hibernateApi.save(vesselClass);

                endHibernate();
            }
        }
    }
    /**
     * For each block and each of its sections, finds or creates the bay for the section's row and
     * creates two lids on it: a port lid over grooves 1–7 and a starboard lid over grooves 8–15.
     * Lids in consecutive rows are chained aft within groups of four. The previous lids are reset
     * at row 1, and no join is made when the current row is a multiple of 4. So rows 1, 2 and 3
     * are linked, row 3 is not joined to row 4, and rows 4 through 7 form the next chain. The
     * chaining depends on the order in which findOwnedBins returns the sections.
     */
    protected void generateShipBaysAndLids(ShipBinModel inShipBinModel) {
        List<AbstractBin> ownedBlocks = inShipBinModel.findOwnedBins(_stowageContext);
        if (ownedBlocks != null) {
            for (AbstractBin ownedBlock : ownedBlocks) {
                ShipBlock shipBlock = (ShipBlock) ownedBlock;
                if (shipBlock != null) {
                    List<AbstractBin> ownedBins = shipBlock.findOwnedBins(_stowageContext);
                    if (ownedBins != null) {
                        ShipLid prevPortLid = null;
                        ShipLid prevStbdLid = null;
                        for (AbstractBin ownedBin : ownedBins) {
                            CellSection section = (CellSection) ownedBin;
                            if (section != null) {
                                long sectionRow = section.getAsnRowIndex();
                                ShipBay shipBay = ShipBay.findOrCreateShipBay(inShipBinModel, sectionRow);
                                section.setShipBay(shipBay);
                                long firstLidPortGroove = 1;
                                long firstLidStbdGroove = 7;
                                long secondLidPortGroove = 8;
                                long secondLidStbdGroove = 15;
                                long firstLidIndex = 1;
                                long secondLidIndex = 2;

                                if (sectionRow - 1 == 0) {
                                    prevPortLid = null;
                                    prevStbdLid = null;
                                }

                                // The final flag is true only when the parent block's level
                                // logical index is 2. The previous lid of the same side is passed
                                // in along with each new lid.
                                ShipLid currentPortLid = ShipLid.updateOrCreateShipLid(shipBay, firstLidIndex, firstLidPortGroove, firstLidStbdGroove, prevPortLid, null, (2 == shipBlock.getSbkLevelLogicalIndex()));
                                ShipLid currentStbdLid = ShipLid.updateOrCreateShipLid(shipBay, secondLidIndex, secondLidPortGroove, secondLidStbdGroove, prevStbdLid, null, (2 == shipBlock.getSbkLevelLogicalIndex()));

                                if (sectionRow % 4 != 0 && prevPortLid != null && prevStbdLid != null) {
                                    prevPortLid.setJoinedLidAft(currentPortLid);
                                    prevStbdLid.setJoinedLidAft(currentStbdLid);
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

    private ShipBinModel getShipModel(String inClassCode) {
        return ShipBinModel.findOrCreateShipBinModel(inClassCode);
    }

    /*
     Generate block level items (2 blocks)
     */
    protected void generateBlockData(ShipBinModel inShipBinModel) {
        // Both blocks are created at offsets 0, 0, 0, one for the below-deck level and one for the
        // above-deck level.
        ShipBlock.updateOrCreateShipBlock(inShipBinModel, ShipBlock.BELOW_DECK_LEVEL, ShipBinModel.SHIP_BELOW_DECK_BLOCK_NAME, 0, 0, 0);
        ShipBlock.updateOrCreateShipBlock(inShipBinModel, ShipBlock.ABOVE_DECK_LEVEL, ShipBinModel.SHIP_ABOVE_DECK_BLOCK_NAME, 0, 0, 0);
    }

    /*
     Generate section level items (35 x 2 levels)
     */
    protected void generateSectionData(ShipBinModel inShipBinModel) {
        int MAX_SECTIONS = 35;
        for (int levelIndex = 1; levelIndex <= 2; levelIndex++) {
            // Sections are attached to whichever block findShipBlockFromLevel returns for levels 1
            // and 2. A level with no block is skipped, so generateBlockData must run first.
            ShipBlock parentBlock = inShipBinModel.findShipBlockFromLevel(levelIndex);
            if (parentBlock != null) {
                for (int rowIndex = 1; rowIndex <= MAX_SECTIONS; rowIndex++) {
                    boolean hasCenterlineStack = true;
                    int colConvTableId20 = 0;
                    long rowPairedInto = 0;
                    long rowPairedFrom = 0;

                    int convTableOffset = 0;

                    // Each of the 35 rows gets a section with a centerline stack, conversion table
                    // id and offset of 0, and no row pairing.
                    CellSection.findOrCreateCellSection(parentBlock, rowIndex, colConvTableId20, convTableOffset, rowPairedInto, rowPairedFrom, hasCenterlineStack);
                }
            }
        }
    }

    /*
     Generate stack level items (15 x 35 x 2)
     */
    protected void generateStacks(ShipBinModel inShipBinModel) {
        int kFirstTier = 1;
        List<AbstractBin> ownedBlocks = inShipBinModel.findOwnedBins(_stowageContext);
        if (ownedBlocks != null) {
            for (AbstractBin bin : ownedBlocks) {
                ShipBlock shipBlock = (ShipBlock) bin;
                if (shipBlock != null) {
                    List<AbstractBin> ownedBins = shipBlock.findOwnedBins(_stowageContext);
                    if (ownedBins != null) {
                        for (AbstractBin ownedBin : ownedBins) {
                            CellSection section = (CellSection) ownedBin;
                            long firstColumn = 0;
                            long lastColumn = 14;
                            long lastTier = 6;
                            // Columns 0 through 14 each get one stack spanning tiers 1 to 6, with
                            // the groove given by the section's column2Groove. That makes 15
                            // stacks per section and 1050 over 70 sections.
                            for (long column = 0; column <= lastColumn; column++) {
                                long groove = section.column2Groove(column);
                                CellStack.updateOrCreateCellStack(section, column, kFirstTier, lastTier, groove);
                            }
                        }
                    }
                }
            }
        }
    }

    /*
     * update bin name cache after our mock data is generated.
     */
    protected void updateBinNameCache(ShipBinModel inShipBinModel) {
        // Bins whose great-grandparent is the model are stacks, and bins whose grandparent is the
        // model are sections. Blocks and the model itself are left out of the renaming.
        PredicateIntf stackPredicate = PredicateFactory.eq(BinCompoundField.ABN_GREAT_GRANDPARENT_BIN, inShipBinModel.getAbnGkey());
        PredicateIntf sectionPredicate = PredicateFactory.eq(BinCompoundField.ABN_GRANDPARENT_BIN, inShipBinModel.getAbnGkey());
        DomainQuery stackdq = QueryUtils.createDomainQuery("AbstractBin").addDqPredicate(PredicateFactory.disjunction().add(sectionPredicate).add(stackPredicate));
        List<AbstractBin> bins = Roastery.getHibernateApi().findEntitiesByDomainQuery(stackdq);
        for (AbstractBin bin : bins) {
            // Both the standard and the alternate internal names are computed and stored, then the
            // bin is saved.
            String binName20s = bin.computeInternalBinName(BinNameTypeEnum.STANDARD);
            String binNameAlt = bin.computeInternalBinName(BinNameTypeEnum.ALTERNATE);
            bin.updateName(binName20s);
            bin.updateNameAlt(binNameAlt);
            HibernateApi.getInstance().save(bin);
        }
    }


    /*
    * Ancestor Generation for the model and all of its bins
    */
    protected void createMissingBinAncestors(ShipBinModel inShipBinModel) {
        // This query adds the blocks (parent is the model) and the model itself (its own gkey) to
        // the sections and stacks, so every bin in the tree gets ancestors.
        long modelGkey = inShipBinModel.getAbnGkey();
        PredicateIntf stackPredicate = PredicateFactory.eq(BinCompoundField.ABN_GREAT_GRANDPARENT_BIN, modelGkey);
        PredicateIntf sectionPredicate = PredicateFactory.eq(BinCompoundField.ABN_GRANDPARENT_BIN, modelGkey);
        PredicateIntf blockPredicate = PredicateFactory.eq(BinField.ABN_PARENT_BIN, modelGkey);
        PredicateIntf modelPredicate = PredicateFactory.eq(BinField.ABN_GKEY, modelGkey);
        DomainQuery abndq = QueryUtils.createDomainQuery("AbstractBin").addDqPredicate(PredicateFactory.disjunction().add(sectionPredicate).add(stackPredicate).add(blockPredicate).add(modelPredicate));
        // With a full left outer join each result row comes back as an Object array, and the bin
        // is taken from its first element.
        abndq.setFullLeftOuterJoin(true);
        List<Object> objs = Roastery.getHibernateApi().findEntitiesByDomainQuery(abndq);
        for (Object obj : objs) {
            AbstractBin foundBin = (AbstractBin) ((Object[]) obj)[0];
            foundBin.generateBinAncestors();
        }
    }

    /**
     * The logger is an instance field initialized at construction, so it is ready before
     * generateGenericShipBinModels uses it.
     */
    private final Logger logger = Logger.getLogger(getClass().getName());
}
