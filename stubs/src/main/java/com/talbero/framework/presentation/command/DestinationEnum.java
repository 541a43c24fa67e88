// Stand-in for the platform class com.talbero.framework.presentation.command.DestinationEnum.
package com.talbero.framework.presentation.command;

public class DestinationEnum {
}
