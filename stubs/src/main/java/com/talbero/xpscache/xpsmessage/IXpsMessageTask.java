// Stand-in for the platform class com.talbero.xpscache.xpsmessage.IXpsMessageTask.
package com.talbero.xpscache.xpsmessage;

public interface IXpsMessageTask {
}
