// Stand-in for the platform class com.talbero.argo.business.ArgoDatabasePurgeBean.
package com.talbero.argo.business;

public class ArgoDatabasePurgeBean {
}
