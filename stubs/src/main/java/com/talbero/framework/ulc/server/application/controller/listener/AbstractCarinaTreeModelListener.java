// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaTreeModelListener.
package com.talbero.framework.ulc.server.application.controller.listener;

import com.talbero.framework.presentation.ui.event.listener.SafeRunner;
import com.ulcjava.base.application.event.ITreeModelListener;
import com.ulcjava.base.application.event.TreeModelEvent;

/**
 * A tree model listener whose safe* methods run guarded; each does nothing unless overridden.
 */
public abstract class AbstractCarinaTreeModelListener implements ITreeModelListener {

    public void treeNodesChanged(TreeModelEvent inEvent) {
        try {
            safeTreeNodesChanged(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    public void treeNodesInserted(TreeModelEvent inEvent) {
        try {
            safeTreeNodesInserted(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    public void treeNodesRemoved(TreeModelEvent inEvent) {
        try {
            safeTreeNodesRemoved(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    public void treeStructureChanged(TreeModelEvent inEvent) {
        try {
            safeTreeStructureChanged(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    public void safeTreeNodesChanged(TreeModelEvent inEvent) {
    }

    public void safeTreeNodesInserted(TreeModelEvent inEvent) {
    }

    public void safeTreeNodesRemoved(TreeModelEvent inEvent) {
    }

    public void safeTreeStructureChanged(TreeModelEvent inEvent) {
    }
}
