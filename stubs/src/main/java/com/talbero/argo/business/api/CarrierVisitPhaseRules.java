// Stand-in for the platform class com.talbero.argo.business.api.CarrierVisitPhaseRules.
package com.talbero.argo.business.api;

public class CarrierVisitPhaseRules {
}
