// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.ControllerHelper.
package com.talbero.framework.ulc.server.application.controller;

public class ControllerHelper {
}
