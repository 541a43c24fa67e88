// Stand-in for the platform class com.talbero.framework.presentation.ui.event.listener.AbstractCarinaTreeModelListener.
package com.talbero.framework.presentation.ui.event.listener;

import com.talbero.framework.presentation.ui.event.CarinaUIEvent;

/**
 * A tree listener whose safe* methods run guarded; each does nothing unless overridden.
 */
public abstract class AbstractCarinaTreeModelListener implements ICarinaTreeModelListener {

    public void treeNodesChanged(CarinaUIEvent inEvent) {
        try {
            safeTreeNodesChanged(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    public void treeNodesInserted(CarinaUIEvent inEvent) {
        try {
            safeTreeNodesInserted(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    public void treeNodesRemoved(CarinaUIEvent inEvent) {
        try {
            safeTreeNodesRemoved(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    public void treeStructureChanged(CarinaUIEvent inEvent) {
        try {
            safeTreeStructureChanged(inEvent);
        } catch (RuntimeException e) {
            SafeRunner.report(e);
        }
    }

    public void safeTreeNodesChanged(CarinaUIEvent inEvent) {
    }

    public void safeTreeNodesInserted(CarinaUIEvent inEvent) {
    }

    public void safeTreeNodesRemoved(CarinaUIEvent inEvent) {
    }

    public void safeTreeStructureChanged(CarinaUIEvent inEvent) {
    }
}
