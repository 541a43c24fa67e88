// Stand-in for the platform class com.ulcjava.base.application.ULCRootPane.
package com.ulcjava.base.application;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * A top-level window (frame or dialog) with one content pane. Every window made is kept in a list
 * so a launcher can show the windows of an application. In a headless JVM there is no Swing window:
 * the pane still holds its content and title, and showing it does nothing.
 */
public abstract class ULCRootPane extends ULCContainer {

    private static final List<ULCRootPane> WINDOWS = new ArrayList<ULCRootPane>();

    private final Window _window;
    private ULCComponent _content;
    private String _title;

    protected ULCRootPane(Window inWindow) {
        super(inWindow == null ? new JRootPane() : (JComponent) ((RootPaneContainer) inWindow).getRootPane());
        _window = inWindow;
        synchronized (WINDOWS) {
            WINDOWS.add(this);
        }
        if (inWindow == null) {
            return;
        }
        inWindow.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent inEvent) {
                forget();
            }
        });
    }

    private void forget() {
        synchronized (WINDOWS) {
            WINDOWS.remove(this);
        }
    }

    /** The windows made so far, in the order they were made. */
    public static List<ULCRootPane> getWindows() {
        synchronized (WINDOWS) {
            return new ArrayList<ULCRootPane>(WINDOWS);
        }
    }

    public Window getWindow() {
        return _window;
    }

    public void add(ULCComponent inComponent) {
        setContentPane(inComponent);
    }

    public void setContentPane(ULCComponent inContent) {
        _content = inContent;
        if (_window == null) {
            ((JRootPane) getPeer()).setContentPane(inContent.getPeer());
            return;
        }
        ((RootPaneContainer) _window).setContentPane(inContent.getPeer());
        _window.pack();
    }

    public ULCComponent getContentPane() {
        return _content;
    }

    public void setTitle(String inTitle) {
        _title = inTitle;
    }

    public String getTitle() {
        return _title;
    }

    public void setVisible(boolean inVisible) {
        if (_window == null) {
            return;
        }
        if (inVisible && !_window.isVisible()) {
            _window.pack();
            _window.setLocationRelativeTo(null);
        }
        _window.setVisible(inVisible);
    }

    public boolean isVisible() {
        return _window != null && _window.isVisible();
    }

    /** Closes the window and forgets it. */
    public void dispose() {
        if (_window != null) {
            _window.dispose();
        }
        forget();
    }
}
