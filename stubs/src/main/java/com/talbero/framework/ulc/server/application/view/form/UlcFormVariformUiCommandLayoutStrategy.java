// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.UlcFormVariformUiCommandLayoutStrategy.
package com.talbero.framework.ulc.server.application.view.form;

public class UlcFormVariformUiCommandLayoutStrategy {
}
