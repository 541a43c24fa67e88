// Stand-in for the platform class com.talbero.framework.presentation.ui.AbstractCarinaProgressBarObservable.
package com.talbero.framework.presentation.ui;

public abstract class AbstractCarinaProgressBarObservable {
}
