// Stand-in for the platform class com.ulcjava.base.application.ULCComponent.
package com.ulcjava.base.application;

import com.ulcjava.base.application.util.Color;
import com.ulcjava.base.application.util.Dimension;

import javax.swing.JComponent;
import java.awt.Font;

/**
 * A server-side widget: here a thin wrapper over the Swing component of the same role.
 */
public class ULCComponent {

    private final JComponent _peer;
    private String _name;

    /**
     * Unlike ULC, whose widgets proxy widgets on a remote client, this stub wraps a local Swing
     * component and forwards each setter to it immediately.
     */
    protected ULCComponent(JComponent inPeer) {
        _peer = inPeer;
    }

    /** The Swing component this wrapper draws with. */
    public JComponent getPeer() {
        return _peer;
    }

    public void setName(String inName) {
        _name = inName;
        _peer.setName(inName);
    }

    public String getName() {
        return _name;
    }

    public void setForeground(Color inColor) {
        _peer.setForeground(inColor == null ? null : inColor.toAwt());
    }

    public void setBackground(Color inColor) {
        _peer.setBackground(inColor == null ? null : inColor.toAwt());
    }

    public void setEnabled(boolean inEnabled) {
        _peer.setEnabled(inEnabled);
    }

    public boolean isEnabled() {
        return _peer.isEnabled();
    }

    public void setVisible(boolean inVisible) {
        _peer.setVisible(inVisible);
    }

    public boolean isVisible() {
        return _peer.isVisible();
    }

    public void setOpaque(boolean inOpaque) {
        _peer.setOpaque(inOpaque);
    }

    public Font getFont() {
        return _peer.getFont();
    }

    public void setFont(Font inFont) {
        _peer.setFont(inFont);
    }

    public void setToolTipText(String inText) {
        _peer.setToolTipText(inText);
    }

    public void setPreferredSize(Dimension inSize) {
        _peer.setPreferredSize(new java.awt.Dimension(inSize.getWidth(), inSize.getHeight()));
    }

    public void requestFocus() {
        _peer.requestFocusInWindow();
    }

    public void repaint() {
        _peer.revalidate();
        _peer.repaint();
    }
}
