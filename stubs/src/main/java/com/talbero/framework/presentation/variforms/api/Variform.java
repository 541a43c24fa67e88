// Stand-in for the platform class com.talbero.framework.presentation.variforms.api.Variform.
package com.talbero.framework.presentation.variforms.api;

public class Variform {
}
