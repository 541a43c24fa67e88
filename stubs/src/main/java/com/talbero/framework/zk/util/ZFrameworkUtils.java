// Stand-in for the platform class com.talbero.framework.zk.util.ZFrameworkUtils.
package com.talbero.framework.zk.util;

public class ZFrameworkUtils {
}
