// Stand-in for the platform class com.talbero.framework.presentation.lovs.factory.CompositeLovFactory.
package com.talbero.framework.presentation.lovs.factory;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.key.IDomainQueryLovKey;
import com.talbero.framework.presentation.lovs.key.LovKey;
import com.talbero.framework.presentation.lovs.list.DomainQueryLov;

/**
 * The bean "lovFactory": a key that carries its query lists what the query finds, in the key's style;
 * any other key it asks every other LovFactory bean for, the first list found wins.
 */
public class CompositeLovFactory implements LovFactory {

    public Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext) {
        if (inLovKey instanceof IDomainQueryLovKey) {
            return new DomainQueryLov(((IDomainQueryLovKey) inLovKey).getDomainQuery(), ((IDomainQueryLovKey) inLovKey).getStyle());
        }
        for (Object factory : Roastery.getBeanFactory().getBeansOfType(LovFactory.class).values()) {
            if (factory != this) {
                Lov lov = ((LovFactory) factory).fetchLov(inLovKey, inRequestContext);
                if (lov != null) {
                    return lov;
                }
            }
        }
        return null;
    }
}
