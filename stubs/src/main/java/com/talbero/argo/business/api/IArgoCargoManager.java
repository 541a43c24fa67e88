// Stand-in for the platform class com.talbero.argo.business.api.IArgoCargoManager.
package com.talbero.argo.business.api;

import java.io.Serializable;
import java.util.List;

/** Cargo (bill of lading) services (bean cargoManager). */
public interface IArgoCargoManager {

    boolean blForCarrierVisitAndLineExist(List<Serializable> inLineGkeys, Serializable inCvGkey);
}
