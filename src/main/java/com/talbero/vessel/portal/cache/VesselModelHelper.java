/*
 * Static helpers for vessel views. Two methods reach the vessel business facade through the
 * current request context and throw MessageCollectorWrapperException when the collector holds an
 * error. getVesselModelForVesselVisit also reads the model through the VesselModelCache bean. The
 * other methods walk an in-memory VesselModel, where blocks hold sections, sections hold stacks,
 * and stacks carry their tier bounds as model properties. The per-vessel tier methods take block 0
 * for above deck and block 1 for below deck.
 */
package com.talbero.vessel.portal.cache;

import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.MessageCollectorWrapperException;
import com.talbero.framework.util.message.MessageCollector;
import com.talbero.framework.util.message.MessageCollectorFactory;
import com.talbero.spatial.BinField;
import com.talbero.spatial.BlockField;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.portal.IVesselBizFacade;
import com.talbero.vessel.portal.model.VesselBlockModel;
import com.talbero.vessel.portal.model.VesselModel;
import com.talbero.vessel.portal.model.VesselSectionModel;
import com.talbero.vessel.portal.model.VesselStackModel;

import java.io.Serializable;
import java.util.List;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VesselModelHelper {

    private VesselModelHelper(){}

    /**
     * Returns the current berth side orientation of the vessel for the given visit.
     */
    public static BerthSideTypeEnum getCurrentVesselOrientation(Long inCarrierVisitDetailsGkey){
        RequestContext rc = PresentationContextUtils.getRequestContext();
        final IVesselBizFacade vesselFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
        final MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        final BerthSideTypeEnum vesselCurrentOrientation = vesselFacade.getVesselCurrentOrientation(rc.getUserContext(), mc, inCarrierVisitDetailsGkey);
        // Facade errors are raised as one exception carrying the whole collector, and are never
        // returned as a value.
        if(mc.hasError()){
            throw new MessageCollectorWrapperException(mc);
        }
        return vesselCurrentOrientation;
    }

    /**
     * Returns null only when both keys are null. A given ship key is used as is and the visit key
     * is ignored. Otherwise the ship key is resolved from the visit, and an unresolved key adds a
     * failure naming the visit key before the error check.
     */
    @Nullable
    public static VesselModel getVesselModelForVesselVisit(@Nullable Long inCarrierVisitDetailsGkey, @Nullable Long inShipGkey){
        if(inCarrierVisitDetailsGkey == null && inShipGkey == null ){
            return null;
        }
        RequestContext rc = PresentationContextUtils.getRequestContext();
        final IVesselBizFacade vesselFacade = (IVesselBizFacade) PortalApplicationContext.getBean("vesselBizFacade");
        final MessageCollector mc = MessageCollectorFactory.createMessageCollector();
        if( inShipGkey == null ){
            inShipGkey = vesselFacade.getShipPrimaryKeyForVesselVisitDetails(rc.getUserContext(),mc,inCarrierVisitDetailsGkey);
        }
        if(inShipGkey==null){
            mc.appendMessage(BizFailure.create("Cannot find ship model uploaded for vessel ID: "+inCarrierVisitDetailsGkey));
        }
        if(mc.hasError()){
            throw new MessageCollectorWrapperException(mc);
        }

        // Get model from cache
        final VesselModelCache cache = (VesselModelCache) PortalApplicationContext.getBean(VesselModelCache.BEAN_ID);
        // On a miss, the cache loads the model from the facade and keeps it for later calls.
        VesselModel vesselModel = cache.getVesselModel(inShipGkey);
        return vesselModel;
    }

    public static void clearVesselModelCache(){
        final VesselModelCache cache = (VesselModelCache) PortalApplicationContext.getBean(VesselModelCache.BEAN_ID);
        cache.clear();
    }

    /**
     * Returns null when no section in any block has the key, and the section's own list otherwise.
     */
    @Nullable
    public static List<VesselStackModel> getVesselStacksForSection(Long inSectionKey, VesselModel inVesselModel){
        VesselSectionModel vesselSection = getVesselSection(inSectionKey, inVesselModel);
        if( vesselSection != null ) {
            return vesselSection.getStacks();
        }
        return null;
    }

    /**
     * Linear search over every block and section that returns the first match. A null key never
     * matches, so the result is null, and the model itself must not be null.
     */
    @Nullable
    public static VesselSectionModel getVesselSection(Long inSectionKey, VesselModel inVesselModel){
        List<VesselBlockModel> blocks = inVesselModel.getBlocks();
        for(VesselBlockModel block  : blocks ){
            List<VesselSectionModel> sections = block.getSections();
            for(VesselSectionModel section : sections ){
                if(section.getPrimaryKey().equals(inSectionKey)){
                    return section;
                }
            }
        }
        return null;
    }

    /**
     * inSectionIndex is essentially row index
     */
    @Nullable
    public static VesselSectionModel getVesselSectionForSectionIndex(VesselBlockModel inBlock, Serializable inSectionIndex){
        // Matching uses equals against the row index property, so the index type must match the
        // stored type. For example, a Long 3 never matches an Integer 3.
        List<VesselSectionModel> sections = inBlock.getSections();
        for(VesselSectionModel section : sections ){
            if(inSectionIndex.equals(section.getVesselModelProperty(BlockField.ASN_ROW_INDEX))){
                return section;
            }
        }
        return null;

    }


    /**
     * Starts from 1000, so 1000 comes back when the section is not found or has no non-null
     * stacks. With stack minimums 2 and 4 the result is 2.
     */
    public static Long getMinTierForSection(Long inSectionKey, VesselModel inVesselModel){
        Long minTier = 1000L;
        List<VesselStackModel> vesselStacks = getVesselStacksForSection(inSectionKey, inVesselModel);
        if(vesselStacks != null ) {
            for(VesselStackModel stack : vesselStacks ){
                if( stack != null) {
                    Long tier = ((Long) stack.getVesselModelProperty(BinField.ABN_Z_INDEX_MIN));
                    if (tier < minTier) {
                        minTier = tier;
                    }
                }
            }
        }
        return minTier;
    }

    /**
     * Starts from -1, so -1 means no section or no non-null stacks. With stack maximums 8 and 12
     * the result is 12.
     */
    public static Long getMaxTierForSection(Long inSectionKey, VesselModel inVesselModel){
        Long maxTier = (long)-1;
        List<VesselStackModel> vesselStacks = getVesselStacksForSection(inSectionKey, inVesselModel);
        if(vesselStacks != null ) {
            for (VesselStackModel stack : vesselStacks) {
                if (stack != null) {
                    Long tier = ((Long) stack.getVesselModelProperty(BinField.ABN_Z_INDEX_MAX));
                    if (tier > maxTier) {
                        maxTier = tier;
                    }
                }
            }
        }
        return maxTier;
    }

    /**
     * Returns the largest stack count of any section across all blocks, with null list entries
     * counted, and 0 when there are no sections.
     */
    public static int getWidestSectionForVessel(VesselModel inVesselModel){
        int stackCount = 0;
        List<VesselBlockModel> blocks = inVesselModel.getBlocks();
        for(VesselBlockModel block  : blocks ){
            List<VesselSectionModel> sections = block.getSections();
            for(VesselSectionModel section : sections ){
                int size = section.getStacks().size();
                if(size > stackCount){
                    stackCount = size;
                }
            }
        }
        return stackCount;
    }

    /**
     * Returns null when the chosen block has no non-null stacks. Below deck needs at least two
     * blocks, or get(1) throws.
     */
    public static Long getMinTierForVessel(boolean inIsAboveDeck, VesselModel inVesselModel){
        Long minTier = null;
        List<VesselBlockModel> blocks = inVesselModel.getBlocks();
        VesselBlockModel block;
        if(inIsAboveDeck){
            block = blocks.get(0);
        }else{
            block = blocks.get(1);
        }
        List<VesselSectionModel> sections = block.getSections();
        for(VesselSectionModel section : sections ){
            for(VesselStackModel stackModel :  section.getStacks()){
                if(stackModel != null) {
                    long min = (Long) stackModel.getVesselModelProperty(BinField.ABN_Z_INDEX_MIN);
                    if (minTier == null || min < minTier) {
                        minTier = min;
                    }
                }
            }
        }
        return minTier;
    }

    /**
     * Starts from 0, so a block with no stacks, or with maximums all at or below 0, yields 0.
     */
    public static Long getMaxTierForVessel(boolean inIsAboveDeck, VesselModel inVesselModel){
        long maxTier = 0;
        List<VesselBlockModel> blocks = inVesselModel.getBlocks();
        VesselBlockModel block;
        if(inIsAboveDeck){
            block = blocks.get(0);
        }else{
            block = blocks.get(1);
        }
        List<VesselSectionModel> sections = block.getSections();
        for(VesselSectionModel section : sections ){
            for(VesselStackModel stackModel :  section.getStacks()){
                if(stackModel != null) {
                    long max = (Long) stackModel.getVesselModelProperty(BinField.ABN_Z_INDEX_MAX);
                    if (max > maxTier) {
                        maxTier = max;
                    }
                }
            }
        }
        return maxTier;
    }


    /**
     * Returns the largest number of sections in any one block, not an index value. Blocks with 3
     * and 5 sections give 5.
     */
    public static Long getMaxSectionIndexForVessel(VesselModel inVesselModel){
        long max = 0;
        List<VesselBlockModel> blocks = inVesselModel.getBlocks();
        for(VesselBlockModel block : blocks ){
            List<VesselSectionModel> sections = block.getSections();
            if ( sections.size() > max ){
                max = sections.size();
            }
        }
        return (Long) max;
    }

    @Nullable
    public static Serializable getPairedFromVesselSectionGKey(Long inSectionGkey, @NotNull VesselModel inCurrentVesselModel){
        List<VesselBlockModel> blocks = inCurrentVesselModel.getBlocks();
        for(VesselBlockModel block : blocks ){
            List<VesselSectionModel> sections = block.getSections();
            for(VesselSectionModel section :sections ){
                if(section.getPrimaryKey().toString().equals(inSectionGkey.toString())){
                    Long pairedSection = (Long) section.getVesselModelProperty(BlockField.ASN_ROW_PAIRED_FROM);
                    // A null or 0 paired-from index means the section is unpaired, so the search
                    // goes on and ends in null. Otherwise the partner is looked up by row index
                    // within the same block.
                    if(pairedSection != null && pairedSection != 0 ){
                        VesselSectionModel vesselSectionForSectionIndex = getVesselSectionForSectionIndex(block, pairedSection);
                        if( vesselSectionForSectionIndex != null ) {
                            return vesselSectionForSectionIndex.getPrimaryKey();
                        }
                        LOGGER.debug("Cannot find section for paired section index "+ pairedSection);
                        return null;
                    }
                }
            }
        }
        return null;
    }


    private static final Logger LOGGER = Logger.getLogger(VesselModelHelper.class);
}
