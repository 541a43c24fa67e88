// Stand-in for the platform class com.talbero.framework.zk.server.application.view.ZFormVariformUiCommandLayoutStrategy.
package com.talbero.framework.zk.server.application.view;

public class ZFormVariformUiCommandLayoutStrategy {
}
