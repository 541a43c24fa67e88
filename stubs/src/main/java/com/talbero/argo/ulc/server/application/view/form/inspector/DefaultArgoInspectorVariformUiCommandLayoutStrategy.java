// Stand-in for the platform class com.talbero.argo.ulc.server.application.view.form.inspector.DefaultArgoInspectorVariformUiCommandLayoutStrategy.
package com.talbero.argo.ulc.server.application.view.form.inspector;

import com.talbero.framework.ulc.server.application.view.form.UlcFormVariformUiCommandLayoutStrategy;

/**
 * Lays out an argo inspector opened by a variform UI command.
 */
public class DefaultArgoInspectorVariformUiCommandLayoutStrategy extends UlcFormVariformUiCommandLayoutStrategy {
}
