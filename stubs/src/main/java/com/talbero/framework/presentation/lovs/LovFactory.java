// Stand-in for the platform class com.talbero.framework.presentation.lovs.LovFactory.
package com.talbero.framework.presentation.lovs;

public interface LovFactory {
}
