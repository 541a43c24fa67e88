// Stand-in for the platform class com.talbero.framework.presentation.lovs.factory.CompositeLovFactory.
package com.talbero.framework.presentation.lovs.factory;

import com.talbero.framework.business.Roastery;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.key.LovKey;

/**
 * The bean "lovFactory": asks every other LovFactory bean for the key, the first list found wins.
 */
public class CompositeLovFactory implements LovFactory {

    public Lov fetchLov(LovKey inLovKey, RequestContext inRequestContext) {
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
