// Stand-in for the platform class com.talbero.framework.mobile.layout.twocolumns.MobileTwoColumnLayoutStrategy.
package com.talbero.framework.mobile.layout.twocolumns;

public class MobileTwoColumnLayoutStrategy {
}
