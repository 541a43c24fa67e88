// Stand-in for the platform class com.talbero.framework.zk.view.ZViewField.
package com.talbero.framework.zk.view;

public class ZViewField {
}
