/*
 * When a new record is being created, fills the outbound carrier visit widget with the carrier
 * visit key of the visit reached through the parent's parent command. Every other widget, and
 * every form action other than create, gets the default value assignment.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.business.api.ArgoCompoundField;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.inventory.InventoryField;

import java.io.Serializable;

public class VesselVisitTBDUnitsController extends FormController {


    @Override
    public void setWidgetValue(ICarinaWidget inWidget, Object inValue) {
        // For this field on create, inValue is ignored. If the parent is not an attribute holder,
        // the widget is left unset.
        if (InventoryField.TBDU_OB_CV.equals(inWidget.getMetafieldId()) && FormAction.CREATE.equals(getFormAction())) {
            //populate outbound vessel visit field
            Object parent = getAttribute("parent");
            if (parent != null && parent instanceof IAttributeHolder) {
                IAttributeHolder holder = (IAttributeHolder) parent;
                Object parentParent = holder.getAttribute("parent");
                VariformUiCommand command = (VariformUiCommand) parentParent;
                // The grandparent command's first source entry serves as the visit key for looking
                // up CVD_CVGKEY on VisitDetails.
                Serializable inspectorGkey = (Serializable) command.getSource().get(0);
                Serializable cvGkey = (Serializable) FrameworkPresentationUtils.getEntityFieldValue("VisitDetails", inspectorGkey, ArgoCompoundField.CVD_CVGKEY);
                inWidget.setValue(cvGkey);
            }
        } else {
            super.setWidgetValue(inWidget, inValue);
        }
    }
}
