// Stand-in for the platform class com.talbero.xpscache.xpsmessage.IXpsMessageTaskProcessor.
package com.talbero.xpscache.xpsmessage;

import com.talbero.framework.persistence.AuditEvent;

import java.util.Collection;
import java.util.List;

/** Turns audit events into XPS messages and sends them. */
public interface IXpsMessageTaskProcessor {

    Collection<IXpsMessageTask> createXpsMessageTasks(Object inSource, List<AuditEvent> inAuditEvents);

    void postTask(IXpsMessageTask inTask);
}
