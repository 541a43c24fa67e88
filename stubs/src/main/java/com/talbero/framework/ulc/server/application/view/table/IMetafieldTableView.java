// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView.
package com.talbero.framework.ulc.server.application.view.table;

public interface IMetafieldTableView {
}
