// Stand-in for the platform class com.talbero.framework.presentation.lovs.list.ObsoleteFilteredDomainQueryLov.
package com.talbero.framework.presentation.lovs.list;

public class ObsoleteFilteredDomainQueryLov {
}
