// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.IUiEntityCommand.
package com.talbero.framework.ulc.server.application.controller;

public interface IUiEntityCommand {
}
