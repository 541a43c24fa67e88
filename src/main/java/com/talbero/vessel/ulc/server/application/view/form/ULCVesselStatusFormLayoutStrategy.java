/*
 * Layout strategy for the vessel status form. After building the form component, it takes the
 * transit status widget from the form controller, provided that controller is an
 * IVesselStatusFormController. setLateStatus and setEarlyStatus write a value into that widget.
 * When the widget's native component is a ULCLabel, they also set it to the plain font style, in
 * red for late or green for early. createComponent must have found the widget before either setter
 * is called, since both dereference it.
 */
package com.talbero.vessel.ulc.server.application.view.form;

import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.ulc.server.application.view.form.UlcFormVariformUiCommandLayoutStrategy;
import com.talbero.vessel.presentation.controller.IVesselStatusFormController;
import com.talbero.vessel.presentation.view.IVesselStatusLayoutStrategy;
import com.ulcjava.base.application.ULCComponent;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.Color;

import org.jetbrains.annotations.Nullable;

public class ULCVesselStatusFormLayoutStrategy extends UlcFormVariformUiCommandLayoutStrategy implements IVesselStatusLayoutStrategy {

    private ICarinaWidget _transitStatusWidget;
    private IVesselStatusFormController _vesselStatusFormController;

    @Nullable
    @Override
    public ULCComponent createComponent() {
        // The parent builds the component first, so the controller's widgets exist when the
        // transit status widget is fetched.
        ULCComponent component = super.createComponent();
        // With any other controller, both fields stay null.
        if (getFormController() instanceof IVesselStatusFormController) {
            _vesselStatusFormController = (IVesselStatusFormController) getFormController();
            _transitStatusWidget = _vesselStatusFormController.getTransitStatusWidget();
        }
        return component;
    }

    @Override
    public void setLateStatus(Double inMessage) {
        ULCLabel msgLabel = getULCLabel(_transitStatusWidget);
        if (msgLabel != null) {
            // Style 0 is the plain font style. The colour is changed before the value is set.
            msgLabel.setFont(msgLabel.getFont().deriveFont(0));
            msgLabel.setForeground(Color.red);
        }
        _transitStatusWidget.setValue(inMessage);
    }

    @Override
    public void setEarlyStatus(Double inMessage) {
        ULCLabel msgLabel = getULCLabel(_transitStatusWidget);
        if (msgLabel != null) {
            msgLabel.setFont(msgLabel.getFont().deriveFont(0));
            msgLabel.setForeground(Color.green);
        }
        _transitStatusWidget.setValue(inMessage);
    }

    /**
     * Returns the widget's native component when it is a ULCLabel. Returns null for a null widget
     * or any other kind of component.
     */
    public ULCLabel getULCLabel(ICarinaWidget inCarinaWidget) {
        if (inCarinaWidget != null) {
            if (inCarinaWidget.getNativeComponent() instanceof ULCLabel) {
                return (ULCLabel) inCarinaWidget.getNativeComponent();
            }
        }
        return null;
    }
}
