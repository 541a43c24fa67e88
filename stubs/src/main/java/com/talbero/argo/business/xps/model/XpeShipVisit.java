// Stand-in for the platform class com.talbero.argo.business.xps.model.XpeShipVisit.
package com.talbero.argo.business.xps.model;

public abstract class XpeShipVisit {
}
