// Stand-in for the platform class com.talbero.xpscache.xpsmessage.IXpsMessageContext.
package com.talbero.xpscache.xpsmessage;

public interface IXpsMessageContext {
    IXpsMediator getMediator(int inInt);

    IXpsMessageTaskProcessor getXpsMessageTaskProcessor();
}
