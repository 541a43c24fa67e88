package com.talbero.vessel.business.operation;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.spatial.BinField;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.spatial.business.model.BinType;
import com.talbero.vessel.VesselField;

/**
 * ShipBlock class contains level information for basic slots (stacks).
 */
@SuppressWarnings({"ConstantNamingConvention", "ClassWithoutLogger", "OverloadedMethodsWithSameNumberOfParameters"})
public class ShipBlock extends ShipBlockHbr {

    // Bit-style flags for deck level. Below deck is 1 and above deck is 2.
    public static final int BELOW_DECK_LEVEL = 0x0001;
    public static final int ABOVE_DECK_LEVEL = 0x0002;

    /**
     * Constructs a new ShipBlock with given values. If ShipBlock is
     * found with given level index it will be used, otherwise a new one will be created.
     *
     * @param inShipBinModel   given ship bin model
     * @param inShipLevel      ship level information
     * @param inBlockCode      coded name for ship block
     * @param inRowConvId20    table reference for naming rows for 20 foot containers
     * @param inRowConvId40    table reference for naming rows for 40 foot containers
     * @param inTierConvId     table reference for naming levels
     * @return new or existing ShipBlock created
     */
    public static ShipBlock updateOrCreateShipBlock(ShipBinModel inShipBinModel, long inShipLevel, String inBlockCode, int inRowConvId20, int inRowConvId40, int inTierConvId) {
        // The lookup is by model and logical level index. A match is reused, so only the name
        // table refs are refreshed on it.
        ShipBlock shipBlock = findShipBlockFromModelAndLevel(inShipBinModel, inShipLevel);
        if (shipBlock == null) {
            // The context and block bin type are found or created on demand, so the first block
            // made also makes them.
            BinContext binContext = BinContext.findOrCreateBinContext("STOWAGE_CONTAINERS", true, "STOWAGE_CONTAINERS", true);
            // The type's level 2 matches getBinLevel below.
            BinType binType = BinType.findOrCreateBinType("ABM_BLOCK", true, "ABM_BLOCK", 2L, binContext, true);
            shipBlock = new ShipBlock();
            shipBlock.updateName(inBlockCode);
            shipBlock.setParentBin(inShipBinModel);
            shipBlock.setSbkLevelLogicalIndex(inShipLevel);
            shipBlock.setAbnBinType(binType);
            HibernateApi.getInstance().save(shipBlock);
        }
        // This is set on both new and existing blocks, so the stored bin level is always 2.
        shipBlock.setAbnBinLevel(shipBlock.getBinLevel());
        shipBlock.setBinNameTableRefs(inRowConvId20, inRowConvId40, inTierConvId);
        return shipBlock;
    }

    /**
     * Finds out a ShipBlock from given ship bin model and level index
     *
     * @param inShipBinModel given ship bin model
     * @param inLevelIndex   given logical level index
     * @return ShipBlock with given information
     */
    public static ShipBlock findShipBlockFromModelAndLevel(ShipBinModel inShipBinModel, long inLevelIndex) {
        // A null model searches with parent gkey 0, which is expected to match no block.
        long abnGkey = 0L;
        if (inShipBinModel != null) {
            abnGkey = inShipBinModel.getAbnGkey();
        }

        DomainQuery dq = QueryUtils.createDomainQuery("ShipBlock")
                .addDqPredicate(PredicateFactory.eq(BinField.ABN_PARENT_BIN, abnGkey))
                .addDqPredicate(PredicateFactory.eq(VesselField.SBK_LEVEL_LOGICAL_INDEX, inLevelIndex));
        // Only active blocks are matched, so an obsolete block for the same level leads to a new
        // one being created.
        dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());

        // A unique lookup: if more than one active block shares the model and level, the query
        // fails.
        return (ShipBlock) Roastery.getHibernateApi().getUniqueEntityByDomainQuery(dq);
    }

    @Override
    public long getBinLevel() {
        // Blocks always sit at bin level 2, below the model.
        return 2;
    }
}
