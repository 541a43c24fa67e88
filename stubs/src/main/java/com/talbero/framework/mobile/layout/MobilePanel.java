// Stand-in for the platform class com.talbero.framework.mobile.layout.MobilePanel.
package com.talbero.framework.mobile.layout;

public class MobilePanel {
}
