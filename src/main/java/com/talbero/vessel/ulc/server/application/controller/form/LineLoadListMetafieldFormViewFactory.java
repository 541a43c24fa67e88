/*
 * Builds the form view for a line load list record. It uses a load-list-specific layout strategy
 * and adds one widget factory, which shows the load list hazards field as a button opening a
 * hazard editor dialog. Every other field gets null from that factory. Unlike the discharge list
 * factory, it attaches no value listeners.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.metafields.FieldUsage;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.OpenInDialogFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.factory.AbstractFormWidgetFactory;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.ulc.server.application.view.component.EqHazardFormWidget;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.ulc.server.application.view.form.LineLoadListLayoutStrategy;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class LineLoadListMetafieldFormViewFactory extends DefaultMetafieldFormViewFactory {

    /**
     * Constructor
     *
     * @param inForm The Form model
     * @param inFormAction The FormAction associated with this factory
     */
    public LineLoadListMetafieldFormViewFactory( Form inForm,  FormAction inFormAction ) {
        super( inForm, inFormAction );
    }

    /**
     * Creates the layout strategy. Can be overridden to change the layout.
     *
     * @return the layout strategy
     */
    protected ILayoutStrategy createLayout() {
        // Returns the load list layout in place of the one the base factory would create.
        return new LineLoadListLayoutStrategy();
    }

    /**
     * @see com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory#createView()
     */
    @Override
    protected IMetafieldFormView createView() {
        // The base view is built first, so its form exists before the extra widget factory is
        // added to it.
        IMetafieldFormView view = super.createView();

        view.getForm().addFormWidgetFactory( new AbstractFormWidgetFactory()
        {
            /**
             * {@inheritDoc}
             */
            @Nullable
            public IFormWidget createFormWidget( FieldUsage inFieldUsage )
            {
                MetafieldId metafieldId = inFieldUsage.getMetafieldId();

                // Only the load list hazards metafield is matched here. The discharge list uses
                // its own hazards metafield.
                if ( VesselBizMetafield.LINELL_HAZARDS_HAZ_ITEMS_VAO.equals( metafieldId ) )
                {
                    // The hazard editor is wrapped in a dialog widget, whose button shows the add
                    // label while the value is null and the edit label otherwise.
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

    private static final Logger LOGGER = Logger.getLogger( LineLoadListMetafieldFormViewFactory.class );
}
