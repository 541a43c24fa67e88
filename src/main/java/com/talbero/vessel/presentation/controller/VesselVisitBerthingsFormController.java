/*
 * Controls the berthing form of a vessel visit. After values are assigned, it shows read-only
 * copies of bollard values when the editable bollard widgets are empty. When creating the first
 * berthing of a visit, it prefills ETA and ETD from the visit, then adds a listener that swaps aft
 * and fore bollards when the side-to value changes. On submit, empty bollard fields are dropped
 * from the changes, and the first warning returned by the server is shown.
 */
package com.talbero.vessel.presentation.controller;

import com.talbero.argo.ArgoField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.command.VariformUiCommand;
import com.talbero.framework.presentation.ui.ICarinaWidget;
import com.talbero.framework.presentation.ui.IFormController;
import com.talbero.framework.presentation.ui.event.CarinaFormValueEvent;
import com.talbero.framework.presentation.ui.event.listener.AbstractCarinaFormValueListener;
import com.talbero.framework.presentation.ui.event.listener.DefaultCreateAndUpdateListener;
import com.talbero.framework.presentation.ui.event.listener.ISubmitFormListener;
import com.talbero.framework.presentation.variforms.FormAction;
import com.talbero.framework.ulc.server.application.view.message.OptionDialog;
import com.talbero.framework.util.BizViolation;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.util.attributes.IAttributeHolder;
import com.talbero.framework.util.internationalization.UserMessage;
import com.talbero.framework.util.message.MessageLevel;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;
import com.talbero.vessel.web.VesselGuiMetafield;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class VesselVisitBerthingsFormController extends VesselVisitFormController {

	private static final Logger LOGGER = Logger.getLogger(VesselVisitBerthingsFormController.class);

	@Override
	protected void configure() {

		super.configure();
		// The two XPS bollard fields are only used for display here, so they are marked as ignored
		// by the base form.
		setFieldsToIgnore(new MetafieldIdList(VesselGuiMetafield.BRTHG_ABS_BOLLARD_AFT_FROM_XPS, VesselGuiMetafield.BRTHG_ABS_BOLLARD_FORE_FROM_XPS));
	}

	@Override
	protected void afterValuesAssigned() {

		super.afterValuesAssigned();
		// These values come from the loaded field values, not from the widgets. They can be
		// present while the matching editable widget is still empty.
		String aftBollard = (String) getValues().getFieldValue(VesselField.BRTHG_ABS_BOLLARD_AFT);
		String foreBollard = (String) getValues().getFieldValue(VesselField.BRTHG_ABS_BOLLARD_FORE);
		ICarinaWidget widgetAft = (ICarinaWidget) getFormWidget(VesselGuiMetafield.BRTHG_ABS_BOLLARD_AFT);
		ICarinaWidget widgetAftXps = (ICarinaWidget) getFormWidget(VesselGuiMetafield.BRTHG_ABS_BOLLARD_AFT_FROM_XPS);
		getFormWidget(VesselGuiMetafield.BRTHG_ABS_BOLLARD_AFT_OFFSET);
		ICarinaWidget widgetFore = (ICarinaWidget) getFormWidget(VesselGuiMetafield.BRTHG_ABS_BOLLARD_FORE);
		ICarinaWidget widgetForeXps = (ICarinaWidget) getFormWidget(VesselGuiMetafield.BRTHG_ABS_BOLLARD_FORE_FROM_XPS);
		getFormWidget(VesselGuiMetafield.BRTHG_ABS_BOLLARD_FORE_OFFSET);
		ICarinaWidget widgetETA = (ICarinaWidget) getFormWidget(VesselGuiMetafield.BRTHG_E_T_A);
		ICarinaWidget widgetETD = (ICarinaWidget) getFormWidget(VesselGuiMetafield.BRTHG_E_T_D);

		// The XPS copy is hidden by default and shown only in the case below. It is shown
		// disabled, so it displays the value without being editable.
		if (widgetAft != null && widgetAftXps != null) {
			widgetAftXps.setVisible(false);

			//If bollard value set in XPS and widget value is null then set the same to Label field and widget value from XPS is set once. when we save/reload the form
			// it overrides with user changes or values from DB.
			if (aftBollard != null && widgetAft.getValue() == null) {
				widgetAftXps.setValue(aftBollard);
				widgetAftXps.setVisible(true);
				widgetAftXps.setEnabled(false);
			}
		}

		// The fore bollard follows the same rule as the aft one: the read-only XPS copy is shown
		// only when the value exists and the editable fore widget is empty.
		if (widgetFore != null && widgetForeXps != null) {
			widgetForeXps.setVisible(false);
			if (foreBollard != null && widgetFore.getValue() == null) {
				widgetForeXps.setValue(foreBollard);
				widgetForeXps.setVisible(true);
				widgetForeXps.setEnabled(false);
			}
		}

		// This expects the parent's own parent attribute to be a VariformUiCommand whose first
		// source entry is the visit details key. That key is used to read the visit's berthings
		// and its ETA and ETD in one lookup.
		Object parent = getAttribute("parent");
		if (parent != null && parent instanceof IAttributeHolder) {
			Object vslVisitInspector = ((IAttributeHolder)parent).getAttribute("parent");
			Serializable cvdGkey = (Serializable) ((VariformUiCommand) vslVisitInspector).getSource().get(0);
			ValueObject visitDetailsVao = FrameworkPresentationUtils.getEntityFieldValues("VisitDetails", cvdGkey, new MetafieldIdList(VesselGuiMetafield.VVD_BRTHG_SET, ArgoField.CVD_E_T_A, ArgoField.CVD_E_T_D), true);
			Serializable[] berthingSet = (Serializable[]) visitDetailsVao.getFieldValue(VesselGuiMetafield.VVD_BRTHG_SET);

			// Prefill happens only when creating a berthing and the visit has none yet. For
			// example, adding a second berthing to a visit that already has one leaves ETA and ETD
			// unset.
			if(getFormAction().equals(FormAction.CREATE) && (berthingSet == null || berthingSet.length == 0)) {
				if(widgetETA != null) {
					Date vvEta = (Date) visitDetailsVao.getFieldValue(ArgoField.CVD_E_T_A);
					widgetETA.setValue(vvEta);
				}
				if(widgetETD != null) {
					Date vvEtd = (Date) visitDetailsVao.getFieldValue(ArgoField.CVD_E_T_D);
					widgetETD.setValue(vvEtd);
				}
			}
		}

		createSideToListener();
	}

	@Override
	public MetafieldId getParentMetaFieldId() {
		// Berthings are tied to their vessel visit details through this field.
		return VesselField.BRTHG_VVD;
	}

	/*
	* Aft/Fore bollard fields left empty on the form are removed from the changes so that stored values are not overwritten with null.
	* */
	@Override
	public FieldChanges getFieldChanges(boolean inIsReadyForSubmit) throws BizViolation {
		FieldChanges theFieldChanges = super.getFieldChanges(inIsReadyForSubmit);
		ICarinaWidget widgetAft = (ICarinaWidget) getFormWidget(VesselGuiMetafield.BRTHG_ABS_BOLLARD_AFT);
		ICarinaWidget widgetFore = (ICarinaWidget) getFormWidget(VesselGuiMetafield.BRTHG_ABS_BOLLARD_FORE);

		// A change is removed only when the widget exists and is empty. If the widget is not on
		// the form, the change stays as the superclass built it.
		if (widgetAft != null && widgetAft.getValue() == null) {
			theFieldChanges.removeFieldChange(VesselField.BRTHG_ABS_BOLLARD_AFT);
		}
		if (widgetFore != null && widgetFore.getValue() == null) {
			theFieldChanges.removeFieldChange(VesselField.BRTHG_ABS_BOLLARD_FORE);
		}
		return theFieldChanges;
	}

	/*
	* Shows the first warning message of the response after a successful create or update.
	*/
	@Override
	public ISubmitFormListener createSubmitFormListener() {

		return new DefaultCreateAndUpdateListener() {
			@Override
			public void createSuccessful(IFormController inSource, BizResponse inResponse) {

				// Default create handling runs first. After it, only the first warning message key
				// is shown, under the VESSEL_BERTH_WARNING title key, and any later warnings are
				// not displayed.
				super.createSuccessful(inSource, inResponse);
				List<UserMessage> messages = inResponse.getMessages(MessageLevel.WARNING);
				if (!messages.isEmpty()) {
					UserMessage um = messages.get(0);
					OptionDialog.showWarning(um.getMessageKey(), null, VesselPropertyKeys.VESSEL_BERTH_WARNING);
				}
			}

			@Override
			public void updateSuccessful(IFormController inSource, BizResponse inResponse) {

				// Updates behave the same as creates: default handling first, then only the first
				// warning of the response is shown.
				super.updateSuccessful(inSource, inResponse);
				List<UserMessage> messages = inResponse.getMessages(MessageLevel.WARNING);
				if (!messages.isEmpty()) {
					UserMessage um = messages.get(0);
					OptionDialog.showWarning(um.getMessageKey(), null, VesselPropertyKeys.VESSEL_BERTH_WARNING);
				}
			}
		};
	}

	/*
	* Added Listener on shipSIdeTo widget value change to interchange bollard values.
	*/
	private void createSideToListener(){
		// The widgets are looked up once and captured as final locals for the listener. These
		// lookups use VesselField ids, while afterValuesAssigned uses VesselGuiMetafield ids.
		final ICarinaWidget shipSideToWidget = (ICarinaWidget) getFormWidget(VesselField.BRTHG_SHIP_SIDE_TO);
		final ICarinaWidget bollAftWidget = (ICarinaWidget) getFormWidget(VesselField.BRTHG_ABS_BOLLARD_AFT);
		final ICarinaWidget bollForeWidget = (ICarinaWidget) getFormWidget(VesselField.BRTHG_ABS_BOLLARD_FORE);
		final ICarinaWidget bollAftOffsetWidget = (ICarinaWidget) getFormWidget(VesselField.BRTHG_ABS_BOLLARD_AFT_OFFSET);
		final ICarinaWidget bollForeOffsetWidget = (ICarinaWidget) getFormWidget(VesselField.BRTHG_ABS_BOLLARD_FORE_OFFSET);

		// Swaps aft and fore bollards, and their offsets, whenever the side-to value changes to
		// anything except UNKNOWN or STERNSIDETO. Both bollards must be set, so a partial entry is
		// left as it is. No listener is added when the form has no side-to widget.
		if (shipSideToWidget == null) {
			return;
		}
		shipSideToWidget.addFormValueListener(new AbstractCarinaFormValueListener() {

			@Override
			protected void safeValueChanged(CarinaFormValueEvent inEvent) {
				try {
					if (shipSideToWidget != null && bollAftWidget != null && bollForeWidget != null && bollAftWidget.getValue() != null && bollForeWidget.getValue() != null) {
						BerthSideTypeEnum shipToValue = (BerthSideTypeEnum) shipSideToWidget.getValue();
						// Example: the side-to changes to a value other than UNKNOWN or
						// STERNSIDETO while aft is "B10" and fore is "B14". Afterwards aft holds
						// "B14" and fore holds "B10".
						if (!shipToValue.equals(BerthSideTypeEnum.UNKNOWN) && !shipToValue.equals(BerthSideTypeEnum.STERNSIDETO)) {
							String bollAftValue = (String) bollAftWidget.getValue();
							String bollForValue = (String) bollForeWidget.getValue();
							bollAftWidget.setValue(bollForValue);
							bollForeWidget.setValue(bollAftValue);
							if (bollAftOffsetWidget != null && bollForeOffsetWidget != null) {
								// A null or empty offset becomes "" before the swap, and offsets
								// are swapped only when both offset widgets exist. For example,
								// aft "3" with fore null gives aft "" and fore "3".
								String bollAftOffsetValue = bollAftOffsetWidget.getValue() != null && !((String) bollAftOffsetWidget.getValue()).isEmpty() ? (String) bollAftOffsetWidget.getValue() : "";
								String bollForeOffsetValue = bollForeOffsetWidget.getValue() != null && !((String) bollForeOffsetWidget.getValue()).isEmpty() ? (String) bollForeOffsetWidget.getValue() : "";
								bollAftOffsetWidget.setValue(bollForeOffsetValue);
								bollForeOffsetWidget.setValue(bollAftOffsetValue);
							}
						}
					}
				} catch (Exception e) {
					// Any failure during the swap is only logged, so the side-to change itself is
					// not undone.
					LOGGER.error("createSideToListener failed with : " + e);
				}
			}
		});
	}
}
