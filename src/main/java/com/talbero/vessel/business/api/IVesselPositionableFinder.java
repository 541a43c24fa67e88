/*
 * Declares vessel queries over positionables. The two list methods take the same inputs: an
 * optional bin id, a list of positionable keys, a time frame and the metafields to fetch, and they
 * return IPositionable objects, the second limited by its name to active ones. Only inBinId may be
 * null; every other argument of all three methods is marked not null.
 */
package com.talbero.vessel.business.api;

import com.talbero.argo.business.model.CarrierVisit;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.inventory.business.TimeFrame;
import com.talbero.inventory.util.position.IPositionable;
import com.talbero.spatial.business.model.AbstractBin;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IVesselPositionableFinder {

    public static final String BEAN_ID = "vesselPositionableFinder";

    public List<IPositionable> getVesselVisiblePositionables(@Nullable String inBinId,
                                                             @NotNull List<Serializable> inPositionables,
                                                             @NotNull TimeFrame inTimeFrame,
                                                             @NotNull MetafieldIdList inMetafieldIdList);

    public List<IPositionable> getVesselVisibleActivePositionables(@Nullable String inBinId,
                                                                   @NotNull List<Serializable> inPositionables,
                                                                   @NotNull TimeFrame inTimeFrame,
                                                                   @NotNull MetafieldIdList inMetafieldIdList);

    /**
     * Returns as a String the next location step for loading the given positionable into the
     * target model bin on the target carrier visit.
     */
    String getNextStepLocationToLoad(@NotNull AbstractBin inTargetModelBin,
                                     @NotNull CarrierVisit inTargetVesselTransit,
                                     @NotNull IPositionable inPositionable);
}
