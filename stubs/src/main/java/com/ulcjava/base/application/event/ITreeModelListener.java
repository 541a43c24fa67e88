// Stand-in for the platform class com.ulcjava.base.application.event.ITreeModelListener.
package com.ulcjava.base.application.event;

import java.util.EventListener;

public interface ITreeModelListener extends EventListener {

    void treeNodesChanged(TreeModelEvent inEvent);

    void treeNodesInserted(TreeModelEvent inEvent);

    void treeNodesRemoved(TreeModelEvent inEvent);

    void treeStructureChanged(TreeModelEvent inEvent);
}
