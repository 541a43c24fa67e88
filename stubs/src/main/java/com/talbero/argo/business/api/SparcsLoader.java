// Stand-in for the platform class com.talbero.argo.business.api.SparcsLoader.
package com.talbero.argo.business.api;

import java.util.Iterator;

/** The records read from a SPARCS export. */
public interface SparcsLoader {

    /** The vessel visit records, each an IXpeShipVisitAccessor. */
    Iterator getVesselVisitsIterator();
}
