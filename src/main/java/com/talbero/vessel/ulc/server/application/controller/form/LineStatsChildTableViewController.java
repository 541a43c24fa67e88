/*
 * Controls a child table of line statistics records shown beneath a master record. Its create and
 * update commands both open forms through a private factory that differs from the default only in
 * using LineStatsLayoutStrategy. The create command also passes this controller to the data
 * command, so the data command is given the owning table.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformChildTableViewController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.widget.DefaultVariformChildTableViewController;
import com.talbero.framework.ulc.server.application.view.form.DefaultMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.ILayoutStrategy;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.vessel.ulc.server.application.view.form.LineStatsLayoutStrategy;
import com.ulcjava.base.application.ULCRootPane;

public class LineStatsChildTableViewController extends ArgoDefaultVariformChildTableViewController {
    public LineStatsChildTableViewController( String inTableVariformId, String inFormVariformId, MetafieldId inMasterRefFieldId ) {
        super( inTableVariformId, inFormVariformId, inMasterRefFieldId );
    }

    public LineStatsChildTableViewController( String inTableVariformId, String inFormVariformId, String inMasterRefFieldId ) {
        // Converts the master reference field name with MetafieldIdFactory, then delegates to the
        // constructor that takes a MetafieldId.
        this(inTableVariformId, inFormVariformId, MetafieldIdFactory.valueOf( inMasterRefFieldId ));
    }

    @Override
    protected IEntityCommand createCreateCommand( String inFormId, final IMetafieldTableView inTableView ) {
        // A null form id produces no create command at all.
        return inFormId == null ? null : new ShowCreateFormCommand( inFormId ) {
            @Override
            protected ICreateFormDataCommand createCommand( ULCRootPane inFormWindow,
                                                            IMetafieldFormView inMetafieldFormView ) {
                // The enclosing controller instance, not the anonymous command, is passed in,
                // which gives the create data command the owning child table.
                return new DefaultVariformChildTableViewController.ParentAwareCreateFormDataCommand( LineStatsChildTableViewController.this, inMetafieldFormView, inFormWindow );
            }

            @Override
            protected IMetafieldFormViewFactory createFormViewFactory( Form inForm, FormAction inFormAction ) {
                // Forms opened for creation use the line statistics layout.
                return new LineStatsMetafieldFormViewFactory( inForm, inFormAction );
            }
        };
    }

    @Override
    protected IEntityCommand createUpdateCommand( String inFormId, IMetafieldTableView inTableView ) {
        // Forms opened for update use the same line statistics layout as forms opened for
        // creation.
        return new ShowUpdateFormCommand( inFormId ) {
            @Override
            protected IMetafieldFormViewFactory createFormViewFactory( Form inForm, FormAction inFormAction ) {
                return new LineStatsMetafieldFormViewFactory( inForm, inFormAction );
            }
        };
    }

    /**
     * The class is inner rather than static, but it uses nothing from the outer controller. It
     * only replaces the layout and inherits the rest of the base factory's behaviour.
     */
    private class LineStatsMetafieldFormViewFactory extends DefaultMetafieldFormViewFactory {

        LineStatsMetafieldFormViewFactory( Form inForm, FormAction inFormAction ) {
            super( inForm, inFormAction );
        }

        @Override
        protected ILayoutStrategy createLayout() {
            return new LineStatsLayoutStrategy();
        }
    }
}
