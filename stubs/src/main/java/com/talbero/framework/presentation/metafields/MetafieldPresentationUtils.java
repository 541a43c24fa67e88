// Stand-in for the platform class com.talbero.framework.presentation.metafields.MetafieldPresentationUtils.
package com.talbero.framework.presentation.metafields;

public class MetafieldPresentationUtils {
}
