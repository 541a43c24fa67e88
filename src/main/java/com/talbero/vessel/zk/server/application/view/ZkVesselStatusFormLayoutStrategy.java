/*
 * Builds the ZK component for a vessel status form and recolours its transit status label when the
 * status is reported as late or early. createComponent caches the form controller and its transit
 * status widget, and both setters work on that cached widget, so createComponent must run before
 * either setter is called.
 */
package com.talbero.vessel.zk.server.application.view;

import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.zk.server.application.view.ZFormVariformUiCommandLayoutStrategy;
import com.talbero.framework.zk.view.ZViewField;
import com.talbero.vessel.presentation.controller.IVesselStatusFormController;
import com.talbero.vessel.presentation.view.IVesselStatusLayoutStrategy;

import org.zkoss.zk.ui.HtmlBasedComponent;
import org.zkoss.zul.Label;

/**
 *  This class controls the widget changes that happen when the early / late status changes.
 */
public class ZkVesselStatusFormLayoutStrategy extends ZFormVariformUiCommandLayoutStrategy implements IVesselStatusLayoutStrategy{

    private ICarinaWidget _transitStatusWidget;

    private IVesselStatusFormController _messageFieldFormController;

    @Override
    public HtmlBasedComponent createComponent() {
        _messageFieldFormController = (IVesselStatusFormController) getFormController();
        final HtmlBasedComponent component = super.createComponent();
        if (_messageFieldFormController != null) {
            // When the controller carries a "vflex" attribute, it is copied onto the built
            // component's vertical flex; otherwise the component keeps whatever the parent
            // strategy produced.
            final String vflex = (String) getFormController().getAttribute("vflex");
            if (vflex != null) {
                component.setVflex(vflex);
            }
            _transitStatusWidget = _messageFieldFormController.getTransitStatusWidget();
        }
        return component;
    }


    @Override
    public void setLateStatus(Double inMessage) {
        // Late status applies the error style class to the label, then writes the value; the value
        // is still written when no label is found and so no style is applied.
        Label msgLabel = getLabel(_transitStatusWidget);
        if (msgLabel != null) {
            msgLabel.setClass("label-error-text");
        }
        _transitStatusWidget.setValue(inMessage);

    }

    @Override
    public void setEarlyStatus(Double inMessage) {
        Label msgLabel = getLabel(_transitStatusWidget);
        if (msgLabel != null) {
            msgLabel.setClass("label-success-text");
        }
        _transitStatusWidget.setValue(inMessage);
    }

    /**
     * Returns the widget's native component only when it is a ZViewField, otherwise null, so
     * callers skip styling for a missing widget or another component type.
     */
    private ZViewField getLabel(ICarinaWidget inCarinaWidget) {
        if (inCarinaWidget != null && inCarinaWidget.getNativeComponent() instanceof ZViewField) {
          return (ZViewField) inCarinaWidget.getNativeComponent();
        }
        return null;
    }

}
