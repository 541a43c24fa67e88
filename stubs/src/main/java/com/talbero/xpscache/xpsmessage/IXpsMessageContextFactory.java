// Stand-in for the platform class com.talbero.xpscache.xpsmessage.IXpsMessageContextFactory.
package com.talbero.xpscache.xpsmessage;

import com.talbero.argo.business.model.Yard;

/** The XPS connections of the yards (bean "xpsMessageContextFactory"). */
public interface IXpsMessageContextFactory {

    IXpsMessageContext[] getAllXpsMessageContexts();

    IXpsMessageContext getXpsMessageContextForYard(Yard inYard);
}
