// Stand-in for the platform class com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey.
package com.talbero.framework.presentation.lovs.key;

public interface IDomainQueryLovKey {
}
