// Stand-in for the platform class com.talbero.argo.business.api.TransitTimeBean.
package com.talbero.argo.business.api;

public class TransitTimeBean {
}
