// Stand-in for the platform class com.talbero.xpscache.xpsmessage.IXpsMessageContext.
package com.talbero.xpscache.xpsmessage;

/** The connection to the XPS system of one yard: its mediators and its task processor. */
public interface IXpsMessageContext {

    /** The mediator for the XPS manager id, or null when the yard's XPS has none. */
    IXpsMediator getMediator(int inManagerId);

    IXpsMessageTaskProcessor getXpsMessageTaskProcessor();
}
