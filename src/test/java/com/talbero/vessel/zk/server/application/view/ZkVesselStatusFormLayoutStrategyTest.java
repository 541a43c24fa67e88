/*
 * Checks that the ZK vessel status layout takes vflex from the form controller's attribute, and
 * that late and early status values are written to the transit status widget, styling its native
 * label as error or success.
 */
package com.talbero.vessel.zk.server.application.view;

import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.metafields.FieldUsageImp;
import com.talbero.framework.presentation.ui.CarinaWidget;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.ulc.server.application.view.form.widget.FormWidgets;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.zk.view.ZViewField;
import com.talbero.vessel.presentation.controller.IVesselStatusFormController;
import org.junit.Test;

import static org.junit.Assert.*;

/** Job 9: the ZK status layout marks the transit status late or early on the controller's widget. */
public class ZkVesselStatusFormLayoutStrategyTest {

    /**
     * Minimal controller handing the strategy a transit status widget whose native component is a
     * label the test can inspect.
     */
    private static class StatusController extends FormController implements IVesselStatusFormController {
        final ZViewField _label = new ZViewField("");
        /**
         * The widget wraps the default form widget for the transitStatus field but returns _label
         * as its native component, so styling set through the widget lands on _label.
         */
        final ICarinaWidget _widget = new CarinaWidget(FormWidgets.createDefault(new FieldUsageImp(MetafieldIdFactory.valueOf("transitStatus")))) {
            public Object getNativeComponent() {
                return _label;
            }
        };

        public ICarinaWidget getTransitStatusWidget() {
            return _widget;
        }
    }

    @Test
    public void lateAndEarlyStatusStyleAndSetTheTransitWidget() {
        StatusController controller = new StatusController();
        // The vflex attribute is set before setFormController, and createComponent is expected to
        // carry this value ("1") onto the component it builds.
        controller.setAttribute("vflex", "1");
        ZkVesselStatusFormLayoutStrategy strategy = new ZkVesselStatusFormLayoutStrategy();
        strategy.setFormController(controller);
        assertEquals("1", strategy.createComponent().getVflex());
        // A negative value (-3.0) counts as late: the widget holds the value and the label gets
        // the error style.
        strategy.setLateStatus(-3.0);
        assertEquals(-3.0, controller._widget.getValue());
        assertEquals("label-error-text", controller._label.getSclass());
        // A later early status (2.0) replaces both the value and the style, so the error style
        // does not remain.
        strategy.setEarlyStatus(2.0);
        assertEquals(2.0, controller._widget.getValue());
        assertEquals("label-success-text", controller._label.getSclass());
    }
}
