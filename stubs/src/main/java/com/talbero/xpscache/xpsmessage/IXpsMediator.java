// Stand-in for the platform class com.talbero.xpscache.xpsmessage.IXpsMediator.
package com.talbero.xpscache.xpsmessage;

/** Carries one kind of entity (by XPS manager id) between the platform and an XPS yard system. */
public interface IXpsMediator {

    int getManagerId();
}
