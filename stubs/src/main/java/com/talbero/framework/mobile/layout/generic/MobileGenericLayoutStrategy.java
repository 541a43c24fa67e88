// Stand-in for the platform class com.talbero.framework.mobile.layout.generic.MobileGenericLayoutStrategy.
package com.talbero.framework.mobile.layout.generic;

public class MobileGenericLayoutStrategy {
}
