// Stand-in for the platform class com.talbero.argo.presentation.controller.AddFlagFormController.
package com.talbero.argo.presentation.controller;

import com.talbero.framework.presentation.ui.FormController;

/**
 * The form that adds a flag (hold or permission) to an entity.
 */
public class AddFlagFormController extends FormController {
}
