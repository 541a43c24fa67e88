// Stand-in for the platform class com.talbero.framework.presentation.lovs.key.LovKeyFactory.
package com.talbero.framework.presentation.lovs.key;

public class LovKeyFactory {
}
