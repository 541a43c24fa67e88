// Stand-in for the platform class com.talbero.framework.presentation.variforms.util.VariformUtils.
package com.talbero.framework.presentation.variforms.util;

public class VariformUtils {
}
