// Stand-in for the platform class com.talbero.argo.business.xps.mediators.IXpeShipVisitAccessor.
package com.talbero.argo.business.xps.mediators;

public interface IXpeShipVisitAccessor {
}
