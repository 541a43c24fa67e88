/*
 * Supplies the vessel visit gkey to the crane statistics and crane activity table widgets whenever
 * either receives a null value. The gkey is resolved through a chain of fallbacks.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ArchiveVesselVisitCranesFormController extends FormController {

    @Override
    public void setWidgetValue(final ICarinaWidget inWidget, final Object inValue) {

    final Serializable vvdGkey = getPrimaryKey();

        // Both table key widgets get the same gkey. Non-null values and other widgets go to super.
        if (VesselGuiMetafield.AR_VVD_CRANE_STATS_TABLE_KEY.equals(inWidget.getMetafieldId()) && inValue == null ) {
            inWidget.setValue(vvdGkey);
        } else if (VesselGuiMetafield.AR_VVD_CRANE_ACTIVITY_TABLE_KEY.equals(inWidget.getMetafieldId()) && inValue == null ) {
            inWidget.setValue(vvdGkey);
        } else {
            super.setWidgetValue(inWidget, inValue);
        }
    }

    /**
     * Fallback order: the form's own entity gkey, then the first item of its "source" list. Next
     * comes the parent command's "source", where the parent is either a VariformUiCommand itself
     * or holds one under its own "parent" attribute. Last is the entity gkey of
     * "sourceFormController". For example, with no entity gkey and a source of [501, 502], 501 is
     * returned. If every step fails, null is returned.
     */
    private Serializable getPrimaryKey() {

        Serializable vvdGkey = getEntityGkey();
        List<Serializable> gkeys = new ArrayList();
        if (vvdGkey == null) {
            gkeys = (List)getAttribute("source");
            vvdGkey = (gkeys != null && !gkeys.isEmpty()) ? gkeys.get(0) : null;
        }
        if (vvdGkey == null) {
            Object parent = this.getAttribute("parent");
            if (parent instanceof VariformUiCommand) {
                VariformUiCommand parentCommand = (VariformUiCommand)parent;
                gkeys = (List)parentCommand.getAttribute("source");
            } else if (parent instanceof IAttributeHolder) {
                parent = ((IAttributeHolder)parent).getAttribute("parent");
                if (parent != null && parent instanceof VariformUiCommand) {
                    VariformUiCommand parentCommand = (VariformUiCommand)parent;
                    gkeys = (List)parentCommand.getAttribute("source");
                }
            }
            vvdGkey = (gkeys != null && !gkeys.isEmpty()) ? gkeys.get(0) : null;
        }
        if (vvdGkey == null && getAttribute("sourceFormController") != null) {
            FormController sourceFormController = (FormController)getAttribute("sourceFormController");
            vvdGkey = sourceFormController.getEntityGkey();
        }

        return vvdGkey;
    }

}
