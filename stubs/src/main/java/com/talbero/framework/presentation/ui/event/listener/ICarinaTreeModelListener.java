// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.ICarinaTreeModelListener.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;

public interface ICarinaTreeModelListener {

    void treeNodesChanged(CarinaUIEvent inEvent);

    void treeNodesInserted(CarinaUIEvent inEvent);

    void treeNodesRemoved(CarinaUIEvent inEvent);

    void treeStructureChanged(CarinaUIEvent inEvent);
}
