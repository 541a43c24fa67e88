// Stand-in for the platform class com.talbero.framework.zk.view.ZViewField.
package com.talbero.framework.zk.view;

import org.zkoss.zul.Label;

/**
 * A read-only field shown as text on a ZK page.
 */
public class ZViewField extends Label {

    public ZViewField(String inText) {
        super(inText);
    }
}
