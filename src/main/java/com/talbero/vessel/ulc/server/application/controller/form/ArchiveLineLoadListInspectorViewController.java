package com.talbero.vessel.ulc.server.application.controller.form;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.ulc.server.application.controller.form.AbstractArgoInspectorViewController;
import com.talbero.argo.ulc.server.application.view.form.ArgoInspectorView;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.ulc.server.application.view.ViewHelper;
import com.talbero.framework.util.ValueObject;
import com.talbero.inventory.InventoryPropertyKeys;
import com.talbero.inventory.ulc.server.application.controller.form.ContainerIconBuilder;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveLineLoadListEquipmentInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveLineLoadListFlexFieldsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveLineLoadListGoodsInspectorPanel;
import com.talbero.vessel.ulc.server.application.view.component.ArchiveLineLoadListReeferInspectorPanel;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;
import com.ulcjava.base.application.ULCBoxPane;
import com.ulcjava.base.application.ULCLabel;
import com.ulcjava.base.application.util.ULCIcon;

import java.io.Serializable;

import org.jetbrains.annotations.Nullable;

/**
 * Inspector showing detail report for Loll
 */
public class ArchiveLineLoadListInspectorViewController extends AbstractArgoInspectorViewController
{
	/**
	 * Key of the archived load-list record. It is used for the field fetch and is passed unchanged
	 * to every sub panel.
	 */
	private Serializable _arLollGkey;

	/**
	 * Filled by defineFields and then read by obtainFreshValues. The list must exist before the
	 * fetch runs.
	 */
	private MetafieldIdList _fields;
	/**
	 * Set only in obtainFreshValues. getFieldValue dereferences it, so any title, icon or pane
	 * call made before the fetch fails with a NullPointerException.
	 */
	private ValueObject     _values;
	/**
	 * The picture id and basic length of the equipment type the record names, or null when no
	 * type has that id. Set in obtainFreshValues.
	 */
	private ValueObject     _eqValues;

	/**
	 * Creates a new instance
	 *
	 * @param inGkey Gkey value
	 */
	public ArchiveLineLoadListInspectorViewController(Serializable inGkey)
	{
		_arLollGkey = inGkey;
		_view = new ArgoInspectorView("VSLA011");
	}

	/**
	 * {@inheritDoc}
	 */
	protected void configureInspectorView()
	{
		super.configureInspectorView();
	}

	/**
	 *
	 * @return representative title for the inspector
	 */
	protected String getTitle()
	{
		// The title reads the container id from _values, so it depends on the fetched values being
		// present.
		return ViewHelper.getTranslation(VesselPropertyKeys.ARCHIVE_LOLL_INSPECTOR_SPECIFIC_TITLE,
				new Object[]{getFieldValue(VesselArchiveField.AR_LINELL_CTR_ID)});
	}

	/**
	 * Defines the fields that we will inspect
	 */
	protected void defineFields()
	{
		// A new list is created on every call, so calling this again replaces the previous field
		// set instead of adding to it.
		_fields = new MetafieldIdList();
		addField(VesselArchiveField.AR_LINELL_ACTION_CODE);
		addField(VesselArchiveField.AR_LINELL_SENDER_ID);
		addField(VesselArchiveField.AR_LINELL_VESSEL_VISIT_ID);
		addField(VesselArchiveField.AR_LINELL_LINE_OPERATOR_ID);
		addField(VesselArchiveField.AR_LINELL_ORDER_NBR);
		addField(VesselArchiveField.AR_LINELL_CTR_ID);
		addField(VesselArchiveField.AR_LINELL_CTR_EQUIP_TYPE_ID);
		addField(VesselArchiveField.AR_LINELL_CTR_CATEGORY);
		addField(VesselArchiveField.AR_LINELL_CTR_FREIGHT_KIND);
		addField(VesselArchiveField.AR_LINELL_CTR_GROSS_WEIGHT_KG);
		addField(VesselArchiveField.AR_LINELL_CTR_OPERATOR_ID);
		addField(VesselArchiveField.AR_LINELL_COMMODITY_ID);
		addField(VesselArchiveField.AR_LINELL_CONSIGNEE_BZU_ID);
		addField(VesselArchiveField.AR_LINELL_P_O_D_ID);
		addField(VesselArchiveField.AR_LINELL_P_O_L_ID);
		addField(VesselArchiveField.AR_LINELL_OOG_TOP_CM);
		addField(VesselArchiveField.AR_LINELL_OOG_LEFT_CM);
		addField(VesselArchiveField.AR_LINELL_OOG_RIGHT_CM);
		addField(VesselArchiveField.AR_LINELL_OOG_FRONT_CM);
		addField(VesselArchiveField.AR_LINELL_OOG_BACK_CM);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void fillPanes()
	{
		// Panes are cleared first so that a refill does not append rows after the ones already
		// shown.
		_view.clearPanes();

		fillCtrIconPane();

		fillStatusPane();

		fillTransitPane();
	}

	/**
	 * Add container icon and other details like equip type id
	 */
	private void fillCtrIconPane()
	{
		// The picture id and the basic length come from the equipment type of the record.
		Long  pictId = _eqValues == null ? null : (Long)_eqValues.getFieldValue(ArgoRefField.EQTYP_PICT_ID);
		ULCIcon ctrIcon = getContainerIcon(pictId);
		ULCLabel icon = new ULCLabel(ctrIcon);
		// The CTR pane
		_view.setPaneTitle(0, InventoryPropertyKeys.CONTAINER);
		// Add the image
		_view.addComponent(0, 2, ULCBoxPane.BOX_CENTER_TOP, icon);
		// Add equipType
		_view.addFieldToPane(0, VesselArchiveField.AR_LINELL_CTR_EQUIP_TYPE_ID, _values, true);
		// Add a filler to force top packing
		_view.addFillerRow(0);
	}


	/**
	 * Create container icon using builder
	 * @param inPictId: picture id
	 * @return the container icon
	 */
	private ULCIcon getContainerIcon(Long inPictId)
	{
		ContainerIconBuilder containerIconBuilder = new ContainerIconBuilder(inPictId);
		// Each OOG flag is worked out on its own, so the icon can show any combination of the five
		// sides.
		containerIconBuilder.setOogBack(isOogBack());
		containerIconBuilder.setOogFront(isOogFront());
		containerIconBuilder.setOogLeft(isOogLeft());
		containerIconBuilder.setOogRight(isOogRight());
		containerIconBuilder.setOogTop(isOogTop());
		containerIconBuilder.setBasicLength40(isBasicLength40());
		return containerIconBuilder.getIcon();
	}

	/**
	 * Determines if there's oog data
	 * @return true if there is oog data
	 */
	private boolean isOogTop() {
		// A null, zero or negative size counts as no overhang. For example, 0 gives false and 12
		// gives true.
		Long oogValue = (Long)getFieldValue(VesselArchiveField.AR_LINELL_OOG_TOP_CM);
		return oogValue != null && oogValue > 0;
	}
	private boolean isOogLeft() {
		Long oogValue = (Long)getFieldValue(VesselArchiveField.AR_LINELL_OOG_LEFT_CM);
		return oogValue != null && oogValue > 0;
	}
	private boolean isOogRight() {
		Long oogValue = (Long)getFieldValue(VesselArchiveField.AR_LINELL_OOG_RIGHT_CM);
		return oogValue != null && oogValue > 0;
	}
	private boolean isOogFront() {
		Long oogValue = (Long)getFieldValue(VesselArchiveField.AR_LINELL_OOG_FRONT_CM);
		return oogValue != null && oogValue > 0;
	}
	private boolean isOogBack() {
		Long oogValue = (Long)getFieldValue(VesselArchiveField.AR_LINELL_OOG_BACK_CM);
		return oogValue != null && oogValue > 0;
	}

	/**
	 * Returns if this unit is 40ft
	 * @return true if is 40 basic length
	 */
	private boolean isBasicLength40(){
		Object value = _eqValues == null ? null : _eqValues.getFieldValue(ArgoRefField.EQTYP_BASIC_LENGTH);
		// The enum constant is the receiver of equals, so a null or non-enum value gives false
		// instead of throwing.
		return EquipBasicLengthEnum.BASIC40.equals(value);
	}

	/**
	 * Add the status contents
	 */
	private void fillStatusPane()
	{
		// Pane 1 is the centre column. addCenter always writes to this index, so the title and
		// fields stay in the same pane.
		_view.setPaneTitle(1, VesselPropertyKeys.LOLL_UNIT_STATUS_PANE_LABEL);

		addCenter(VesselArchiveField.AR_LINELL_ACTION_CODE);
		addCenter(VesselArchiveField.AR_LINELL_SENDER_ID);
		addCenter(VesselArchiveField.AR_LINELL_LINE_OPERATOR_ID);
		addCenter(VesselArchiveField.AR_LINELL_CTR_FREIGHT_KIND);
		addCenter(VesselArchiveField.AR_LINELL_CTR_GROSS_WEIGHT_KG);
		addCenter(VesselArchiveField.AR_LINELL_ORDER_NBR);
		_view.addFillerRow(1);

	}

	/**
	 * Adds the field to center pane
	 * @param inField id to add
	 */
	private void addCenter(MetafieldId inField) {_view.addFieldToPane(1, inField, _values, true);}

	/**
	 * Add the transit contents
	 */
	private void fillTransitPane()
	{
		// Pane 2 is the right column and matches the index that addRight uses.
		_view.setPaneTitle(2, VesselPropertyKeys.LOLL_ROUTING_PANE_LABEL);
		addRight(VesselArchiveField.AR_LINELL_CTR_CATEGORY);
		addRight(VesselArchiveField.AR_LINELL_VESSEL_VISIT_ID);
		addRight(VesselArchiveField.AR_LINELL_P_O_L_ID);
		addRight(VesselArchiveField.AR_LINELL_P_O_D_ID);
		_view.addFillerRow(2);
	}

	/**
	 * Add the field to right panel
	 * @param inField id to add
	 */
	private void addRight(MetafieldId inField) {_view.addFieldToPane(2, inField, _values, true);}

	protected void createSubPanels()
	{
			// All four sub panels are built from the same record key. Nothing here depends on the
			// fetched values.
			addSubPanel(new ArchiveLineLoadListGoodsInspectorPanel(_arLollGkey));

			addSubPanel(new ArchiveLineLoadListEquipmentInspectorPanel(_arLollGkey));

			addSubPanel(new ArchiveLineLoadListReeferInspectorPanel(_arLollGkey));

			addSubPanel(new ArchiveLineLoadListFlexFieldsInspectorPanel(_arLollGkey));

	}

	@Override
	protected void obtainFreshValues() {
		// The entity name and the field list must match the archived load-list fields. A field
		// left out of defineFields comes back absent from _values.
		_values = ViewHelper.getEntityFieldValues("ArchiveLineLoadList", _arLollGkey, _fields, false);
		// The archived record keeps only the id of its equipment type, so the type is looked up by
		// that id.
		DomainQuery dq = QueryUtils.createDomainQuery("EquipType")
				.addDqField(ArgoRefField.EQTYP_PICT_ID)
				.addDqField(ArgoRefField.EQTYP_BASIC_LENGTH)
				.addDqPredicate(PredicateFactory.eq(ArgoRefField.EQTYP_ID, getFieldValue(VesselArchiveField.AR_LINELL_CTR_EQUIP_TYPE_ID)));
		_eqValues = CrudDelegate.doDomainQuery(FrameworkPresentationUtils.getUserContext(), dq).getValueObject("EquipType");
	}

	protected void createActionsMenuItems()
	{
		// do nothing
	}

	/**
	 * helper method
	 * @param inFieldId metafield ID to get value
	 * @return metafield value
	 */
	@Nullable
	private Object getFieldValue(MetafieldId inFieldId) {
		// This reads only the cached values. It does not query the entity again.
		return _values.getFieldValue(inFieldId);
	}
	//add the metafield to the list
	private void addField(MetafieldId inField) {
		_fields.add(inField);
	}
}
