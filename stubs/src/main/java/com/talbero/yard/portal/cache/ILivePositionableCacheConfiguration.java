// Stand-in for the platform class com.talbero.yard.portal.cache.ILivePositionableCacheConfiguration.
package com.talbero.yard.portal.cache;

public interface ILivePositionableCacheConfiguration {
    boolean shouldVesselPositionablesBeIndexed();
}
