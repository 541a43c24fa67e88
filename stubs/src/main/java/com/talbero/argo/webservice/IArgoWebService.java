// Stand-in for the platform class com.talbero.argo.webservice.IArgoWebService.
package com.talbero.argo.webservice;

import com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType;
import com.talbero.argo.webservice.types.v1_0.ScopeCoordinateIdsWsType;

/**
 * The argo web service: XML requests answered by the registered handlers.
 */
public interface IArgoWebService {

    GenericInvokeResponseWsType genericInvoke(ScopeCoordinateIdsWsType inScope, String inXmlRequest);

    String basicInvoke(String inScope, String inXmlRequest);
}
