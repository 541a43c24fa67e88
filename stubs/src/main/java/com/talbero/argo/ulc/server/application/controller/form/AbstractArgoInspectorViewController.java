// Stand-in for the platform class com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController.
package com.talbero.argo.ulc.server.application.controller.form;

/**
 * Base of the controllers of argo inspector views.
 */
public abstract class AbstractArgoInspectorViewController {
}
