// Stand-in for the platform class com.talbero.framework.persistence.Auditable.
package com.talbero.framework.persistence;

/** An entity whose changes are audited; it may adjust (or drop, by answering null) each audit event. */
public interface Auditable {

    AuditEvent vetAuditEvent(AuditEvent inAuditEvent);
}
