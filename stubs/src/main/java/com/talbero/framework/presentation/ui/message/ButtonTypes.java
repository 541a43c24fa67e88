// Stand-in for the platform class com.talbero.framework.presentation.ui.message.ButtonTypes.
package com.talbero.framework.presentation.ui.message;

/**
 * A named set of dialog buttons, in display order.
 */
public class ButtonTypes {

    public static final ButtonTypes OK = new ButtonTypes("OK", new ButtonType[]{ButtonType.OK});
    public static final ButtonTypes OK_CANCEL = new ButtonTypes("OK_CANCEL", new ButtonType[]{ButtonType.OK, ButtonType.CANCEL});
    public static final ButtonTypes YES_NO = new ButtonTypes("YES_NO", new ButtonType[]{ButtonType.YES, ButtonType.NO});

    private final String _name;
    private final ButtonType[] _buttons;

    public ButtonTypes(String inName, ButtonType[] inButtons) {
        _name = inName;
        _buttons = inButtons.clone();
    }

    public String getName() {
        return _name;
    }

    public ButtonType[] getButtons() {
        return _buttons.clone();
    }
}
