/*
 * Returns the icons for a row of the live discharge list: an equipment picture followed by
 * overlays for each side that overhangs. Unlike the archived lists, there is no query. The picture
 * id comes straight from a compound field of the row, and getFieldValue loads it from the
 * LineDischargeList entity when the row lacks it. Each getIcons call overwrites the stored row and
 * picture id, and the helpers read those fields.
 */
package com.talbero.vessel.presentation.form;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.framework.presentation.view.IIconGenerator;
import com.talbero.framework.presentation.view.IconId;
import com.talbero.framework.util.ValueHolder;
import com.talbero.inventory.business.api.UnitField;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.api.VesselCompoundField;
import com.talbero.xpscache.business.atoms.EquipBasicLengthEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LineDischargeListIconGenerator implements IIconGenerator {

	private ValueHolder _originalValues;
	private Long _pictId;

	@NotNull
	@Override
	public List<IconId> getIcons(@NotNull MetafieldId inMetafieldId, @Nullable ValueHolder inValue) {
		_originalValues = inValue;
		// A row with no picture id, or a null row, returns no icons. A non-Long value here would
		// throw ClassCastException.
		_pictId = (Long) getFieldValue(VesselCompoundField.LINEDL_CTR_EQ_TYPE_PICT_ID);
		if (_pictId == null) {
			return Collections.emptyList();
		}
		return getContainerIcon(_pictId);
	}

	/**
	 * Order is fixed: the base picture, then the back, front, left, right and top overlays. For
	 * example, picture id 3 with front 20 cm and right 10 cm gives eq_3.png, oog_front.png,
	 * oog_right.png.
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
	 * Row value first. If it is null, the value is loaded from the LineDischargeList entity by the
	 * row's primary key. There is no lookup, and the result is null, when the row is null.
	 */
	private Object getFieldValue(MetafieldId inMetafieldId) {
		Object value = null;
		if (_originalValues != null) {
			value = _originalValues.getFieldValue(inMetafieldId);
			if (value == null) {
				value = FrameworkPresentationUtils.getEntityFieldValue("LineDischargeList", _originalValues.getEntityPrimaryKey(), inMetafieldId);
			}
		}
		return value;
	}

	/**
	 * A side counts as out of gauge only for a centimetre value above 0; null counts as not out of
	 * gauge.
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
	 * Reads the basic length through getFieldValue, so the entity fallback applies, and is true
	 * only for BASIC40.
	 */
	private boolean isBasicLength40() {
		Object value = getFieldValue(UnitField.EQ_BASIC_LENGTH);
		return EquipBasicLengthEnum.BASIC40.equals(value);
	}

	/**
	 * Every file name resolves under "/images/equipment/".
	 */
	private static String getImagePath(String inImageFileName) {
		return "/images/equipment/" + inImageFileName;
	}

}
