// Stand-in for the platform class com.talbero.framework.presentation.lovs.list.AtomizedEnumLov.
package com.talbero.framework.presentation.lovs.list;

public class AtomizedEnumLov {
}
