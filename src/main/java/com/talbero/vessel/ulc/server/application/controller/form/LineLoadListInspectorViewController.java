/*
 * Drives a read-only inspector for one line load list entry, identified by its gkey. defineFields
 * builds the list of metafields to fetch, and obtainFreshValues loads those values for the entity
 * into _values. fillPanes then lays the values out in three panes: a container icon pane, a unit
 * status pane and a routing pane. Some fetched fields, such as the picture id, the out-of-gauge
 * sizes and the basic length, are used only to draw the icon and never shown as rows. Every reader
 * goes through getFieldValue, so _fields must be filled before the fetch, and _values must be
 * filled before getTitle or fillPanes runs.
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
import com.talbero.vessel.ulc.server.application.view.component.LineLoadListEquipmentInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LineLoadListFlexFieldsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LineLoadListGoodsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.LineLoadListReeferInspectorPanel;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.ULCIcon;

import java.io.Serializable;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class LineLoadListInspectorViewController extends AbstractArgoInspectorViewController {

	/**
	 * This key is used in three places: to fetch field values, to build every sub panel, and to
	 * attach action menu entries to this record.
	 */
	private Serializable _lollGkey;
	/**
	 * Holds the metafields to fetch. It is replaced by defineFields and stays null until that
	 * method runs.
	 */
	private MetafieldIdList _fields;
	/**
	 * Holds the fetched values. It is null until obtainFreshValues runs, and it is replaced on
	 * each refresh.
	 */
	private ValueObject _values;

	public LineLoadListInspectorViewController( Serializable inGkey ) {
		super();
		this._lollGkey = inGkey;
		// The inspector view is created with a fixed id, passed through unchanged.
		_view = new ArgoInspectorView( "VSL037" );
	}

	@Override
	protected void configureInspectorView() {
		super.configureInspectorView();
	}

	@Override
	protected String getTitle() {
		// The title's only argument is the container id, so _values must already be loaded.
		return ViewHelper.getTranslation( VesselPropertyKeys.LOLL_INSPECTOR_SPECIFIC_TITLE, new Object[]{ getFieldValue( VesselField.LINELL_CTR_ID ) } );
	}

	@Override
	protected void defineFields() {
		// A new list is created on each call, so running defineFields again does not duplicate
		// entries. This also gives addField a list to add to.
		_fields = new MetafieldIdList();
		addField(VesselField.LINELL_ACTION_CODE);
		addField(VesselField.LINELL_SENDER_ID);
		addField(VesselVisitField.LINELL_VESSEL_VISIT_ID);
		addField(VesselVisitField.LINELL_LINE_OPERATOR_ID);
		addField(VesselField.LINELL_ORDER_NBR);
		addField(VesselField.LINELL_CTR_ID);
		addField(VesselVisitField.LINELL_CTR_EQ_TYPE_ID);
		addField(VesselField.LINELL_CTR_CATEGORY);
		addField(VesselField.LINELL_CTR_FREIGHT_KIND);
		addField(VesselField.LINELL_CTR_GROSS_WEIGHT_KG);
		addField(VesselField.LINELL_CTR_OPERATOR);
		addField(VesselField.LINELL_COMMODITY);
		addField(VesselField.LINELL_CONSIGNEE_BZU);
		addField(VesselVisitField.LINELL_POD_POINT_ID);
		addField(VesselVisitField.LINELL_POL_POINT_ID);
		addField(VesselCompoundField.LINELL_CTR_EQ_TYPE_PICT_ID);
		addField(VesselField.LINELL_OOG_TOP_CM);
		addField(VesselField.LINELL_OOG_LEFT_CM);
		addField(VesselField.LINELL_OOG_RIGHT_CM);
		addField(VesselField.LINELL_OOG_FRONT_CM);
		addField(VesselField.LINELL_OOG_BACK_CM);
		addField(VesselCompoundField.LINELL_CTR_EQ_TYPE_BASIC_LENGTH);
	}

	@Override
	protected void fillPanes() {
		// The panes are cleared first, so that refilling after a refresh does not append a second
		// copy of every row.
		_view.clearPanes();

		fillCtrIconPane();
		fillStatusPane();
		fillTransitPane();
	}

	private void fillCtrIconPane() {
		// The picture id and the length and out-of-gauge values are added in defineFields; they
		// are read from _values and may be null.
		Long pictId = (Long) getFieldValue( VesselCompoundField.LINELL_CTR_EQ_TYPE_PICT_ID );
		ULCIcon ctrIcon = getContainerIcon( pictId );

		ULCLabel icon = new ULCLabel( ctrIcon );
		_view.setPaneTitle( 0, InventoryPropertyKeys.CONTAINER );
		_view.addComponent( 0, 2, ULCBoxPane.BOX_CENTER_TOP, icon );

		_view.addFieldToPane( 0, VesselVisitField.LINELL_CTR_EQ_TYPE_ID, _values, true );
		_view.addFillerRow( 0 );
	}

	private ULCIcon getContainerIcon( Long inPictId ) {
		// Each out-of-gauge flag is true only for a positive centimetre value. For example, a top
		// value of 15 sets the top flag, while 0 or null leaves it false.
		ContainerIconBuilder containerIconBuilder = new ContainerIconBuilder( inPictId );
		containerIconBuilder.setOogBack( isOogBack() );
		containerIconBuilder.setOogFront( isOogFront() );
		containerIconBuilder.setOogLeft( isOogLeft() );
		containerIconBuilder.setOogRight( isOogRight() );
		containerIconBuilder.setOogTop( isOogTop() );
		containerIconBuilder.setBasicLength40( isBasicLength40() );
		return containerIconBuilder.getIcon();
	}

	private boolean isOogTop() {
		Long cm = (Long) getFieldValue( VesselField.LINELL_OOG_TOP_CM );
		// The check is null first, then greater than zero. Negative values count the same as zero.
		return cm != null && cm > 0l;
	}

	private boolean isOogLeft() {
		Long cm = (Long) getFieldValue( VesselField.LINELL_OOG_LEFT_CM );
		return cm != null && cm > 0l;
	}

	private boolean isOogRight() {
		Long cm = (Long) getFieldValue( VesselField.LINELL_OOG_RIGHT_CM );
		return cm != null && cm > 0l;
	}

	private boolean isOogFront() {
		Long cm = (Long) getFieldValue( VesselField.LINELL_OOG_FRONT_CM );
		return cm != null && cm > 0l;
	}

	private boolean isOogBack() {
		Long cm = (Long) getFieldValue( VesselField.LINELL_OOG_BACK_CM );
		return cm != null && cm > 0l;
	}

	private boolean isBasicLength40(){
		Object value = getFieldValue( VesselCompoundField.LINELL_CTR_EQ_TYPE_BASIC_LENGTH );
		// Comparing with the enum constant on the left means a null or missing basic length yields
		// false rather than throwing.
		return EquipBasicLengthEnum.BASIC40.equals( value );
	}

	private void fillStatusPane() {
		_view.setPaneTitle( 1, VesselPropertyKeys.LOLL_UNIT_STATUS_PANE_LABEL );

		addCenter( VesselField.LINELL_ACTION_CODE );
		addCenter( VesselField.LINELL_SENDER_ID );
		addCenter( VesselVisitField.LINELL_LINE_OPERATOR_ID );
		addCenter(VesselField.LINELL_CTR_FREIGHT_KIND);
		addCenter(VesselField.LINELL_CTR_GROSS_WEIGHT_KG);
		addCenter(VesselField.LINELL_ORDER_NBR);
		_view.addFillerRow( 1 );
	}

	/**
	 * Fixes the pane index at 1, the status pane titled in fillStatusPane.
	 */
	private void addCenter( MetafieldId inField ) {
		_view.addFieldToPane( 1, inField, _values, true );
	}


	private void fillTransitPane() {
		_view.setPaneTitle( 2, VesselPropertyKeys.LOLL_ROUTING_PANE_LABEL );

		addRight( VesselField.LINELL_CTR_CATEGORY );
		addRight(VesselVisitField.LINELL_VESSEL_VISIT_ID);
		addRight(VesselVisitField.LINELL_POL_POINT_ID);
		addRight(VesselVisitField.LINELL_POD_POINT_ID);
		_view.addFillerRow( 2 );
	}

	/**
	 * Fixes the pane index at 2, the routing pane titled in fillTransitPane.
	 */
	private void addRight( MetafieldId inField ) {
		_view.addFieldToPane( 2, inField, _values, true );
	}


	@Override
	protected void createSubPanels() {
		// Each sub panel is given only the gkey, not this controller's _values.
		addSubPanel( new LineLoadListGoodsInspectorPanel( _lollGkey ) );
		addSubPanel( new LineLoadListEquipmentInspectorPanel( _lollGkey ) );
		addSubPanel( new LineLoadListReeferInspectorPanel( _lollGkey ) );
		addSubPanel( new LineLoadListFlexFieldsInspectorPanel( _lollGkey ) );
	}

	@Override
	protected void obtainFreshValues() {
		// Fetches values for the "LineLoadList" entity, restricted to the metafields collected in
		// _fields.
		_values = ViewHelper.getEntityFieldValues( "LineLoadList", _lollGkey, _fields, false );
	}

	@Override
	protected void createActionsMenuItems() {

		// The role decision manager is looked up, and a user context is required. Without one, a
		// programming failure is thrown. No menu items are added in this method.
		IDecisionManager decisionMgr = (IDecisionManager)PortalApplicationContext.getBean( "roleDecisionManager" );
		UserContext userCtxt = UlcRequestContextFactory.currentUlcRequestContext().getUserContext();
		if ( userCtxt == null) {
			throw BizFailure.createProgrammingFailure( "Will not process a secured query without a user context." );
		}
	}

	private void addActionIfPermitted( IDecisionManager inDecisionManager, UserContext inUserContext, UserAction inParentAction, UserAction inAction ) {

		// The action is added under its parent action only when the decision manager allows it for
		// this user. The entry is bound to the entity name and this record's gkey.
		if (isActionPermitted(inDecisionManager, inUserContext, inAction)) {
			addToActionsMenu( inParentAction, inAction, "LineLoadList", _lollGkey);
		}
	}

	private boolean isActionPermitted( IDecisionManager inDecisionManager, UserContext inUserContext, UserAction inAction ) {
		// The action is wrapped as a securable element. The decision is then asked with the user
		// context and a null third argument.
		ISecurableObject securableAction = SecurableActionElement.valueOf( inAction, null );
		boolean isAllowed = inDecisionManager.isAllowed( inUserContext, securableAction, null );
		return isAllowed;
	}

	@Nullable
	private Object getFieldValue( MetafieldId inFieldId ) {
		// This requires _values to be loaded. Before obtainFreshValues has run, _values is null
		// and the call throws NullPointerException.
		return _values.getFieldValue( inFieldId );
	}

	private void addField( MetafieldId inField ) {
		// This requires defineFields to have created _fields first.
		_fields.add( inField );
	}

	@SuppressWarnings( "UnusedDeclaration" )
	private static final Logger LOGGER = Logger.getLogger( LineLoadListInspectorViewController.class );
}
