/*
 * Child table controller for the crane statistics dialog that changes only the layout of the forms
 * it opens. createCreateCommand and createUpdateCommand each return an anonymous framework form
 * command whose createFormViewFactory returns the inner CraneStatsMetafieldFormViewFactory. That
 * factory supplies a CraneStatsLayoutStrategy from createLayout, so create and update forms share
 * one layout. The create command also builds a parent-aware data command bound to this controller
 * instance.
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
import com.talbero.vessel.ulc.server.application.view.form.CraneStatsLayoutStrategy;
import com.ulcjava.base.application.ULCRootPane;

/**
 * Custom child table controllers for Crane Statistics dialog.
 */
public class CraneStatsChildTableViewController extends ArgoDefaultVariformChildTableViewController {
  public CraneStatsChildTableViewController(String inTableVariformId,
                                       String inFormVariformId,
                                       MetafieldId inFieldId) {
    super(inTableVariformId, inFormVariformId, inFieldId);
  }

  public CraneStatsChildTableViewController(String inTableVariformId,
                                       String inFormVariformId,
                                       String inFieldId) {
    this(inTableVariformId, inFormVariformId, MetafieldIdFactory.valueOf(inFieldId));
  }

  protected IEntityCommand createCreateCommand(String inFormId, IMetafieldTableView inTableView) {

    // A null form id yields no create command at all, whereas createUpdateCommand builds its
    // command whatever id it receives.
    return (inFormId == null) ? null : new ShowCreateFormCommand(inFormId) {
      protected ICreateFormDataCommand createCommand(final ULCRootPane inFormWindow,
                                                     final IMetafieldFormView incMetafieldFormView) {
       // CraneStatsChildTableViewController.this is required because inside the anonymous class a
       // plain this would be the ShowCreateFormCommand rather than the controller.
       return new DefaultVariformChildTableViewController.ParentAwareCreateFormDataCommand(CraneStatsChildTableViewController.this, incMetafieldFormView, inFormWindow);
      }

      protected IMetafieldFormViewFactory createFormViewFactory(final Form inForm, final FormAction inFormAction) {
          return new CraneStatsMetafieldFormViewFactory(inForm, inFormAction);
      }
    };
  }

  protected IEntityCommand createUpdateCommand(String inFormId, IMetafieldTableView inTableView) {

    return new ShowUpdateFormCommand(inFormId) {
      protected IMetafieldFormViewFactory createFormViewFactory(final Form inForm, final FormAction inFormAction) {
          return new CraneStatsMetafieldFormViewFactory(inForm, inFormAction);
      }
    };
  }
  
  /**
   * Non-static inner class that overrides only the layout and leaves form and action handling to
   * DefaultMetafieldFormViewFactory.
   */
  private class CraneStatsMetafieldFormViewFactory extends DefaultMetafieldFormViewFactory {
    public CraneStatsMetafieldFormViewFactory(final Form inForm, final FormAction inFormAction) {
      super(inForm, inFormAction);
    }

    /**
     * Returns a new strategy on every call, so no layout state is shared between form views.
     */
    protected ILayoutStrategy createLayout() {
      return new CraneStatsLayoutStrategy();
    }
  }
}
