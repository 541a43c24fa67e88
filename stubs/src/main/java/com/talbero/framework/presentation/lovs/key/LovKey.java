// Stand-in for the platform class com.talbero.framework.presentation.lovs.key.LovKey.
package com.talbero.framework.presentation.lovs.key;

public interface LovKey {
}
