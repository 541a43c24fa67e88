// Stand-in for the platform class com.talbero.framework.mobile.configuration.N4MobileUtil.
package com.talbero.framework.mobile.configuration;

public class N4MobileUtil {
}
