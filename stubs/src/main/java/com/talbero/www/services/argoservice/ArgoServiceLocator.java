// Stand-in for the platform class com.talbero.www.services.argoservice.ArgoServiceLocator.
package com.talbero.www.services.argoservice;

import java.net.URL;

public class ArgoServiceLocator {
    public ArgoServicePort getArgoServicePort(URL inURL) {
        // TODO
        return null;
    }
}
