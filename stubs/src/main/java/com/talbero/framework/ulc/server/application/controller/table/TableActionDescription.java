// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.table.TableActionDescription.
package com.talbero.framework.ulc.server.application.controller.table;

import com.talbero.framework.presentation.view.IconId;
import com.talbero.framework.util.internationalization.PropertyKey;

import javax.swing.KeyStroke;

/**
 * How a table action is shown: name, text, icon, mnemonic and key stroke.
 */
public class TableActionDescription {

    private String _name;
    private PropertyKey _text;
    private IconId _icon;
    private Character _mnemonic;
    private KeyStroke _keyStroke;

    public String getName() {
        return _name;
    }

    public void setName(String inName) {
        _name = inName;
    }

    public PropertyKey getText() {
        return _text;
    }

    public void setText(PropertyKey inText) {
        _text = inText;
    }

    public IconId getIcon() {
        return _icon;
    }

    public void setIcon(IconId inIcon) {
        _icon = inIcon;
    }

    public Character getMnemonic() {
        return _mnemonic;
    }

    public void setMnemonic(Character inMnemonic) {
        _mnemonic = inMnemonic;
    }

    public KeyStroke getKeyStroke() {
        return _keyStroke;
    }

    public void setKeyStroke(KeyStroke inKeyStroke) {
        _keyStroke = inKeyStroke;
    }
}
