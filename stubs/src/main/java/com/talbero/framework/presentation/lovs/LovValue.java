// Stand-in for the platform class com.talbero.framework.presentation.lovs.LovValue.
package com.talbero.framework.presentation.lovs;

public class LovValue {
}
