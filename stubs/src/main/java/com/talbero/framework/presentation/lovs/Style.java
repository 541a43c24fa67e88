// Stand-in for the platform class com.talbero.framework.presentation.lovs.Style.
package com.talbero.framework.presentation.lovs;

public class Style {
}
