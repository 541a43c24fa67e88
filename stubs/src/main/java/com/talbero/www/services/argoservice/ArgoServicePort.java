// Stand-in for the platform class com.talbero.www.services.argoservice.ArgoServicePort.
package com.talbero.www.services.argoservice;

public class ArgoServicePort {
}
