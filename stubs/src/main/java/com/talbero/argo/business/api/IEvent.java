// Stand-in for the platform class com.talbero.argo.business.api.IEvent.
package com.talbero.argo.business.api;

public interface IEvent {
}
