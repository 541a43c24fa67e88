// Stand-in for the platform class com.talbero.argo.business.model.QuaySpan.
package com.talbero.argo.business.model;

public class QuaySpan {
}
