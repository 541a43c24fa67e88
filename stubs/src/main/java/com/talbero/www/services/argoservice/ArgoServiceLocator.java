// Stand-in for the platform class com.talbero.www.services.argoservice.ArgoServiceLocator.
package com.talbero.www.services.argoservice;

import com.talbero.argo.ContextHelper;
import com.talbero.argo.webservice.ArgoWebServicesFacade;
import com.talbero.argo.webservice.types.v1_0.GenericInvokeResponseWsType;
import com.talbero.argo.webservice.types.v1_0.ScopeCoordinateIdsWsType;

import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Finds the argo web service at an address. The service is the one of this program: requests go
 * to its argo web service facade in the calling thread's user context; the stub keeps the address
 * and the properties (such as the credentials) set on it.
 */
public class ArgoServiceLocator {

    public ArgoServicePort getArgoServicePort(URL inAddress) throws ServiceException {
        if (inAddress == null) {
            throw new ServiceException("no address for the argo service");
        }
        return new Port(inAddress);
    }

    /** The stub of the argo service at one address. */
    static final class Port implements ArgoServicePort, Stub {

        private final Map<String, Object> _properties = new HashMap<String, Object>();

        Port(URL inAddress) {
            _properties.put(ENDPOINT_ADDRESS_PROPERTY, inAddress.toString());
        }

        /**
         * Runs the request in-process, ignoring the address and credentials, unlike a web service
         * port, which sends it to its endpoint.
         */
        public GenericInvokeResponseWsType genericInvoke(ScopeCoordinateIdsWsType inScope, String inXmlRequest) {
            return new ArgoWebServicesFacade(ContextHelper.getThreadUserContext()).genericInvoke(inScope, inXmlRequest);
        }

        public void _setProperty(String inName, Object inValue) {
            _properties.put(inName, inValue);
        }

        public Object _getProperty(String inName) {
            return _properties.get(inName);
        }

        public Iterator _getPropertyNames() {
            return _properties.keySet().iterator();
        }
    }
}
