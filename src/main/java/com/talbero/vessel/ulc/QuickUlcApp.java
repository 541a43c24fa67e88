/*
 * Starts a standalone UI application that opens the vessel visit edit form for a single record,
 * using a guest user context instead of a login. start first registers the guest context with the
 * request context factory, then builds a ShowUpdateFormCommand. An anonymous subclass of that
 * command swaps in a nested view factory, and that factory in turn supplies a
 * VesselVisitLayoutStrategy as the form layout.
 */
package com.talbero.vessel.ulc;

import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.UserContextUtils;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.context.IUlcRequestContextFactory;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.vessel.ulc.server.application.view.form.VesselVisitLayoutStrategy;
import com.ulcjava.base.application.AbstractApplication;

import java.io.Serializable;

public class QuickUlcApp extends AbstractApplication {

    public void start() {

        // Runs first, so the factory already holds the guest user by the time the form command
        // executes.
        initializeRequestContext();
        // A one-element key array holding the value 10 selects the record to edit; the first
        // argument to execute is passed as null.
        Serializable primaryKeys[] = {new Long(10)};
        getShowUpdateFormCommand().execute(null, primaryKeys);
    }


    private ShowUpdateFormCommand getShowUpdateFormCommand() {
        // Overriding createFormViewFactory is the only change made to the stock command for form
        // FORM_EDIT_VESSEL_VISIT.
        ShowUpdateFormCommand command = new ShowUpdateFormCommand("FORM_EDIT_VESSEL_VISIT") {
            protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
                return new VesselVisitMetafieldFormViewFactory(inForm, inFormAction);
            }
        };
        return command;
    }

    private static class VesselVisitMetafieldFormViewFactory extends DefaultMetafieldFormViewFactory {

        VesselVisitMetafieldFormViewFactory(Form inForm, FormAction inFormAction) {
            super(inForm, inFormAction);
        }

        /**
         * Returns a new VesselVisitLayoutStrategy on each call in place of the default layout.
         */
        protected ILayoutStrategy createLayout() {
            ILayoutStrategy layout = new VesselVisitLayoutStrategy();
            return layout;
        }
    }

    private void initializeRequestContext() {
        UserContext testUser = UserContextUtils.createGuestContext();
        IUlcRequestContextFactory factory = UlcRequestContextFactory.getUlcRequestContextFactory();
        factory.setRequestContextInitParameters(testUser);
    }
}
