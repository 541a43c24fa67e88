// Stand-in for the platform class com.talbero.argo.presentation.ui.inspector.DefaultArgoInspectorController.
package com.talbero.argo.presentation.ui.inspector;

import com.talbero.framework.presentation.ui.FormController;

/**
 * The controller of an argo inspector.
 */
public class DefaultArgoInspectorController extends FormController {
}
