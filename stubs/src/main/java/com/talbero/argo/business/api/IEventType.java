// Stand-in for the platform class com.talbero.argo.business.api.IEventType.
package com.talbero.argo.business.api;

/** A kind of event that can be recorded. */
public interface IEventType {

    String getId();
}
