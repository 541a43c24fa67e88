// Stand-in for the platform class com.talbero.framework.mobile.components.menubar.MenuBarValueObject.
package com.talbero.framework.mobile.components.menubar;

public class MenuBarValueObject {
}
