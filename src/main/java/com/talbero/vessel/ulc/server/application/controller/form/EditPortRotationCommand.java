/*
 * Shows an update form whose itinerary field is drawn by a RouteWidget and kept in step with the
 * chosen service and a deviant-itinerary check box. The view factory first registers a widget
 * factory that builds the RouteWidget for CVD_ITIN_VAO. configureView then wires three listeners
 * on the finished form. Unchecking the deviant box asks whether to reload the service's itinerary.
 * Changing the service reloads it while the box is unchecked. Any edit to the itinerary tree
 * checks the box. Saving goes through a plain UpdateFormDataCommand.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.CarrierField;
import com.talbero.argo.ulc.server.application.view.component.RouteWidget;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.IUpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.UpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaTreeModelListener;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;
import com.talbero.framework.ulc.server.application.view.message.OptionDialog;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.web.VesselGuiMetafield;
import com.ulcjava.base.application.ULCRootPane;
import com.ulcjava.base.application.event.ITreeModelListener;
import com.ulcjava.base.application.event.TreeModelEvent;

import org.apache.log4j.Logger;

@Deprecated
public class EditPortRotationCommand extends ShowUpdateFormCommand {
    /**
     * Set by createItineraryTreeListener when the view is configured; it is the listener that
     * marks the itinerary as deviant on every tree change.
     */
    ITreeModelListener _itineraryTreeModelListener;

    public EditPortRotationCommand() {
        super("VSL025");
    }

    /**
     * Save step: a standard update command bound to this view and window, with no extra logic
     * added here.
     */
    protected IUpdateFormDataCommand createCommand(ULCRootPane inFormWindow,
                                                   IMetafieldFormView inMetafieldFormView) {
        UpdateFormDataCommand updateCommand = new UpdateFormDataCommand(inMetafieldFormView, inFormWindow);
        return updateCommand;
    }

    /**
     * The anonymous factory customises the view twice: once while it is built (the route widget)
     * and once after (the listeners), so the listeners can look up widgets that already exist.
     */
    protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, final FormAction inFormAction) {
        return new DefaultMetafieldFormViewFactory(inForm, inFormAction) {

            @Override
            protected IMetafieldFormView createView() {
                IMetafieldFormView view = super.createView();
                // Returns a RouteWidget only for the itinerary field and null for every other
                // field, so only that one field gets the custom widget.
                view.getForm().addFormWidgetFactory(new AbstractFormWidgetFactory() {
                    @Override
                    public IFormWidget createFormWidget(FieldUsage inFieldUsage) {
                        MetafieldId metafieldId = inFieldUsage.getMetafieldId();
                        if (CarrierField.CVD_ITIN_VAO.equals(metafieldId)) {
                            return new RouteWidget(inFieldUsage);
                        }
                        return null;
                    }
                });
                return view;
            }

            @Override
            protected void configureView(IMetafieldFormView inView) {
                super.configureView(inView);
                final IMetafieldForm form = inView.getForm();

                // Runs after super.configureView so the form's widgets, including the RouteWidget,
                // already exist for the lookups inside these helpers.
                createRouteListeners(form);
                createServiceListener(form);
                createItineraryTreeListener(form);
            }

            private void createRouteListeners(final IMetafieldForm inForm) {
                final IFormWidget deviantWidget = inForm.getFormWidget(VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY);
                final RouteWidget routeWidget = (RouteWidget) inForm.getFormWidget(CarrierField.CVD_ITIN_VAO);
                routeWidget.setEnabler(deviantWidget);
                deviantWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                    @Override
                    protected void safeValueChanged(FormValueEvent inEvent) {
                        // Acts only when the box has just become unchecked. YES overwrites the
                        // itinerary with the service's default. Any other answer re-checks the
                        // box, so the custom itinerary keeps its flag.
                        if (!isDeviantCheckBoxChecked(inForm)) {
                            OptionDialog.showQuestion(
                                    VesselPropertyKeys.VESSEL_VISIT_USE_DEFAULT_ROTATION,
                                    VesselPropertyKeys.VESSEL_VISIT,
                                    ButtonTypes.YES_NO,
                                    new AbstractCarinaOptionCommand() {
                                        @Override
                                        protected void safeExecute(ButtonType inOption) {
                                            if (ButtonType.YES.equals(inOption)) {
                                                replaceItineraryFromService(inForm);
                                            } else {
                                                // If setting the value fires this listener again,
                                                // the box is then checked, so no second question is
                                                // asked.
                                                deviantWidget.setValue(Boolean.TRUE);
                                            }
                                        }
                                    });

                        }
                    }
                });
            }

            private void createServiceListener(final IMetafieldForm inForm) {
                IFormWidget serviceWidget = inForm.getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE);
                serviceWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                    @Override
                    protected void safeValueChanged(FormValueEvent inEvent) {
                        // A checked box means the itinerary was customised, so a service change
                        // leaves it alone. If the box is unchecked, the new service's itinerary
                        // replaces the current one.
                        if (!isDeviantCheckBoxChecked(inForm)) {
                            replaceItineraryFromService(inForm);
                        }
                    }

                });
            }

            // Adds a listener to the tree model of the itinerary widget
            private void createItineraryTreeListener(final IMetafieldForm inForm) {
                final RouteWidget routeWidget = (RouteWidget) inForm.getFormWidget(CarrierField.CVD_ITIN_VAO);
                // All four tree events lead to treeHasBeenModified, so inserting, removing or
                // editing any route node, or reshaping the tree, marks the itinerary as deviant.
                _itineraryTreeModelListener = new AbstractCarinaTreeModelListener() {
                    @Override
                    public void safeTreeNodesChanged(TreeModelEvent inEvent) {
                        treeHasBeenModified(inForm);
                    }

                    @Override
                    public void safeTreeNodesInserted(TreeModelEvent inEvent) {
                        treeHasBeenModified(inForm);
                    }

                    @Override
                    public void safeTreeNodesRemoved(TreeModelEvent inEvent) {
                        treeHasBeenModified(inForm);
                    }

                    @Override
                    public void safeTreeStructureChanged(TreeModelEvent inEvent) {
                        treeHasBeenModified(inForm);
                    }
                };
                routeWidget.addTreeModelListener(_itineraryTreeModelListener);

            }

            // Sets the deviant flag; the null check lets this run on a form without that field.
            // Setting TRUE never brings up the reload question, which the deviant listener asks
            // only for an unchecked box.
            final void treeHasBeenModified(IMetafieldForm inForm) {
                IFormWidget deviantWidget = inForm.getFormWidget(VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY);
                if (deviantWidget != null) {
                    deviantWidget.setValue(Boolean.TRUE);
                }
            }

            // Reads the service key from the service widget, fetches that CarrierService's
            // SRVC_ITIN_VAO and puts it into the route widget. Any exception, including a
            // ClassCastException when the service value is not a Long, is caught and logged, and
            // the form stays open.
            final void replaceItineraryFromService(IMetafieldForm inForm) {
                try {
                    IFormWidget serviceWidget = inForm.getFormWidget(VesselGuiMetafield.VESSEL_CVD_SERVICE);
                    Long srvcPrimaryKey = (Long) serviceWidget.getValue();
                    // Reads the itinerary of the selected service from the database
                    Object itinVao = ViewHelper.getEntityFieldValue(
                            "CarrierService", srvcPrimaryKey, CarrierField.SRVC_ITIN_VAO);
                    RouteWidget routeWidget = (RouteWidget) inForm.getFormWidget(CarrierField.CVD_ITIN_VAO);
                    routeWidget.setValue(itinVao);
                }catch(Exception e) {
                    LOGGER.error("replaceItineraryFromService failed with: " + e);
                }
            }

            // True only for a Boolean TRUE value; null or a non-Boolean value counts as unchecked,
            // which lets the service listener replace the itinerary.
            final boolean isDeviantCheckBoxChecked(final IMetafieldForm inForm) {
                IFormWidget deviantWidget = inForm.getFormWidget(VesselBizMetafield.VVD_HAS_DEVIANT_ITINERARY);
                Object value = deviantWidget.getValue();
                return value instanceof Boolean && ((Boolean) value);
            }

        };
    }

    /**
     * Used by replaceItineraryFromService to log failures instead of letting them reach the
     * listener.
     */
    static final Logger LOGGER = Logger.getLogger(EditPortRotationCommand.class);
}
