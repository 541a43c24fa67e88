// Stand-in for the platform class com.talbero.framework.ulc.server.application.view.form.widget.OpenInDialogFormWidget.
package com.talbero.framework.ulc.server.application.view.form.widget;

public class OpenInDialogFormWidget {
}
