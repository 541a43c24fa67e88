// Stand-in for the platform class com.talbero.argo.business.ArgoPurgeBeanExecutor.
package com.talbero.argo.business;

public class ArgoPurgeBeanExecutor {
}
