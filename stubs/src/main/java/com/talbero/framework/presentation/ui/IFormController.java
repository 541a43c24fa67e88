// Stand-in for the platform class com.talbero.framework.presentation.ui.IFormController.
package com.talbero.framework.presentation.ui;

public interface IFormController {
}
