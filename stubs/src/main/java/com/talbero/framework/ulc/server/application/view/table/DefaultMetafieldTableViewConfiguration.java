// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.table.DefaultMetafieldTableViewConfiguration.
package com.talbero.framework.ulc.server.application.view.table;

public class DefaultMetafieldTableViewConfiguration {
}
