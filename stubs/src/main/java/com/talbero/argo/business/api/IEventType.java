// Stand-in for the platform class com.talbero.argo.business.api.IEventType.
package com.talbero.argo.business.api;

public interface IEventType {
}
