// Stand-in for the platform class com.talbero.framework.presentation.ui.ProgressBarEnabledCommand.
package com.talbero.framework.presentation.ui;

public class ProgressBarEnabledCommand {
}
