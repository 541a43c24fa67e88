// Stand-in for the platform class com.talbero.argo.presentation.controller.AddFlagFormController.
package com.talbero.argo.presentation.controller;

import com.talbero.framework.presentation.ui.FormController;

/**
 * The form that adds a flag (a hold or a permission) to entities: the attribute "entityname" names
 * the entity and "source" holds their primary keys.
 */
public class AddFlagFormController extends FormController {

    public String getEntityName() {
        Object name = getAttribute("entityname");
        return name == null ? super.getEntityName() : (String) name;
    }
}
