// Stand-in for the platform class com.talbero.argo.presentation.controller.DefaultArgoFlexFieldsFormController.
package com.talbero.argo.presentation.controller;

import com.talbero.framework.presentation.ui.FormController;

/**
 * A form showing the flex fields of an entity, grouped.
 */
public abstract class DefaultArgoFlexFieldsFormController extends FormController {
}
