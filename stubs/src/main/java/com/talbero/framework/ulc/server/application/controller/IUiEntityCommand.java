// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.IUiEntityCommand.
package com.talbero.framework.ulc.server.application.controller;

import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.view.IconId;
import com.talbero.framework.util.internationalization.PropertyKey;

import javax.swing.KeyStroke;

/**
 * An entity command as a menu entry or button: its text, icon, mnemonic and key stroke.
 */
public interface IUiEntityCommand extends IEntityCommand {

    PropertyKey getText();

    IconId getIconId();

    Character getMnemonic();

    KeyStroke getKeyStroke();
}
