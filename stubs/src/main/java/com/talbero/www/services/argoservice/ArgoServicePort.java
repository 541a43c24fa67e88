// Stand-in for the platform class com.talbero.www.services.argoservice.ArgoServicePort.
package com.talbero.www.services.argoservice;

import com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType;
import com.talbero.argo.webservice.types.v1_0.ScopeCoordinateIdsWsType;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The argo web service: runs an XML request in a scope. */
public interface ArgoServicePort extends Remote {

    GenericInvokeResponseWsType genericInvoke(ScopeCoordinateIdsWsType inScope, String inXmlRequest) throws RemoteException;
}
