// Stand-in for the platform class com.talbero.framework.presentation.variforms.api.VariformCreationTypeEnum.
package com.talbero.framework.presentation.variforms.api;

/**
 * Who made a form definition: the system (shipped) or a user (customized).
 */
public final class VariformCreationTypeEnum {

    public static final VariformCreationTypeEnum SYSTEM = new VariformCreationTypeEnum("SYSTEM");
    public static final VariformCreationTypeEnum CUSTOM = new VariformCreationTypeEnum("CUSTOM");

    private final String _name;

    private VariformCreationTypeEnum(String inName) {
        _name = inName;
    }

    public String toString() {
        return _name;
    }
}
