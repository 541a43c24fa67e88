// Stand-in for the platform class com.ulcjava.base.application.ULCBoxPane.
package com.ulcjava.base.application;

import javax.swing.JPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

/**
 * A grid of cells (a Swing panel with a GridBagLayout). The alignment constants say how a child
 * fills its cell: horizontal part first, vertical part second.
 */
public class ULCBoxPane extends ULCContainer {

    public static final int BOX_LEFT_TOP = 0;
    public static final int BOX_LEFT_CENTER = 1;
    public static final int BOX_CENTER_TOP = 2;
    public static final int BOX_EXPAND_TOP = 3;
    public static final int BOX_EXPAND_CENTER = 4;
    public static final int BOX_EXPAND_EXPAND = 5;
    public static final int BOX_LEFT_EXPAND = 6;

    private final int _columns;
    private final boolean _vertical;
    private int _next;

    /** A pane that stacks its children vertically (true) or lines them up horizontally (false). */
    public ULCBoxPane(boolean inVertical) {
        super(new JPanel(new GridBagLayout()));
        _vertical = inVertical;
        _columns = inVertical ? 1 : Integer.MAX_VALUE;
    }

    public ULCBoxPane() {
        this(true);
    }

    /** A pane of inColumns columns, filled row by row. */
    public ULCBoxPane(int inColumns, int inRows) {
        super(new JPanel(new GridBagLayout()));
        _vertical = false;
        _columns = Math.max(1, inColumns);
    }

    public void add(ULCComponent inComponent) {
        add(BOX_LEFT_TOP, inComponent);
    }

    /** A box pane has no areas: the child goes into the next cell. */
    public void add(ULCComponent inComponent, String inArea) {
        add(inComponent);
    }

    public void add(int inAlignment, ULCComponent inComponent) {
        int col = _vertical ? 0 : _next % _columns;
        int row = _vertical ? _next : _next / _columns;
        _next++;
        addComponent(col, row, inAlignment, inComponent);
    }

    /** Adds the child in the next cell, spanning inSpan columns. */
    public void add(int inSpan, int inAlignment, ULCComponent inComponent) {
        int col = _vertical ? 0 : _next % _columns;
        int row = _vertical ? _next : _next / _columns;
        _next += _vertical ? 1 : Math.max(1, inSpan);
        addComponent(col, row, Math.max(1, inSpan), 1, inAlignment, inComponent);
    }

    /** Places the child in the cell at inColumn, inRow. */
    public void addComponent(int inColumn, int inRow, int inAlignment, ULCComponent inComponent) {
        addComponent(inColumn, inRow, 1, 1, inAlignment, inComponent);
    }

    public void addComponent(int inColumn, int inRow, int inWidth, int inHeight, int inAlignment, ULCComponent inComponent) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = inColumn;
        c.gridy = inRow;
        c.gridwidth = inWidth;
        c.gridheight = inHeight;
        c.insets = new Insets(2, 4, 2, 4);
        boolean expandX = inAlignment == BOX_EXPAND_TOP || inAlignment == BOX_EXPAND_CENTER || inAlignment == BOX_EXPAND_EXPAND;
        boolean expandY = inAlignment == BOX_EXPAND_EXPAND || inAlignment == BOX_LEFT_EXPAND;
        c.weightx = expandX ? 1.0 : 0.0;
        c.weighty = expandY ? 1.0 : 0.0;
        c.fill = expandX && expandY ? GridBagConstraints.BOTH : expandX ? GridBagConstraints.HORIZONTAL
                : expandY ? GridBagConstraints.VERTICAL : GridBagConstraints.NONE;
        boolean top = inAlignment == BOX_LEFT_TOP || inAlignment == BOX_CENTER_TOP || inAlignment == BOX_EXPAND_TOP;
        c.anchor = inAlignment == BOX_CENTER_TOP ? GridBagConstraints.NORTH
                : top ? GridBagConstraints.NORTHWEST : GridBagConstraints.WEST;
        addChild(inComponent, c);
    }

    /** Adds the child in the given cell with the given alignment (the cell form of add). */
    public void addComponent(int inColumn, int inAlignment, ULCComponent inComponent) {
        addComponent(inColumn, _next++, inAlignment, inComponent);
    }
}
