// Stand-in for the platform class com.talbero.framework.presentation.ui.FormController.
package com.talbero.framework.presentation.ui;

public class FormController {
}
