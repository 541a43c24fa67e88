// Stand-in for the platform class com.ulcjava.base.application.ULCFiller.
package com.ulcjava.base.application;

import javax.swing.Box;
import javax.swing.JComponent;

/**
 * Empty space of a fixed size.
 */
public class ULCFiller extends ULCComponent {

    public ULCFiller(int inWidth, int inHeight) {
        super((JComponent) Box.createRigidArea(new java.awt.Dimension(inWidth, inHeight)));
    }
}
