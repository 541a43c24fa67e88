// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.IUiEntityCommandRegistry.
package com.talbero.framework.ulc.server.application.controller;

public interface IUiEntityCommandRegistry {
}
