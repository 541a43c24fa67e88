// Stand-in for the platform class com.talbero.argo.business.snx.SnxUtil.
package com.talbero.argo.business.snx;

public class SnxUtil {
}
