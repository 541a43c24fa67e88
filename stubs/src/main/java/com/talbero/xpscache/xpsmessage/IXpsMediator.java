// Stand-in for the platform class com.talbero.xpscache.xpsmessage.IXpsMediator.
package com.talbero.xpscache.xpsmessage;

public interface IXpsMediator {
}
