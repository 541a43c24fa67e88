// Stand-in for the platform class com.talbero.argo.business.model.BollardLocation.
package com.talbero.argo.business.model;

public class BollardLocation {
}
