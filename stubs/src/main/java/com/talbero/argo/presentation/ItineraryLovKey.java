// Stand-in for the platform class com.talbero.argo.presentation.ItineraryLovKey.
package com.talbero.argo.presentation;

import com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey;

import java.io.Serializable;

/**
 * The key of the list of the ports of a carrier visit's itinerary, for one use of the list
 * (such as "PRIMARY" or "OB_POD").
 */
public class ItineraryLovKey extends ParentDependentLovKey {

    public static final String KEY = "argoLov.itineraryPoints";
    private final String _usage;

    public ItineraryLovKey(Serializable inCvGkey, String inUsage) {
        super(KEY, inCvGkey);
        _usage = inUsage;
    }

    public String getUsage() {
        return _usage;
    }
}
