// Stand-in for the platform class com.talbero.argo.business.model.LocPosition.
package com.talbero.argo.business.model;

public class LocPosition {
}
