// Stand-in for the platform class com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey.
package com.talbero.framework.presentation.lovs.key;

import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.presentation.lovs.Style;

/**
 * A LOV key that carries the query of its values.
 */
public interface IDomainQueryLovKey extends LovKey {

    DomainQuery getDomainQuery();

    Style getStyle();

    void setStyle(Style inStyle);
}
