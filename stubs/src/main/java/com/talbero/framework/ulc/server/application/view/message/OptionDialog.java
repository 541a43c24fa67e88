// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.message.OptionDialog.
package com.talbero.framework.ulc.server.application.view.message;

public class OptionDialog {
}
