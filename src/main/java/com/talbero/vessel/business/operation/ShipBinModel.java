/*
 * Holds the top-level bin model. It can be looked up by class code among active records, or
 * created and saved under the STOWAGE_CONTAINERS context with an ABM_MODEL bin type at level 1.
 * findOrCreateShipBinModel chains the lookup and the creation. Before merging into another bin, it
 * deletes target blocks that share a name with one of its own blocks but have a different entity
 * name. For copying, it collects the keys of owned objects in copy order and groups them by entity
 * class.
 */
package com.talbero.vessel.business.operation;

import com.talbero.framework.persistence.HibernateApi;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.ObsoletableFilterFactory;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.util.time.CodeTimer;
import com.talbero.spatial.business.api.IBinModel;
import com.talbero.spatial.business.model.AbstractBin;
import com.talbero.spatial.business.model.BinContext;
import com.talbero.spatial.business.model.BinType;
import com.talbero.spatial.business.model.HibernatingObjRef;
import com.talbero.spatial.business.model.block.AbstractBlock;
import com.talbero.vessel.api.ShipBinOwnedEntitiesFilterFactory;
import com.talbero.vessel.business.model.ShipBinModelClassComparator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ShipBinModel extends ShipBinModelHbr implements IBinModel {

    public static final String SHIP_ABOVE_DECK_BLOCK_NAME = "A";
    public static final String SHIP_BELOW_DECK_BLOCK_NAME = "B";
    public static final String BIN_CONTEXT = "STOWAGE_CONTAINERS";

    /**
     * static method that creates and saves a new ShipBinModel
     * for the given class name
     *
     * @param inClassName -
     * @return ShipBinModel
     */

    public static ShipBinModel createShipBinModel(String inClassName) {
        // all stowage locations use one bin context hierarchy
        BinContext context = BinContext.findOrCreateBinContext(BIN_CONTEXT, true, BIN_CONTEXT, true);
        // The bin type is found or created inside the context obtained just above, so the context
        // must be resolved first.
        BinType binType = BinType.findOrCreateBinType("ABM_MODEL", true, "ABM_MODEL", 1, context, true);

        final ShipBinModel shipBinModel = new ShipBinModel();
        shipBinModel.updateName(inClassName);
        shipBinModel.setAbnBinType(binType);
        // getBinLevel always returns 1, so every model created here is stored at bin level 1.
        shipBinModel.setAbnBinLevel(shipBinModel.getBinLevel());
        HibernateApi.getInstance().save(shipBinModel);
        return shipBinModel;
    }

    /**
     * Creates and saves a model only when the lookup returns null, passing inCode as the new
     * model's name.
     */
    public static ShipBinModel findOrCreateShipBinModel(String inCode) {
        ShipBinModel shipBinModel = findShipModelFromClassCode(inCode);
        if (shipBinModel == null) {
            shipBinModel = createShipBinModel(inCode);
        }
        return shipBinModel;
    }

    /**
     * static method that need to find a ShipBinModel
     * based on class code
     * WILL NOT create a new ShipBinModel if one does not
     * exist for class code
     *
     * @param inClassCode -
     * @return ShipBinModel
     */
    @Nullable
    public static ShipBinModel findShipModelFromClassCode(String inClassCode) {
        // Matches the block code field against the given class code.
        DomainQuery dq = QueryUtils.createDomainQuery("ShipBinModel").
                addDqPredicate(PredicateFactory.eq(AbstractBlock.getBlockCodeMetaFieldId(), inClassCode));
        // The show-active filter hides obsolete records, so a retired model with the same code is
        // not found, and findOrCreateShipBinModel would then create a fresh one.
        dq.setFilter(ObsoletableFilterFactory.createShowActiveFilter());
        // Null when no active model matches, as the @Nullable annotation declares.
        return (ShipBinModel) HibernateApi.getInstance().getUniqueEntityByDomainQuery(dq);
    }


    /**
     * A find function for finding ShipBlock with its level
     *
     * @param inLevelIndex -
     * @return ShipBlock
     */

    @Nullable
    public ShipBlock findShipBlockFromLevel(int inLevelIndex) {
        return ShipBlock.findShipBlockFromModelAndLevel(this, inLevelIndex);
    }

    /**
     * @return long Ship bin model level is always 1
     */

    public long getBinLevel() {
        return 1;
    }


    /**
     * Find and return the ShipBinModel entity for the passed in gkey.
     *
     * @param inShipModelGkey -
     * @return ShipBinModel -
     */

    public static ShipBinModel hydrate(@NotNull final Serializable inShipModelGkey) {
        return (ShipBinModel) HibernateApi.getInstance().load(ShipBinModel.class, inShipModelGkey);
    }

    @Override
    public void doBeforeMergeProcessing(AbstractBin inToBin) {
        // The context is used below to resolve block names inside the target bin.
        BinContext stowageContext = BinContext.findBinContext(BIN_CONTEXT);
        BinType blockBinType = BinType.findBinType("ABM_BLOCK");
        // Collects every descendant of this model whose bin type is ABM_BLOCK.
        List<AbstractBin> shipBlockAbns = this.findDescendantsOfBinType(blockBinType);
        for (AbstractBin shipBlockAbn : shipBlockAbns) {
            ShipBlock shipBlock = (ShipBlock) HibernateApi.getInstance().downcast(shipBlockAbn, ShipBlock.class);
            // Looks in the target for a descendant whose internal slot string equals this block's
            // name.
            AbstractBin toShipBlock = inToBin.findDescendantBinFromInternalSlotString(shipBlock.getAbnName(), stowageContext);
            if (toShipBlock != null) {
                // If a target block has the same name but a different entity name, it is removed
                // together with its owned objects, and a target block of the same entity is left
                // as is. For example, target block "A" is deleted if its entity name differs from
                // this model's ShipBlock "A".
                if (!(shipBlock.getEntityName().equals(toShipBlock.getEntityName()))) {
                    AbstractBin.deleteBinAndOwnedObjects(toShipBlock.getAbnGkey(), false);
                }
            }
        }
    }

    /**
     * Get the keys of the owned objects in copy order, grouped by entity class.
     *
     * @return SortedMap<Class<?>, List<Serializable>>
     */
    @Override
    public SortedMap<Class<?>, List<Serializable>> getOwnedObjectKeysInCopyOrderForSnx() {

        List<HibernatingObjRef> hibernatingObjRefList = new ArrayList<>();
        List<String> excludedEntities = new ArrayList<>();
        excludedEntities.add("ShipBinCntrLengthDetails");
        // Fills the list in copy order, leaving out ShipBinCntrLengthDetails objects.
        addOwnedObjectKeysToListInCopyOrder(hibernatingObjRefList, ShipBinOwnedEntitiesFilterFactory.createShipBinModelFilter(excludedEntities));

        CodeTimer codeTimer = new CodeTimer(LOGGER);
        // Classes are ordered by the comparator, not by list order, while keys within each class
        // keep list order; for example refs [X#1, Y#2, X#3] give X:[1,3] and Y:[2].
        SortedMap<Class<?>, List<Serializable>> result = new TreeMap<Class<?>, List<Serializable>>(new ShipBinModelClassComparator());
        for (HibernatingObjRef hRef : hibernatingObjRefList) {
            if (!result.containsKey(hRef.getEntityClass())) {
                result.put(hRef.getEntityClass(), new ArrayList<Serializable>());
            }
            List<Serializable> gkeyList = result.get(hRef.getEntityClass());
            gkeyList.add(hRef.getObjGkey());
            result.put(hRef.getEntityClass(), gkeyList);
        }
        // Reports the elapsed time and how many references were grouped.
        codeTimer.report(Level.INFO, "getOwnedObjectKeysInCopyOrder() converted the sorted list [" + hibernatingObjRefList.size() + "] to TreeMap");

        return result;
    }


    /**
     * Logger that receives the CodeTimer report.
     */
    private static final Logger LOGGER = Logger.getLogger(ShipBinModel.class);

}
