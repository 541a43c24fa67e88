// Stand-in for the platform class com.talbero.xpscache.xpsmessage.IXpsMessageTask.
package com.talbero.xpscache.xpsmessage;

import com.talbero.framework.persistence.AuditEvent;

/** A message for an XPS yard system, made from an audit event. */
public interface IXpsMessageTask {

    AuditEvent getAuditEvent();
}
