// Stand-in for the platform class com.talbero.argo.business.api.IEvent.
package com.talbero.argo.business.api;

/** A recorded event, as argo reads it. */
public interface IEvent {

    String getEventNote();

    String getEventFieldChangesString();
}
