// Stand-in for the platform class com.talbero.framework.presentation.lovs.list.DomainQueryLov.
package com.talbero.framework.presentation.lovs.list;

public class DomainQueryLov {
}
