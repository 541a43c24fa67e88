/*
 * Drives the table of line discharge list records and the create and update forms opened from it.
 * Both forms build their views with LineDischargeListMetafieldFormViewFactory and submit through
 * VesselDelegate calls that save the record together with its hazards. After the framework
 * configures a form, helper methods fill defaults, lock fields and attach value listeners. When
 * the container ID and inbound vessel visit pair matches an existing record found by a finder
 * query, a listener presses Cancel and opens the update form for that record instead. The table
 * setup replaces the double-click action and adds flex-field editing and a confirmed Post To Units
 * action.
 */
package com.talbero.vessel.ulc.server.application.controller.table;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.presentation.util.ArgoUserActions;
import com.talbero.argo.ulc.server.application.controller.form.EquipmentIdListener;
import com.talbero.argo.ulc.server.application.controller.table.ArgoDefaultVariformTableViewController;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizRequest;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.CrudOperation;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.presentation.command.IEntityCommand;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaOptionCommand;
import com.talbero.framework.presentation.ui.message.ButtonType;
import com.talbero.framework.presentation.ui.message.ButtonTypes;
import com.talbero.framework.presentation.util.FrameworkUserActions;
import com.talbero.framework.presentation.variforms.Form;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.controller.AbstractUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.IUiEntityCommand;
import com.talbero.framework.ulc.server.application.controller.form.CreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ICreateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.IUpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowCreateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.ShowUpdateFormCommand;
import com.talbero.framework.ulc.server.application.controller.form.UpdateFormDataCommand;
import com.talbero.framework.ulc.server.application.controller.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.ulc.server.application.controller.table.TableActionDescription;
import com.talbero.framework.ulc.server.application.controller.table.TableLocation;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldForm;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormView;
import com.talbero.framework.ulc.server.application.view.form.IMetafieldFormViewFactory;
import com.talbero.framework.ulc.server.application.view.form.widget.IFormWidget;
import com.talbero.framework.ulc.server.application.view.form.widget.event.FormValueEvent;
import com.talbero.framework.ulc.server.application.view.message.OptionDialog;
import com.talbero.framework.ulc.server.application.view.table.IMetafieldTableView;
import com.talbero.framework.ulc.server.context.UlcRequestContext;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.presentation.VesselDelegate;
import com.talbero.vessel.ulc.server.application.controller.form.LineDischargeListMetafieldFormViewFactory;
import com.ulcjava.base.application.ULCButton;
import com.ulcjava.base.application.ULCRootPane;

import java.io.Serializable;

/**
 * Line Discharge List Table
 */
public class LineDischargeListTableViewController extends ArgoDefaultVariformTableViewController {

	/**
	 * Both variform ids pass straight to the superclass; the update form is later opened with its
	 * own fixed form id instead of the one handed to createUpdateCommand.
	 */
	public LineDischargeListTableViewController(String inTableVariformId, String inFormVariformId) {
		super(inTableVariformId, inFormVariformId);
	}

  @Override
  protected String getPopupMenuGroupCategory() {
    return "UnitEdi";
  }

  @Override
	protected IEntityCommand createCreateCommand(final String inFormId, IMetafieldTableView inTableView) {
		// The anonymous create command swaps in the line discharge list view factory, a custom
		// submitter and extra view setup; the rest of the create flow stays with
		// ShowCreateFormCommand.
		return new ShowCreateFormCommand(inFormId) {
			@Override
			protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
				return new LineDischargeListMetafieldFormViewFactory(inForm, inFormAction);
			}

			@SuppressWarnings("synthetic-access")
			@Override
			protected ICreateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
				CreateFormDataCommand.ICreateSubmitter createSubmitter = new CreateFormDataCommand.ICreateSubmitter() {
					@Override
					public BizResponse submit(final String inEntityName, final FieldChanges inChanges) {
						// The outer controller's request context supplies the user context, so the
						// create call runs under the same user and scope as the table.
						RequestContext requestContext = LineDischargeListTableViewController.this.getRequestContext();
						UserContext userContext = requestContext.getUserContext();
						BizResponse response = VesselDelegate.createLineDischargeListAndHazards(userContext, inChanges);
						return response;
					}
				};
				// The submitter must be set on the command before it is returned, or the save
				// would not go through createLineDischargeListAndHazards.
				CreateFormDataCommand createCommand = new CreateFormDataCommand(inMetafieldFormView, inFormWindow);
				createCommand.setSubmitter(createSubmitter);
				return createCommand;
			}

			@SuppressWarnings("synthetic-access")
			@Override
			protected void configureView(IMetafieldFormView inFormView) {
				// super.configureView runs first so the form widgets exist and hold their initial
				// values before defaults are set and listeners attached.
				super.configureView(inFormView);
				IMetafieldForm form = inFormView.getForm();
				setComplexWidgetValue(form);
				// On create the outbound vessel visit is always cleared and locked, while the
				// update form locks it only when the intended outbound mode is not vessel.
				disableObVvWidget(form);

				// Listeners go on last, so values set by the steps above cannot trigger the
				// duplicate lookup, and createIbVesselVisitListener captures the form's starting
				// values at this point.
				createContainerIdListener(inFormView);
				createIbVesselVisitListener(inFormView);
			}
		};
	}

  /**
   * Set the Complex default value for user.
   */
  private void setComplexWidgetValue(IMetafieldForm inForm) {
    IFormWidget complexWidget = inForm.getFormWidget(VesselField.LINEDL_COMPLEX);
    UlcRequestContext context = getRequestContext();
    ScopeCoordinates scopeCoordinates = context.getUserContext().getScopeCoordinate();
    // The level-2 scope coordinate of the current user is used as the complex key; when it is null
    // the widget keeps whatever value it already had.
    Serializable cpxKey = (Serializable) scopeCoordinates.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_2);
    if (cpxKey != null) {
      complexWidget.setValue(cpxKey);
    }
  }

  /**
   * Disables and reset the value of outbound vessel visit .
   */

  private void disableObVvWidget(IMetafieldForm inForm) {
    IFormWidget obVesVisitWidget = inForm.getFormWidget(VesselField.LINEDL_OB_VESSEL_VISIT);
    obVesVisitWidget.setValue(null);
    obVesVisitWidget.setEnabled(false);
  }

  /**
   * Creates listeners for the Container ID form field: one that switches to the update form when a line discharge list
   * already exists for the container and inbound vessel visit, and one that populates additional equipment fields.
   */
  private void createContainerIdListener(IMetafieldFormView inFormView) {
    final IMetafieldForm form = (IMetafieldForm) inFormView.getForm();
    final IFormWidget ctrIdWidget = form.getFormWidget(VesselField.LINEDL_CTR_ID);

    ctrIdWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
      @Override
      protected void safeValueChanged(FormValueEvent inEvent) {
        // The lookup needs both halves of the key, so a changed container ID with no inbound
        // vessel visit chosen yet does nothing.
        IFormWidget vesselVisitWidget = (IFormWidget) form.getFormWidget(VesselField.LINEDL_IB_VESSEL_VISIT);
        if (vesselVisitWidget != null && vesselVisitWidget.getValue() != null) {
          Serializable ctrId = (Serializable) ctrIdWidget.getValue();
          Serializable cvGkey = (Serializable) vesselVisitWidget.getValue();
          //Query Server For existing pending

          Serializable existingLineDlGkey = findExistingLineDischargeListGkey(ctrId, cvGkey);
          if (existingLineDlGkey != null) {
            // Pressing Cancel closes the create form without saving, and the update form for the
            // existing record opens in its place, so the user cannot enter a second record for the
            // same pair.
            ULCButton cancelButton = inFormView.getButton(FrameworkUserActions.CANCEL);
            cancelButton.doClick();
            new LineDischargeListUpdateFormCommand().execute("LineDischargeList", new Serializable[]{existingLineDlGkey});
          }
        }
      }
    });

    // This second listener on the same widget fills equipment details from the entered ID,
    // independent of the duplicate check above.
    ctrIdWidget.addFormValueListener(new EquipmentIdListener(true, true) {
      @Override
      protected void populateAdditionalFields(ValueHolder inEquipmentValues) {
        IFormWidget eqTypeWidget = form.getFormWidget(VesselField.LINEDL_CTR_EQUIP_TYPE);
        IFormWidget equipmentOperatorWidget = form.getFormWidget(VesselField.LINEDL_CTR_OPERATOR);
        // Equipment type is always overwritten from the looked-up values, but the operator is
        // filled only when empty, so an operator the user already chose is kept.
        eqTypeWidget.setValue(inEquipmentValues.getFieldValue(ArgoRefField.EQ_EQUIP_TYPE));

        if (equipmentOperatorWidget.getValue() == null) {
          Serializable bizOperator = (Serializable) inEquipmentValues.getFieldValue(ArgoBizMetafield.EQUIPMENT_OPERATOR);
          equipmentOperatorWidget.setValue(bizOperator);
        }
      }
    });
  }

  /**
   * Creates a listener for the Inbound Vessel Visit form field that switches to the update form when a line discharge
   * list already exists for the container and inbound vessel visit.
   */
  private void createIbVesselVisitListener(IMetafieldFormView inFormView) {
    final IMetafieldForm form = (IMetafieldForm) inFormView.getForm();
    final IFormWidget vesselVisitWidget = (IFormWidget) form.getFormWidget(VesselField.LINEDL_IB_VESSEL_VISIT);
    final IFormWidget originalCtrIdWidget = form.getFormWidget(VesselField.LINEDL_CTR_ID);
    // These starting values are read once, when the listener is attached after
    // super.configureView, and stay fixed for the life of the form; the container widget may be
    // absent, giving a null original ID.
    final Serializable originalCtrId = originalCtrIdWidget == null ? null : (Serializable) originalCtrIdWidget.getValue();
    final Serializable originalCvGkey = (Serializable) vesselVisitWidget.getValue();

    vesselVisitWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
      @Override
      protected void safeValueChanged(FormValueEvent inEvent) {
        IFormWidget ctrIdWidget = form.getFormWidget(VesselField.LINEDL_CTR_ID);
        // ctrId is known to be non-null past this check, so calling equals on it cannot throw.
        if (ctrIdWidget != null && ctrIdWidget.getValue() != null) {
          Serializable ctrId = (Serializable) ctrIdWidget.getValue();
          Serializable cvGkey = (Serializable) vesselVisitWidget.getValue();
          // The pair the form was opened with is the record being edited, not a duplicate.
          if (ctrId.equals(originalCtrId) && cvGkey != null && cvGkey.equals(originalCvGkey)) {
            return;
          }
          //Query Server For existing pending
          Serializable existingLineDlGkey = findExistingLineDischargeListGkey(ctrId, cvGkey);
          if (existingLineDlGkey != null) {
            ULCButton cancelButton = inFormView.getButton(FrameworkUserActions.CANCEL);
            cancelButton.doClick();
            new LineDischargeListUpdateFormCommand().execute("LineDischargeList", new Serializable[]{existingLineDlGkey});
          }
        }
      }
    });

  }

  /**
   * Sends both values as parameters of the named finder and returns the finder's return value;
   * callers treat a null result as no existing record.
   */
  private Serializable findExistingLineDischargeListGkey(Serializable inCtrId, Serializable inCvGkey) {
    UserContext userContext = getRequestContext().getUserContext();
    FinderQuery finderQuery = new FinderQuery();
    finderQuery.setFinderApiName("vslFindLineDischargeListByCtrAndIbCv");
    finderQuery.setQueryParameter(VesselField.LINEDL_CTR_ID.getFieldId(), inCtrId);
    finderQuery.setQueryParameter(VesselField.LINEDL_IB_VESSEL_VISIT.getFieldId(), inCvGkey);

    BizResponse br = CrudDelegate.doFinderQuery(userContext, finderQuery);
    return (Serializable) br.getReturnValue();
  }

  @Override
	protected IEntityCommand createUpdateCommand(String inFormId, IMetafieldTableView inTableView) {
		// The update command is a new LineDischargeListUpdateFormCommand each time and does not
		// use inFormId or the table view.
		return new LineDischargeListUpdateFormCommand();
	}

	/**
	 * Used both for the table's update action and by the form listeners, which open it directly
	 * for an existing record's primary key.
	 */
	protected class LineDischargeListUpdateFormCommand extends ShowUpdateFormCommand {
		public LineDischargeListUpdateFormCommand() {
			// The form id is fixed in the constructor, so every caller gets the same update form.
			super("VSL039");
		}

		@Override
		protected IMetafieldFormViewFactory createFormViewFactory(Form inForm, FormAction inFormAction) {
			return new LineDischargeListMetafieldFormViewFactory(inForm, inFormAction);
		}

    @Override
    protected IUpdateFormDataCommand createCommand(ULCRootPane inFormWindow, IMetafieldFormView inMetafieldFormView) {
      UpdateFormDataCommand.IUpdateSubmitter updateSubmitter = new UpdateFormDataCommand.IUpdateSubmitter() {
        @Override
        public BizResponse submit(final String inEntityName, final Serializable inPrimaryKey, final FieldChanges inChanges) {
          // The context comes from the factory's current request context instead of the outer
          // controller, which keeps this submitter usable from any instance of the inner class.
          RequestContext requestContext = UlcRequestContextFactory.currentUlcRequestContext();
          UserContext userContext = requestContext.getUserContext();
          // The primary key goes to the delegate along with the field changes so the existing
          // record and its hazards are updated and not created again.
          BizResponse response = VesselDelegate.updateLineDischargeListAndHazards(userContext, inChanges, inPrimaryKey);
          return response;
        }

      };
      UpdateFormDataCommand updateCommand = new UpdateFormDataCommand(inMetafieldFormView, inFormWindow);
      updateCommand.setSubmitter(updateSubmitter);
      return updateCommand;
    }

		@SuppressWarnings("synthetic-access")
		@Override
		protected void configureView(IMetafieldFormView inFormView) {
			super.configureView(inFormView);
			IMetafieldForm form = (IMetafieldForm) inFormView.getForm();
			// The container ID is locked on update, so only the inbound vessel visit listener is
			// attached below; the container ID listener would never fire.
			disableContainerIdWidget(form);
			resetObVvWidget(form);

			// Attached after the widgets are disabled and reset, so the starting pair it captures
			// is the stored record's container and inbound visit.
			createIbVesselVisitListener(inFormView);
		}
	}

  /**
   * Disables the container id
   */
  private void disableContainerIdWidget(IMetafieldForm inForm) {
    IFormWidget ctrIdWidget = inForm.getFormWidget(VesselField.LINEDL_CTR_ID);
    // Unlike the create path helpers, this one tolerates a form without a container ID widget.
    if (ctrIdWidget != null) {

      ctrIdWidget.setEnabled(false);
    }
  }

  /**
   * Disables and clears the outbound vessel visit unless the intended outbound mode is vessel.
   */
  private void resetObVvWidget(IMetafieldForm inForm) {
    IFormWidget ctrObModeWidget = inForm.getFormWidget(VesselField.LINEDL_CTR_INTENDED_OB_MODE);
    if (ctrObModeWidget != null) {
      LocTypeEnum ctrObMode = (LocTypeEnum) ctrObModeWidget.getValue();
      // Calling equals on the constant keeps a null mode safe; a null or non-vessel mode clears
      // and locks the outbound vessel visit, while a vessel mode leaves it editable.
      if (!LocTypeEnum.VESSEL.equals(ctrObMode)) {
        disableObVvWidget(inForm);
      }
    }
  }

  @Override
  protected void configureTableView(IMetafieldTableView inTableView) {
    super.configureTableView(inTableView);

    TableLocation.TableLocationList tableLocations;
    // Inspect details
    tableLocations = new TableLocation.TableLocationList();
    tableLocations.add(TableLocation.CONTEXT_MENU);
    tableLocations.add(TableLocation.DOUBLE_CLICK);
    // Update and View are removed from double-click so that inspect details, added next for both
    // context menu and double-click, is the only double-click action.
    removeActionElement(FrameworkUserActions.UPDATE, TableLocation.DOUBLE_CLICK);
    removeActionElement(FrameworkUserActions.VIEW, TableLocation.DOUBLE_CLICK);
    addRegisteredActionElement(ArgoUserActions.VSL_INSPECT_LODL_DETAILS, tableLocations);


    // This list is kept for the Post To Units action and its separator at the end; the flex-field
    // actions get their own list with the same two locations.
    tableLocations = new TableLocation.TableLocationList();
    tableLocations.add(TableLocation.CONTEXT_MENU);
    tableLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);
    TableLocation.TableLocationList tableFlexFieldsLocations = new TableLocation.TableLocationList();
    tableFlexFieldsLocations.add(TableLocation.CONTEXT_MENU);
    tableFlexFieldsLocations.add(TableLocation.DROP_DOWN_BUTTON_PANE);

    // Flex Fields
    addRegisteredActionElement(ArgoUserActions.VSL_LINEDL_UFV_FLEX_FIELDS_EDIT, tableFlexFieldsLocations);
    addRegisteredActionElement(ArgoUserActions.VSL_LINEDL_UNIT_FLEX_FIELDS_EDIT, tableFlexFieldsLocations);

    // Post To Units
    IUiEntityCommand command = new AbstractUiEntityCommand(VesselPropertyKeys.POST_TO_UNITS, null, new Character('P'), true) {
      @Override
      public void execute(String inEntityName, final Serializable[] inPrimaryKeys) {
        PropertyKey title = VesselPropertyKeys.POST_LINE_DISCHARGELIST;
        PropertyKey prompt = VesselPropertyKeys.PROMPT_POST_LINE_DISCHARGELIST;

        // Nothing is sent unless the user answers Yes in the confirmation dialog; any other answer
        // just closes it.
        OptionDialog.showQuestion(prompt, title, ButtonTypes.YES_NO, new AbstractCarinaOptionCommand() {
          @Override
          protected void safeExecute(ButtonType inOption) {
            if (ButtonType.YES.equals(inOption)) {
              UserContext userContext = LineDischargeListTableViewController.this.getRequestContext().getUserContext();
              CrudOperation co = new CrudOperation();
              // All selected primary keys go into one CRUD operation, so the whole selection is
              // posted in a single business request.
              co.setPrimaryKeys(inPrimaryKeys);
              BizRequest bizReq = new BizRequest(userContext);
              bizReq.addCrudOperation(co);
              bizReq.setApiTarget("vslPostLineDischargeList");
              BizResponse bizResp = CrudDelegate.processBizRequest(bizReq);
              // Messages from the response are shown through ViewHelper, using the post error
              // preface and title keys for the dialog.
              ViewHelper.displayMessagesIfNeeded(bizResp, MessageLevel.INFO, VesselPropertyKeys.POST_ERROR_PREFACE,
                  VesselPropertyKeys.POST_ERROR_TITLE);
            }
          }
        });
      }
    };
    // The description copies name, text, icon, mnemonic and key stroke from the command so the
    // menu entry matches the command; the name is the key of the command's text property.
    TableActionDescription desc = new TableActionDescription();
    desc.setName(command.getText().getKey());
    desc.setText(command.getText());
    desc.setIcon(command.getIconId());
    desc.setMnemonic(command.getMnemonic());
    desc.setKeyStroke(command.getKeyStroke());
    addActionElement(FrameworkUserActions.SELECT_ACTION, ArgoUserActions.VSL_POST_LODL_DETAILS_TO_UNITS, desc, tableLocations,
        (IEntityCommand) command);
    // A separator is placed after the post action in the same context menu and drop-down
    // locations.
    addSeparator(ArgoUserActions.VSL_POST_LODL_DETAILS_TO_UNITS, tableLocations);
  }

  /**
   * Container ID is the field copied when rows are copied to the clipboard.
   */
  protected MetafieldId getClipboardCopyMetafieldId() {
    return VesselField.LINEDL_CTR_ID;
  }
}
