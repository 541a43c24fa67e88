/*
 * Produces the icon list for a row of the archived load list. The list holds the equipment type's
 * picture plus an overlay for each out-of-gauge side. getIcons keeps the row, fetches the matching
 * EquipType record with a domain query, and passes its picture id to getContainerIcon.
 * getContainerIcon then checks each OOG centimetre field of the row. The helpers rely on the
 * fields that the latest getIcons call filled in, so it has to run before any of them.
 */
package com.talbero.vessel.presentation.form;

import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.QueryUtils;
import com.talbero.framework.portal.UserContext;
import com.talbero.framework.portal.query.DomainQuery;
import com.talbero.framework.portal.query.PredicateFactory;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.view.IIconGenerator;
import com.talbero.framework.presentation.view.IconId;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.vessel.VesselArchiveField;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ArchiveLineLoadListIconGenerator implements IIconGenerator {

	private ValueObject _eqValues;
	private ValueHolder _originalValues;
	private Long _pictId;

	@NotNull
	@Override
	public List<IconId> getIcons(@NotNull MetafieldId inMetafieldId, @Nullable ValueHolder inValue) {
		// Set first because the equipment type lookup reads the row's type id through
		// getFieldValue, which depends on this field.
		_originalValues = inValue;
		_eqValues = getEqValues();
		// No EquipType value object in the response means an empty list, with no base picture
		// either.
		if (_eqValues == null) {
			return Collections.emptyList();
		}
		// The cast throws ClassCastException if the stored picture id is not a Long.
		_pictId = (Long) _eqValues.getFieldValue(ArgoRefField.EQTYP_PICT_ID);
		if (_pictId == null) {
			return Collections.emptyList();
		}
		return getContainerIcon(_pictId);
	}

	/**
	 * The base picture always comes first, followed by the back, front, left, right and top
	 * overlays in that order. For example, picture id 12 with left 15 cm and top 40 cm gives
	 * eq_12.png, oog_left.png, oog_top.png, each under "/images/equipment/".
	 */
	private List<IconId> getContainerIcon(Long inPictId) {
		List<IconId> iconIdList = new ArrayList<>();
		// Payload
		IconId containerIconId = IconId.getInstance(getImagePath("eq_" + _pictId + ".png"));
		iconIdList.add(containerIconId);
		// OOG Back
		if (isOogBack()) {
			IconId oogBackIconId = IconId.getInstance(getImagePath("oog_back.png"));
			iconIdList.add(oogBackIconId);
		}
		// OOG Front
		if (isOogFront()) {
			IconId oogFrontIconId = IconId.getInstance(getImagePath("oog_front.png"));
			iconIdList.add(oogFrontIconId);
		}
		// OOG Left
		if (isOogLeft()) {
			IconId oogLeftIconId = IconId.getInstance(getImagePath("oog_left.png"));
			iconIdList.add(oogLeftIconId);
		}
		// OOG Right
		if (isOogRight()) {
			IconId oogRightIconId = IconId.getInstance(getImagePath("oog_right.png"));
			iconIdList.add(oogRightIconId);
		}
		// OOG Top
		if (isOogTop()) {
			IconId oogTopIconId = IconId.getInstance(getImagePath("oog_top.png"));
			iconIdList.add(oogTopIconId);
		}
		return iconIdList;
	}

	/**
	 * Prefers the value carried in the row. When that is null, it falls back to loading the field
	 * from the ArchiveLineLoadList entity with the row's primary key. It gives null when getIcons
	 * received no row.
	 */
	private Object getFieldValue(MetafieldId inMetafieldId) {
		Object value = null;
		if (_originalValues != null) {
			value = _originalValues.getFieldValue(inMetafieldId);
			if (value == null) {
				value = FrameworkPresentationUtils.getEntityFieldValue("ArchiveLineLoadList", _originalValues.getEntityPrimaryKey(), inMetafieldId);
			}
		}
		return value;
	}

	/**
	 * Only a positive centimetre count marks the side as out of gauge; null, 0 and negative values
	 * do not.
	 */
	private boolean isOogTop() {
		Long cm = (Long) getFieldValue(VesselArchiveField.AR_LINELL_OOG_TOP_CM);
		return cm != null && cm > 0;
	}

	private boolean isOogLeft() {
		Long cm = (Long) getFieldValue(VesselArchiveField.AR_LINELL_OOG_LEFT_CM);
		return cm != null && cm > 0;
	}

	private boolean isOogRight() {
		Long cm = (Long) getFieldValue(VesselArchiveField.AR_LINELL_OOG_RIGHT_CM);
		return cm != null && cm > 0;
	}

	private boolean isOogFront() {
		Long cm = (Long) getFieldValue(VesselArchiveField.AR_LINELL_OOG_FRONT_CM);
		return cm != null && cm > 0;
	}

	private boolean isOogBack() {
		Long cm = (Long) getFieldValue(VesselArchiveField.AR_LINELL_OOG_BACK_CM);
		return cm != null && cm > 0;
	}

	/**
	 * True only when the equipment type's basic length equals BASIC40.
	 */
	private boolean isBasicLength40() {
		Object value = _eqValues.getFieldValue(ArgoRefField.EQTYP_BASIC_LENGTH);
		return EquipBasicLengthEnum.BASIC40.equals(value);
	}

	@Nullable
	private ValueObject getEqValues() {
		// Looks up the picture id, class, id and basic length of the EquipType matching the row's
		// container equipment type id.
		DomainQuery dq = QueryUtils.createDomainQuery("EquipType")
				.addDqField(ArgoRefField.EQTYP_CLASS)
				.addDqField(ArgoRefField.EQTYP_ID)
				.addDqField(ArgoRefField.EQTYP_PICT_ID)
				.addDqField(ArgoRefField.EQTYP_BASIC_LENGTH)
				.addDqPredicate(PredicateFactory.eq(ArgoRefField.EQTYP_ID, getFieldValue(VesselArchiveField.AR_LINELL_CTR_EQUIP_TYPE_ID)));
		UserContext uc = FrameworkPresentationUtils.getUserContext();
		// Runs the query with the user context of the current presentation session.
		BizResponse br = CrudDelegate.doDomainQuery(uc, dq);
		return br.getValueObject("EquipType");
	}

	/**
	 * Prefixes a file name with the shared equipment image directory.
	 */
	private static String getImagePath(String inImageFileName) {
		return "/images/equipment/" + inImageFileName;
	}

}
