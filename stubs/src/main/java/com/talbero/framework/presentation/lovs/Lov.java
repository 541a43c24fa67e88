// Stand-in for the platform class com.talbero.framework.presentation.lovs.Lov.
package com.talbero.framework.presentation.lovs;

public interface Lov {
}
