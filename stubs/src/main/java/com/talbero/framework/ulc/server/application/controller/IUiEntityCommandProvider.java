// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.IUiEntityCommandProvider.
package com.talbero.framework.ulc.server.application.controller;

public interface IUiEntityCommandProvider {
}
