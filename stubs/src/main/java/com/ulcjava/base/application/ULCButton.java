// Stand-in for the platform class com.ulcjava.base.application.ULCButton.
package com.ulcjava.base.application;

import com.ulcjava.base.application.event.ActionEvent;
import com.ulcjava.base.application.event.IActionListener;

import javax.swing.JButton;
import java.util.ArrayList;
import java.util.List;

/**
 * A push button (a Swing JButton); a press runs its action listeners in the order added.
 */
public class ULCButton extends ULCComponent {

    private final List<IActionListener> _listeners = new ArrayList<IActionListener>();

    public ULCButton() {
        this("");
    }

    /**
     * Unlike ULC, where presses arrive from a remote client, this stub wraps a local JButton and
     * passes its presses straight to the listeners.
     */
    public ULCButton(String inText) {
        super(new JButton(inText));
        ((JButton) getPeer()).addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent inEvent) {
                fireActionPerformed(inEvent.getActionCommand());
            }
        });
    }

    private void fireActionPerformed(String inCommand) {
        ActionEvent event = new ActionEvent(this, inCommand);
        for (IActionListener listener : getActionListeners()) {
            listener.actionPerformed(event);
        }
    }

    public String getText() {
        return ((JButton) getPeer()).getText();
    }

    public void setText(String inText) {
        ((JButton) getPeer()).setText(inText);
    }

    public void addActionListener(IActionListener inListener) {
        _listeners.add(inListener);
    }

    public void removeActionListener(IActionListener inListener) {
        _listeners.remove(inListener);
    }

    public IActionListener[] getActionListeners() {
        return _listeners.toArray(new IActionListener[_listeners.size()]);
    }

    public void doClick() {
        ((JButton) getPeer()).doClick();
    }
}
