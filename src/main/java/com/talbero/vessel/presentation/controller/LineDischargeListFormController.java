/*
 * Drives a form that creates or edits a line discharge list entry. configure fills the complex
 * widget from the user's scope, locks the container id of an existing entry, and adds listeners to
 * the container id, inbound and outbound visit, outbound mode and category widgets. When the
 * container id and inbound visit match a stored entry found by a finder query, the form hides its
 * window and opens that entry instead. The POD widget's value list is rekeyed to the itinerary of
 * the outbound visit when the category is TRANSSHIP, and of the inbound visit otherwise. Submit
 * calls the delegate's create method when there is no gkey and its update method when there is
 * one.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoBizMetafield;
import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.atoms.UnitCategoryEnum;
import com.talbero.argo.presentation.ItineraryLovKey;
import com.talbero.argo.presentation.ui.event.listener.EquipmentIdListener;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.context.PresentationContextUtils;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.ui.FormController;
import com.talbero.framework.presentation.ui.ICarinaLovWidget;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.command.ISubmitFormCommand;
import com.talbero.framework.presentation.ui.command.SubmitFormCommand;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.scope.ScopeCoordinates;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.presentation.VesselDelegate;

import java.io.Serializable;

import org.apache.log4j.Logger;

public class LineDischargeListFormController extends FormController {

	/**
	 * Used only by the outbound mode and category listeners, which log and swallow any exception
	 * from their callbacks.
	 */
	private static final Logger LOGGER = Logger.getLogger(LineDischargeListFormController.class);

	protected String getPopupMenuGroupCategory() {
		return "UnitEdi";
	}

	@Override
	protected void configure() {
		// The parent setup runs before any of the widget lookups and listener registrations below.
		super.configure();
		setComplexWidgetValue();
		// Only a stored entry has a gkey, so only an entry being edited gets its container id
		// locked; that id is half of the key the duplicate check searches on.
		if (getEntityGkey() != null) {
			disableContainerIdWidget();
		}
		createContainerIdListener();
		createIbVesselVisitListener();
		createObVesselVisitListener();
		// For a new entry the outbound visit is cleared and disabled up front, so it is enabled
		// only after the outbound mode listener sees VESSEL.
		if (getEntityGkey() == null) {
			// Clearing as well as disabling means a new entry starts with no outbound visit, even
			// if the form filled one in by default.
			disableObVvWidget();
		}
		// Disables when the current outbound mode is not VESSEL; an existing entry loaded with a
		// VESSEL mode keeps its stored outbound visit.
		resetObVvWidget();
		createObModeListener();
        createCategoryListener();
	}

	public ISubmitFormCommand getCreateUpdateDataCommand() {
		return new SubmitFormCommand(this, createSubmitFormListener()) {
			/**
			 * Creates the entity when <code>inEntityGkey==null</code>,
			 * otherwise updates the entity with the given gkey.
			 */
			@Override
			public BizResponse submit(String inEntityName, Serializable inEntityGkey, FieldChanges inOutFieldChanges) {
				RequestContext requestContext = getRequestContext();
				// With no request context, a null user context is passed on to the delegate.
				UserContext userContext = requestContext != null ? requestContext.getUserContext() : null;
				BizResponse response = null;
				// A null gkey means the entry was never saved, so it is created; any other gkey
				// selects the row to update with the same field changes.
				if (inEntityGkey == null) {
					response = VesselDelegate.createLineDischargeListAndHazards(userContext, inOutFieldChanges);
				} else {
					response = VesselDelegate.updateLineDischargeListAndHazards(userContext, inOutFieldChanges, inEntityGkey);
				}

				// The delegate's response is returned to the submit command without any checks
				// here.
				return response;
			}
		};
	}

	/**
	 * Sets the complex widget from the complex level of the user's scope.
	 */
	private void setComplexWidgetValue() {
		ICarinaWidget complexWidget = getFormWidget(VesselField.LINEDL_COMPLEX);
		RequestContext context = getRequestContext();
		ScopeCoordinates scopeCoordinates = context.getUserContext().getScopeCoordinate();
		// Level 2 of the scope coordinates is the one this form treats as the complex; when it is
		// null the widget keeps whatever value it already had.
		Serializable cpxKey = scopeCoordinates.getScopeLevelCoord(ScopeCoordinates.SCOPE_LEVEL_2.intValue());
		if (cpxKey != null) {
			complexWidget.setValue(cpxKey);
		}
	}

	/**
	 * This disables the ob vessel visit ui widget
	 */
	private void disableObVvWidget() {
		ICarinaWidget obVesVisitWidget = getFormWidget(VesselField.LINEDL_OB_VESSEL_VISIT);
		if (obVesVisitWidget != null) {
			// The value is cleared before the widget is disabled, so an outbound visit picked
			// earlier is not left on a field the user can no longer change.
			obVesVisitWidget.setValue(null);
			obVesVisitWidget.setEnabled(false);
		}
	}

	/**
	 * Enable ob vessel visit widget
	 */
	private void enableObVvWidget() {
		ICarinaWidget obVesVisitWidget = getFormWidget(VesselField.LINEDL_OB_VESSEL_VISIT);
		if (obVesVisitWidget != null) {
			obVesVisitWidget.setEnabled(true);
			// Focus moves to the visit field so the user can pick a visit right after choosing
			// VESSEL as the outbound mode.
			obVesVisitWidget.requestFocus();
		}
	}

	/**
	 * Hides the window of this form.
	 */
	private void hideFormController() {
		getFormUiProcessor().hideWindow(this);
	}

	/**
	 * This sets the equipment operator widget and also add a form listener on container widget so that
	 * if an entry already exists, then instead of creating a new entry, screen gets closed.
	 */
	private void createContainerIdListener() {
		ICarinaWidget ctrIdWidget = getFormWidget(VesselField.LINEDL_CTR_ID);

		if (ctrIdWidget != null) {
			ctrIdWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {

					ICarinaWidget vesselVisitWidget = getFormWidget(VesselField.LINEDL_IB_VESSEL_VISIT);
					if (vesselVisitWidget != null) {
						// The lookup runs only when an inbound visit is already chosen, because
						// the finder needs both the container id and the visit.
						if (vesselVisitWidget.getValue() != null) {

							Serializable ctrId = (Serializable) ctrIdWidget.getValue();
							Serializable cvGkey = (Serializable) vesselVisitWidget.getValue();

							Serializable existingLineDlGkey = findExistingLineDischargeListGkey(ctrId,
																								cvGkey);

							// A match means an entry for this container and visit already exists,
							// so this window is hidden and the form command opens the stored
							// entry, passing its gkey as the only argument.
							if (existingLineDlGkey != null) {
								hideFormController();
								VariformUiCommand lineDischarge = new VariformUiCommand("VSL039");
								lineDischarge.execute("LineDischargeList", new Serializable[]{existingLineDlGkey});
							}
						}
					}

				}
			});
		}

		if (ctrIdWidget != null) {
			// Adds a second listener to the container id widget; it uses the equipment values
			// handed to populateAdditionalFields.
			ctrIdWidget.addFormValueListener(new EquipmentIdListener(true, true) {

				public void populateAdditionalFields(ValueHolder inEquipmentValues) {
					ICarinaWidget eqTypeWidget = getFormWidget(VesselField.LINEDL_CTR_EQUIP_TYPE);
					ICarinaWidget equipmentOperatorWidget = getFormWidget(VesselField.LINEDL_CTR_OPERATOR);
					if (eqTypeWidget != null) {
						// The equipment type is overwritten on every container change, so it
						// always follows the equipment that was looked up.
						eqTypeWidget.setValue(inEquipmentValues.getFieldValue(ArgoRefField.EQ_EQUIP_TYPE));
					}
					// The operator is filled only when empty, so an operator the user already
					// chose is kept.
					if (equipmentOperatorWidget != null && equipmentOperatorWidget.getValue() == null) {
						Serializable bizOperator = (Serializable) inEquipmentValues.getFieldValue(ArgoBizMetafield.EQUIPMENT_OPERATOR);
						equipmentOperatorWidget.setValue(bizOperator);
					}

				}
			});
		}

	}

	/**
	 * This adds a listener on Ib Vessel visit widget. If an entry with same container and same vessel visit exists,
	 * then combination it closes the screen.
	 */
	private void createIbVesselVisitListener() {
		final ICarinaWidget vesselVisitWidget = getFormWidget(VesselField.LINEDL_IB_VESSEL_VISIT);

		if (vesselVisitWidget != null) {
			vesselVisitWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {

					final ICarinaWidget ctrIdWidget = getFormWidget(VesselField.LINEDL_CTR_ID);

					if (ctrIdWidget != null) {
						// Mirrors the container id check: the lookup needs a container id, and it
						// is skipped below when the visit was just cleared.
						if (ctrIdWidget.getValue() != null) {

							Serializable ctrId = (Serializable) ctrIdWidget.getValue();
							Serializable cvGkey = (Serializable) vesselVisitWidget.getValue();

							Serializable existingLineDlGkey;
							existingLineDlGkey = null;
							if (cvGkey != null) {
								existingLineDlGkey = findExistingLineDischargeListGkey(ctrId,
																					   cvGkey);
							}

							// The existing gkey is compared with this form's own entry. For
							// example, when editing entry 42, a finder result of 42 leaves the
							// form open, while a result of 57 hides it and opens entry 57.
							if (existingLineDlGkey != null && !existingLineDlGkey.equals(getEntityGkey())) {
								hideFormController();
								VariformUiCommand lineDischarge = new VariformUiCommand("VSL039");
								lineDischarge.execute("LineDischargeList", new Serializable[]{existingLineDlGkey});
							}
						}
					}
				}
			});
		}

		// A second listener on the same inbound visit widget, used for POD rather than the
		// duplicate check.
		final ICarinaWidget ibVesselVisitWidget = getFormWidget(VesselField.LINEDL_IB_VESSEL_VISIT);

		if (ibVesselVisitWidget != null) {
			ibVesselVisitWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
				protected void safeValueChanged(CarinaFormValueEvent inEvent) {

                    final ICarinaWidget categoryWidget = getFormWidget(VesselField.LINEDL_CTR_CATEGORY);
                    if (categoryWidget != null) {
                        UnitCategoryEnum unitCategoryEnum = (UnitCategoryEnum) categoryWidget.getValue();
                        // A null category is not TRANSSHIP here, so an entry with no category also
                        // has its POD follow the inbound visit.
                        if (!UnitCategoryEnum.TRANSSHIP.equals(unitCategoryEnum)) {
                            ICarinaWidget podWidget = getFormWidget(VesselField.LINEDL_P_O_D);
                            if (podWidget != null) {
                                String pod = podWidget.getUiValue();
                                Serializable cvGkey = (Serializable) ibVesselVisitWidget.getValue();
                                ((ICarinaLovWidget) podWidget).setLovKey(new ItineraryLovKey(cvGkey, "PRIMARY"));
                                // The text currently shown in POD is looked up in the new list. If
                                // found, for example a port on the new itinerary, the widget is
                                // set to the matched value; if not found, the widget is left as it
                                // was.
                                String valueExists = ((ICarinaLovWidget) podWidget).getLov().findValue(PresentationContextUtils.getRequestContext(), pod);
                                if (pod != null && valueExists != null) {
                                    podWidget.setValue(valueExists);
                                }
                            }
                        }
                    }
				}
			});
		}
	}


    /**
     * This adds a listener on Ob Vessel visit widget.
     * if Category is TRANSSHIP then only it will populate POD1 with Ob vesselvisit information
     */
    private void createObVesselVisitListener() {
        final ICarinaWidget vesselVisitWidget = getFormWidget(VesselField.LINEDL_OB_VESSEL_VISIT);

        if (vesselVisitWidget != null) {
            vesselVisitWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    final ICarinaWidget categoryWidget = getFormWidget(VesselField.LINEDL_CTR_CATEGORY);
                    if (categoryWidget != null) {
                        UnitCategoryEnum unitCategoryEnum = (UnitCategoryEnum) categoryWidget.getValue();
						// Only TRANSSHIP rekeys POD to the outbound visit; with a null or any
						// other category an outbound visit change leaves POD alone.
						if (UnitCategoryEnum.TRANSSHIP.equals(unitCategoryEnum)) {
                            ICarinaWidget podWidget = getFormWidget(VesselField.LINEDL_P_O_D);
                            if (podWidget != null) {
                                String pod = podWidget.getUiValue();
                                Serializable cvGkey = (Serializable) vesselVisitWidget.getValue();
                                ((ICarinaLovWidget) podWidget).setLovKey(new ItineraryLovKey(cvGkey, "PRIMARY"));
                                String valueExists = ((ICarinaLovWidget) podWidget).getLov().findValue(PresentationContextUtils.getRequestContext(), pod);
                                if (pod != null && valueExists != null) {
                                    podWidget.setValue(valueExists);
                                }
                            }
                        }
                    }
				}
			});
        }
	}


	/**
	 * Find a line discharge list and hazards entry which has same container and vessel visit.
	 */
	private Serializable findExistingLineDischargeListGkey(Serializable inCtrId, Serializable inCvGkey) {
		UserContext userContext = getRequestContext().getUserContext();

		FinderQuery finderQuery = new FinderQuery();
		// The finder is named by its API string, and its two query parameters are keyed by the
		// field ids of the container id and inbound visit.
		finderQuery.setFinderApiName("vslFindLineDischargeListByCtrAndIbCv");
		finderQuery.setQueryParameter(VesselField.LINEDL_CTR_ID.getFieldId(), inCtrId);
		finderQuery.setQueryParameter(VesselField.LINEDL_IB_VESSEL_VISIT.getFieldId(), inCvGkey);
		BizResponse br = CrudDelegate.doFinderQuery(userContext, finderQuery);
		// Callers treat a null return value as "no existing entry" and a non-null one as the gkey
		// of the matching entry.
		return br.getReturnValue();
	}

	/**
	 * Disable Container Id Widget
	 */
	private void disableContainerIdWidget() {
		ICarinaWidget ctrIdWidget = getFormWidget(VesselField.LINEDL_CTR_ID);

		if (ctrIdWidget != null) {
			// Only the enabled state changes; the container id value is kept so it still feeds the
			// duplicate check and submit.
			ctrIdWidget.setEnabled(false);
		}
	}

	/**
	 * Initially the vvWidget should be disabled based on the default ObMode.
	 */
	private void resetObVvWidget() {
		ICarinaWidget ctrObModeWidget = getFormWidget(VesselField.LINEDL_CTR_INTENDED_OB_MODE);

		if (ctrObModeWidget != null) {
			LocTypeEnum ctrObMode = (LocTypeEnum) ctrObModeWidget.getValue();
			// Runs after the new-entry disable in configure, so for an existing entry the stored
			// outbound visit is kept only when its mode is VESSEL.
			if (!LocTypeEnum.VESSEL.equals(ctrObMode)) {
				disableObVvWidget();
			}
		}
	}

	/**
	 * If outbound mode is changed then call back is given so that the vessel visit widget is disabled/enabled.
	 */
	private void createObModeListener() {
		final ICarinaWidget obModeWidget = getFormWidget(VesselField.LINEDL_CTR_INTENDED_OB_MODE);

		// No null check is made on this widget before the listener is added.
		obModeWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
			protected void safeValueChanged(CarinaFormValueEvent inEvent) {
				try {
					LocTypeEnum obMode = (LocTypeEnum) obModeWidget.getValue();
					// Any mode other than VESSEL, including null, clears and disables the outbound
					// visit; VESSEL enables it and moves focus to it.
					if (LocTypeEnum.VESSEL.equals(obMode)) {
						enableObVvWidget();
					} else {
						disableObVvWidget();
					}
				} catch (Exception e) {
					LOGGER.error("createObModeListener.safeValueChanged failed with: " + e);
				}
			}
		});
	}

    /**
     * If category is changed then call back is given so that the vessel POD1 widget will be populated
     * if category is not transship then it POD1 will be populated by Ib Carrier.
     * if category is transship then it POD1 will be populated by Ob carrier.
     */
    private void createCategoryListener() {
        final ICarinaWidget categoryWidget = getFormWidget(VesselField.LINEDL_CTR_CATEGORY);

        if (categoryWidget != null) {
            categoryWidget.addFormValueListener(new AbstractCarinaFormValueListener() {
                protected void safeValueChanged(CarinaFormValueEvent inEvent) {
                    try {
                        UnitCategoryEnum categoryEnum = (UnitCategoryEnum) categoryWidget.getValue();
                        // A category change re-targets POD at once; later visit changes are
                        // handled by the visit listeners, which apply the same TRANSSHIP rule.
                        if (UnitCategoryEnum.TRANSSHIP.equals(categoryEnum)) {
                            populatePod1OfObCarrier();
                        } else {
                            populatePod1OfIbCarrier();
                        }
                    } catch (Exception e) {
                        LOGGER.error("createObModeListener.safeValueChanged failed with: " + e);
                    }
                }
            });
        }
    }

    /**
     * This method will populate POD1 with Ib Carrier visit selected by user.
     */
    private void populatePod1OfIbCarrier() {
        // Unlike the inbound visit listener, this does not check the category itself; the category
        // listener calls it only for categories other than TRANSSHIP.
        final ICarinaWidget ibVesselVisitWidget = getFormWidget(VesselField.LINEDL_IB_VESSEL_VISIT);
        if (ibVesselVisitWidget != null) {
            ICarinaWidget podWidget = getFormWidget(VesselField.LINEDL_P_O_D);
            if (podWidget != null) {
                String pod = podWidget.getUiValue();
                Serializable cvGkey = (Serializable) ibVesselVisitWidget.getValue();
                ((ICarinaLovWidget) podWidget).setLovKey(new ItineraryLovKey(cvGkey, "PRIMARY"));
                String valueExists = ((ICarinaLovWidget) podWidget).getLov().findValue(PresentationContextUtils.getRequestContext(), pod);
                // Both the typed POD and a match are required before the value is set, so an empty
                // POD or one not on the itinerary stays as it is.
                if (pod != null && valueExists != null) {
                    podWidget.setValue(valueExists);
                }
            }
        }
    }

    /**
     * This method will populate POD1 with Ob Carries Visit selected by User.
     */
    private void populatePod1OfObCarrier() {
        final ICarinaWidget obVesselVisitWidget = getFormWidget(VesselField.LINEDL_OB_VESSEL_VISIT);
        // Called from the category listener only when the category is TRANSSHIP.
        if (obVesselVisitWidget != null) {
            ICarinaWidget podWidget = getFormWidget(VesselField.LINEDL_P_O_D);
            if (podWidget != null) {
                String pod = podWidget.getUiValue();
                Serializable cvGkey = (Serializable) obVesselVisitWidget.getValue();
                ((ICarinaLovWidget) podWidget).setLovKey(new ItineraryLovKey(cvGkey, "PRIMARY"));
                String valueExists = ((ICarinaLovWidget) podWidget).getLov().findValue(PresentationContextUtils.getRequestContext(), pod);
                if (pod != null && valueExists != null) {
                    podWidget.setValue(valueExists);
                }
            }
        }
    }

}
