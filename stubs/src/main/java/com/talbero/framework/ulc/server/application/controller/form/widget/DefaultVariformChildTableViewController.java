// Stand-in for the platform class com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController.
package com.talbero.framework.ulc.server.application.controller.form.widget;

public class DefaultVariformChildTableViewController {
}
