// Stand-in for the platform class com.talbero.framework.ulc.server.application.ui.UlcForm.
package com.talbero.framework.ulc.server.application.ui;

public class UlcForm {
}
