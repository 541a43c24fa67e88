/*
 * Builds an inspector for one line discharge list record identified by its key. defineFields lists
 * the metafields to fetch, and obtainFreshValues loads them into _values in one call. fillPanes
 * then lays them out in three panes: a container icon pane, a unit status pane and a routing pane.
 * The title, the panes and the icon helpers all read from _values, so fields must be defined and
 * values fetched before any of them run. Four sub-panels receive the same key for goods,
 * equipment, reefer and flex-field details. Action permissions are decided by the role decision
 * manager for the current user.
 */
package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.context.PortalApplicationContext;
import com.talbero.framework.presentation.security.SecurableActionElement;
import com.talbero.framework.presentation.util.UserAction;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.ulc.server.context.UlcRequestContextFactory;
import com.talbero.framework.util.BizFailure;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.ulc.server.application.controller.form.ContainerIconBuilder;
import com.talbero.security.authorization.IDecisionManager;
import com.talbero.security.authorization.securable.ISecurableObject;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.api.VesselCompoundField;
import com.talbero.vessel.api.VesselVisitField;
import com.talbero.vessel.ulc.server.application.view.component.LineDischargeListEquipmentInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LineDischargeListFlexFieldsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LineDischargeListGoodsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LineDischargeListReeferInspectorPanel;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.ULCIcon;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

public class LineDischargeListInspectorViewController extends AbstractArgoInspectorViewController {

	/**
	 * Record key used for the fetch, handed to each sub-panel and attached to action menu entries.
	 */
	private Serializable _lodlGkey;
	/**
	 * Built by defineFields and used as the exact list that obtainFreshValues fetches, so any
	 * field read later must be added here.
	 */
	private MetafieldIdList _fields;
	/**
	 * Latest fetched values; null until obtainFreshValues runs, and replaced whole on each fetch.
	 */
	private ValueObject _values;

	public LineDischargeListInspectorViewController(Serializable inGkey) {
		_lodlGkey = inGkey;
		_view = new ArgoInspectorView("VSL040");
	}

	@Override
	protected void configureInspectorView() {
		super.configureInspectorView();
	}

	/**
	 * The translated title takes the container id as its single argument, so it needs values
	 * already loaded.
	 */
	protected String getTitle() {
		return ViewHelper.getTranslation(VesselPropertyKeys.LODL_INSPECTOR_SPECIFIC_TITLE,
				new Object[]{getFieldValue(VesselField.LINEDL_CTR_ID)});
	}

	/**
	 * Besides the displayed fields, the list includes the picture id, the basic length and the
	 * five out-of-gauge extents, which are read only to build the container icon.
	 */
	protected void defineFields() {
		_fields = new MetafieldIdList();
		addField(VesselField.LINEDL_ACTION_CODE);
		addField(VesselField.LINEDL_SENDER_ID);
		addField(VesselVisitField.LINEDL_LINE_OPERATOR_ID);
		addField(VesselVisitField.LINEDL_IB_VESSEL_VISIT_ID);
		addField(VesselVisitField.LINEDL_OB_VESSEL_VISIT_ID);
		addField(VesselField.LINEDL_CTR_INTENDED_OB_MODE);
		addField(VesselField.LINEDL_STOW_POSITION);
		addField(VesselField.LINEDL_CTR_ID);
		addField(VesselVisitField.LINEDL_CTR_EQ_TYPE_ID);
		addField(VesselField.LINEDL_CTR_CATEGORY);
		addField(VesselField.LINEDL_CTR_FREIGHT_KIND);
		addField(VesselField.LINEDL_CTR_GROSS_WEIGHT_KG);
		addField(VesselVisitField.LINEDL_POD_POINT_ID);
		addField(VesselVisitField.LINEDL_POL_POINT_ID);
		addField(VesselVisitField.LINEDL_OPL_POINT_ID);
		addField(VesselVisitField.LINEDL_POD2_POINT_ID);
		addField(VesselVisitField.LINEDL_DEST);
		addField(VesselField.LINEDL_OOG_TOP_CM);
		addField(VesselField.LINEDL_OOG_LEFT_CM);
		addField(VesselField.LINEDL_OOG_RIGHT_CM);
		addField(VesselField.LINEDL_OOG_FRONT_CM);
		addField(VesselField.LINEDL_OOG_BACK_CM);
		addField(VesselCompoundField.LINEDL_CTR_EQ_TYPE_PICT_ID);
		addField(VesselCompoundField.LINEDL_CTR_EQ_TYPE_BASIC_LENGTH);

	}

	protected void fillPanes() {
		// Clears first so that a refresh does not add duplicate rows to panes 0 to 2.
		_view.clearPanes();
		fillCtrIconPane();
		fillStatusPane();
		fillRoutingPane();
	}

	private void fillCtrIconPane() {
		// The picture id is read from _values and may be null here.
		Long pictId = (Long) getFieldValue(VesselCompoundField.LINEDL_CTR_EQ_TYPE_PICT_ID);
		ULCIcon ctrIcon = getContainerIcon(pictId);
		ULCLabel icon = new ULCLabel(ctrIcon);
		_view.setPaneTitle(0, InventoryPropertyKeys.CONTAINER);
		_view.addComponent(0, 2, ULCBoxPane.BOX_CENTER_TOP, icon);
		_view.addFieldToPane(0, VesselVisitField.LINEDL_CTR_EQ_TYPE_ID, _values, true);
		_view.addFillerRow(0);
	}

	/**
	 * Starts from the equipment type picture and sets one out-of-gauge flag per side plus the
	 * 40-foot flag. For example, top 15 cm with every other extent null or 0 sets only the top
	 * flag.
	 */
	private ULCIcon getContainerIcon(Long inPictId) {
		ContainerIconBuilder containerIconBuilder = new ContainerIconBuilder(inPictId);
		containerIconBuilder.setOogBack(isOogBack());
		containerIconBuilder.setOogFront(isOogFront());
		containerIconBuilder.setOogLeft(isOogLeft());
		containerIconBuilder.setOogRight(isOogRight());
		containerIconBuilder.setOogTop(isOogTop());
		containerIconBuilder.setBasicLength40(isBasicLength40());
		return containerIconBuilder.getIcon();
	}

	/**
	 * An extent counts only when present and positive; null, 0 or a negative value leave that
	 * side's flag false.
	 */
	private boolean isOogTop() {
		Long cm = (Long) getFieldValue(VesselField.LINEDL_OOG_TOP_CM);
		return cm != null && cm > 0;
	}

	private boolean isOogLeft() {
		Long cm = (Long) getFieldValue(VesselField.LINEDL_OOG_LEFT_CM);
		return cm != null && cm > 0;
	}

	private boolean isOogRight() {
		Long cm = (Long) getFieldValue(VesselField.LINEDL_OOG_RIGHT_CM);
		return cm != null && cm > 0;
	}

	private boolean isOogFront() {
		Long cm = (Long) getFieldValue(VesselField.LINEDL_OOG_FRONT_CM);
		return cm != null && cm > 0;
	}

	private boolean isOogBack() {
		Long cm = (Long) getFieldValue(VesselField.LINEDL_OOG_BACK_CM);
		return cm != null && cm > 0;
	}

	/**
	 * Only the BASIC40 enum matches; null or any other length gives false.
	 */
	private boolean isBasicLength40() {
		Object value = getFieldValue(VesselCompoundField.LINEDL_CTR_EQ_TYPE_BASIC_LENGTH);
		return EquipBasicLengthEnum.BASIC40.equals(value);
	}

	private void fillStatusPane() {
		_view.setPaneTitle(1, VesselPropertyKeys.LODL_UNIT_STATUS_PANE_LABEL);
		addCenter(VesselField.LINEDL_ACTION_CODE);
		addCenter(VesselField.LINEDL_SENDER_ID);
		addCenter(VesselVisitField.LINEDL_LINE_OPERATOR_ID);
		addCenter(VesselField.LINEDL_CTR_FREIGHT_KIND);
		addCenter(VesselField.LINEDL_CTR_GROSS_WEIGHT_KG);
		_view.addFillerRow(1);
	}

	/**
	 * Adds to pane 1, the status pane.
	 */
	private void addCenter(final MetafieldId inField) {
		_view.addFieldToPane(1, inField, _values, true);
	}

	private void fillRoutingPane() {
		_view.setPaneTitle(2, VesselPropertyKeys.LODL_ROUTING_PANE_LABEL);
		addRight(VesselField.LINEDL_CTR_CATEGORY);
		addRight(VesselVisitField.LINEDL_IB_VESSEL_VISIT_ID);
		addRight(VesselVisitField.LINEDL_STOW_POSITION);

		// These two rows use the five-argument form with false as the last flag, unlike the other
		// routing rows.
		_view.addFieldToPane(2, VesselVisitField.LINEDL_CTR_INTENDED_OB_MODE, _values, true, false);
		_view.addFieldToPane(2, VesselVisitField.LINEDL_OB_VESSEL_VISIT_ID, _values, true, false);

		addRight(VesselVisitField.LINEDL_POL_POINT_ID);
		addRight(VesselVisitField.LINEDL_POD_POINT_ID);
		addRight(VesselVisitField.LINEDL_OPL_POINT_ID);
		addRight(VesselVisitField.LINEDL_POD2_POINT_ID);
		addRight(VesselVisitField.LINEDL_DEST);

		_view.addFillerRow(2);
	}

	/**
	 * Adds to pane 2, the routing pane.
	 */
	private void addRight(final MetafieldId inField) {
		_view.addFieldToPane(2, inField, _values, true);
	}

	/**
	 * Each sub-panel gets only the record key.
	 */
	protected void createSubPanels() {
		addSubPanel(new LineDischargeListGoodsInspectorPanel(_lodlGkey));
		addSubPanel(new LineDischargeListEquipmentInspectorPanel(_lodlGkey));
		addSubPanel(new LineDischargeListReeferInspectorPanel(_lodlGkey));
		addSubPanel(new LineDischargeListFlexFieldsInspectorPanel(_lodlGkey));

	}

	protected void obtainFreshValues() {
		// Fetches every field in _fields for this record in one call. defineFields must run first
		// so that the list is not null.
		_values = ViewHelper.getEntityFieldValues("LineDischargeList", _lodlGkey, _fields, false);
	}

	/**
	 * Looks up the role decision manager and the current user context, and fails with a
	 * programming failure when there is no user context.
	 */
	protected void createActionsMenuItems() {
		IDecisionManager decisionMgr = (IDecisionManager) PortalApplicationContext.getBean("roleDecisionManager");

		UserContext userCtxt = UlcRequestContextFactory.currentUlcRequestContext().getUserContext();

		if (userCtxt == null)
			throw BizFailure.createProgrammingFailure("Will not process a secured query without a user context.");
	}

	/**
	 * Adds the action under its parent entry for this record only when isActionPermitted approves
	 * it for the given user.
	 */
	private void addActionIfPermitted(IDecisionManager inDecisionManager,
	                                  UserContext inUserContext,
	                                  UserAction inParentAction,
	                                  UserAction inAction) {
		if (isActionPermitted(inDecisionManager, inUserContext, inAction)) {
			addToActionsMenu(inParentAction, inAction, "LineDischargeList", _lodlGkey);
		}
	}

	private boolean isActionPermitted(IDecisionManager inDecisionManager,
	                                  UserContext inUserContext,
	                                  UserAction inAction) {
		// Wraps the action as a securable object with a null second argument and returns the
		// decision manager's answer unchanged.
		ISecurableObject securableAction = SecurableActionElement.valueOf(inAction, null);
		boolean isAllowed = inDecisionManager.isAllowed(inUserContext, securableAction, null);
		return isAllowed;
	}

	/**
	 * Throws NullPointerException if called before obtainFreshValues sets _values. Callers cast or
	 * test the result with null in mind, as the OOG and length checks do.
	 */
	@Nullable
	private Object getFieldValue(MetafieldId inFieldId) {
		return _values.getFieldValue(inFieldId);
	}

	/**
	 * Appends to the fetch list and fails if defineFields has not yet created _fields.
	 */
	private void addField(MetafieldId inField) {
		_fields.add(inField);
	}
}
