// Stand-in for the platform class com.talbero.framework.presentation.view.IIconGenerator.
package com.talbero.framework.presentation.view;

public interface IIconGenerator {
}
