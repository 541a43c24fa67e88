/*
 * Builds the form view for a line discharge list record. It uses a discharge-specific layout
 * strategy and registers an extra widget factory that shows the hazards field as a button opening
 * a hazard editor dialog. When the view is configured, it ties the intended outbound mode widget
 * to the outbound vessel visit widget through a value listener. Choosing VESSEL enables the visit
 * widget, while any other value, including null, clears the visit and disables it. The listener
 * and both helpers look up widgets on the same form, so those fields must already be on the form
 * when configureView runs.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.OpenInDialogFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.ulc.server.application.view.component.EqHazardFormWidget;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.ulc.server.application.view.form.LineDischargeListLayoutStrategy;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class LineDischargeListMetafieldFormViewFactory extends DefaultMetafieldFormViewFactory {

    /**
     * Constructor
     *
     * @param inForm The Form model
     * @param inFormAction The FormAction associated with this factory
     */
    public LineDischargeListMetafieldFormViewFactory( Form inForm,  FormAction inFormAction ) {
        super( inForm, inFormAction );
    }

    /**
     * Creates the layout strategy. Can be overridden to change the layout.
     *
     * @return the layout strategy
     */
    protected ILayoutStrategy createLayout() {
        // Returns the discharge list layout in place of the one the base factory would create.
        return new LineDischargeListLayoutStrategy();
    }

    /**
     * @see com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory#createView()
     */
    @Override
    protected IMetafieldFormView createView() {
        // The base view is built first, so that its form exists before the extra widget factory is
        // added to it.
        IMetafieldFormView view = super.createView();

        // The factory is asked once per field usage. It returns a widget only for the discharge
        // hazards metafield and null for every other field.
        view.getForm().addFormWidgetFactory( new AbstractFormWidgetFactory()
        {
            /**
             * {@inheritDoc}
             */
            @Nullable
            public IFormWidget createFormWidget( FieldUsage inFieldUsage )
            {
                MetafieldId metafieldId = inFieldUsage.getMetafieldId();

                if ( VesselBizMetafield.LINEDL_HAZARDS_HAZ_ITEMS_VAO.equals( metafieldId ) )
                {
                    // The hazard editor is wrapped in a dialog widget. The form shows a button
                    // whose label depends on the value: the add label while the value is null, the
                    // edit label once it is not.
                    OpenInDialogFormWidget openInDialogFormWidget = new OpenInDialogFormWidget( new EqHazardFormWidget( inFieldUsage, true ) );
                    openInDialogFormWidget.setNullValueButtonLabel( InventoryPropertyKeys.LABEL_ADD_HAZARD );
                    openInDialogFormWidget.setNonNullValueButtonLabel( InventoryPropertyKeys.LABEL_EDIT_HAZARD );
                    // The help context key is passed through unchanged.
                    openInDialogFormWidget.setHelpContext( "INV003" );

                    return openInDialogFormWidget;
                }
                else
                {
                    return null;
                }
            }
        } );

        return view;
    }

    @Override
    protected void configureView( final IMetafieldFormView inView ) {
        // Base configuration runs before the listener is attached, so the form's widgets are
        // already set up when they are looked up.
        super.configureView( inView );

        IMetafieldForm form = inView.getForm();
        createObModeListener( form );
    }

    private void createObModeListener( final IMetafieldForm inForm ) {

        // The widget reference is captured as final, so the listener reads the widget's current
        // value each time it fires.
        final IFormWidget obModeWidget = inForm.getFormWidget( VesselField.LINEDL_CTR_INTENDED_OB_MODE );
        obModeWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
            @Override
            public void safeValueChanged( final FormValueEvent inEvent ) {
                try {
                    // The value is cast to LocTypeEnum. A null value falls to the disable branch,
                    // because VESSEL.equals(null) is false. A value of any other type throws
                    // ClassCastException, which the catch below absorbs.
                    LocTypeEnum obMode = (LocTypeEnum) obModeWidget.getValue();

                    if ( LocTypeEnum.VESSEL.equals( obMode ) ) {
                        enableObVvWidget( inForm );
                    } else {
                        disableObVvWidget( inForm );
                    }

                } catch ( Exception e ) {
                    // Any failure is logged only as its string form, without a stack trace, and
                    // the visit widget keeps whatever state it had.
                    LOGGER.error( "createObModeListener.safeValueChanged failed with: " + e );
                }
            }
        });
    }

    private void enableObVvWidget( final IMetafieldForm inForm ) {
        IFormWidget obVesVisitWidget = inForm.getFormWidget( VesselField.LINEDL_OB_VESSEL_VISIT );
        obVesVisitWidget.setEnabled( true );
    }

    private void disableObVvWidget( final IMetafieldForm inForm ) {
        IFormWidget obVesVisitWidget = inForm.getFormWidget( VesselField.LINEDL_OB_VESSEL_VISIT );
        // The value is cleared before the widget is disabled, so that a record whose mode is not
        // VESSEL does not keep a stale vessel visit hidden in a disabled field.
        obVesVisitWidget.setValue( null );
        obVesVisitWidget.setEnabled( false );
    }

    private static final Logger LOGGER = Logger.getLogger( LineDischargeListMetafieldFormViewFactory.class );
}
