// Stand-in for the platform class com.talbero.framework.mobile.layout.MobileNullSafeLayoutStrategy.
package com.talbero.framework.mobile.layout;

public class MobileNullSafeLayoutStrategy {
}
