// Stand-in for the platform class com.ulcjava.base.application.ULCBorderLayoutPane.
package com.ulcjava.base.application;

import javax.swing.JPanel;
import java.awt.BorderLayout;

/**
 * A pane with a north, south, east, west and center area (a Swing BorderLayout panel).
 */
public class ULCBorderLayoutPane extends ULCContainer {

    public static final String NORTH = BorderLayout.NORTH;
    public static final String SOUTH = BorderLayout.SOUTH;
    public static final String EAST = BorderLayout.EAST;
    public static final String WEST = BorderLayout.WEST;
    public static final String CENTER = BorderLayout.CENTER;

    public ULCBorderLayoutPane() {
        super(new JPanel(new BorderLayout()));
    }

    public void add(ULCComponent inComponent) {
        add(inComponent, CENTER);
    }

}
