// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand.
package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.view.IconId;
import com.talbero.framework.util.internationalization.PropertyKey;

import javax.swing.KeyStroke;

/**
 * An entity command with its text, icon and mnemonic; whether it acts on several rows at once.
 */
public abstract class AbstractUiEntityCommand implements IUiEntityCommand {

    private final PropertyKey _text;
    private final IconId _iconId;
    private final Character _mnemonic;
    private final boolean _multiSelect;
    private KeyStroke _keyStroke;
    private Object _parentWindow;

    protected AbstractUiEntityCommand(PropertyKey inText, IconId inIconId, Character inMnemonic, boolean inMultiSelect) {
        _text = inText;
        _iconId = inIconId;
        _mnemonic = inMnemonic;
        _multiSelect = inMultiSelect;
        if (inMnemonic != null) {
            _keyStroke = KeyStroke.getKeyStroke(Character.toUpperCase(inMnemonic.charValue()), java.awt.event.InputEvent.ALT_DOWN_MASK);
        }
    }

    public PropertyKey getText() {
        return _text;
    }

    public IconId getIconId() {
        return _iconId;
    }

    public Character getMnemonic() {
        return _mnemonic;
    }

    public KeyStroke getKeyStroke() {
        return _keyStroke;
    }

    public boolean isMultiSelect() {
        return _multiSelect;
    }

    public Object getParentWindow() {
        return _parentWindow;
    }

    public void setParentWindow(Object inParentWindow) {
        _parentWindow = inParentWindow;
    }
}
