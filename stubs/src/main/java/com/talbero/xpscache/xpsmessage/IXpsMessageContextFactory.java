// Stand-in for the platform class com.talbero.xpscache.xpsmessage.IXpsMessageContextFactory.
package com.talbero.xpscache.xpsmessage;

import com.talbero.argo.business.model.Yard;

public interface IXpsMessageContextFactory {
    IXpsMessageContext[] getAllXpsMessageContexts();

    IXpsMessageContext getXpsMessageContextForYard(Yard inYard);
}
