// Stand-in for the platform class com.talbero.yard.portal.cache.ILivePositionableCacheConfiguration.
package com.talbero.yard.portal.cache;

/** How a yard's live positionable cache is set up. */
public interface ILivePositionableCacheConfiguration {

    boolean shouldVesselPositionablesBeIndexed();
}
