// Stand-in for the platform class com.talbero.framework.mobile.layout.multiplecolumns.MobileMutiColumnLayoutStrategy.
package com.talbero.framework.mobile.layout.multiplecolumns;

public class MobileMutiColumnLayoutStrategy {
}
