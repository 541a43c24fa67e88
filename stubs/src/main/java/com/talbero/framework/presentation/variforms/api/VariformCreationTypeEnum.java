// Stand-in for the platform class com.talbero.framework.presentation.variforms.api.VariformCreationTypeEnum.
package com.talbero.framework.presentation.variforms.api;

public class VariformCreationTypeEnum {
}
