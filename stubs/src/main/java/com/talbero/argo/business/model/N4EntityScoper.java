// Stand-in for the platform class com.talbero.argo.business.model.N4EntityScoper.
package com.talbero.argo.business.model;

public class N4EntityScoper {
}
