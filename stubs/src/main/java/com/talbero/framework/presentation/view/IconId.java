// Stand-in for the platform class com.talbero.framework.presentation.view.IconId.
package com.talbero.framework.presentation.view;

public class IconId {
}
