// Stand-in for the platform class com.talbero.xpscache.xpsmessage.IXpsMessageTaskProcessor.
package com.talbero.xpscache.xpsmessage;

import com.talbero.framework.persistence.AuditEvent;

import java.util.Collection;
import java.util.List;

public interface IXpsMessageTaskProcessor {
    Object postTask(IXpsMessageTask inIXpsMessageTask);

    Collection<IXpsMessageTask> createXpsMessageTasks(Object inObject, List<AuditEvent> inList);
}
