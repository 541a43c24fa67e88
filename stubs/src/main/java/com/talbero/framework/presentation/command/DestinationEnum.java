// Stand-in for the platform class com.talbero.framework.presentation.command.DestinationEnum.
package com.talbero.framework.presentation.command;

/**
 * Where a command's form opens.
 */
public final class DestinationEnum {

    public static final DestinationEnum DIALOG = new DestinationEnum("DIALOG");
    public static final DestinationEnum TAB = new DestinationEnum("TAB");

    private final String _name;

    private DestinationEnum(String inName) {
        _name = inName;
    }

    public String toString() {
        return _name;
    }
}
