/*
 * Serialises one vessel section as a JSON object. It holds a translated display title, the allowed
 * section lengths, the vessel-wide widest section and tier range, and the naming and row-pairing
 * properties. It also holds the tallest stack's tier count and a "stacks" array built by
 * StacksJSON. Only the three-argument constructor records the block's above-deck flag; otherwise
 * the flag stays null and the title gets the below-deck label.
 */
package com.talbero.vessel.presentation.view.json;

import com.talbero.argo.business.atoms.SectionLengthsAllowedEnum;
import com.talbero.framework.presentation.FrameworkPresentationUtils;
import com.talbero.spatial.BinField;
import com.talbero.spatial.BlockField;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.VesselField;
import com.talbero.vessel.VesselPropertyKeys;
import com.talbero.vessel.portal.cache.VesselModelHelper;
import com.talbero.vessel.portal.model.VesselBlockModel;
import com.talbero.vessel.portal.model.VesselModel;
import com.talbero.vessel.portal.model.VesselSectionModel;
import com.talbero.vessel.portal.model.VesselStackModel;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.zkoss.json.JSONAware;
import org.zkoss.json.JSONObject;

public class SectionModelJSON implements JSONAware {

	VesselSectionModel _sectionModel;
	/**
	 * Null unless taken from the block; BooleanUtils.isTrue treats null as false.
	 */
	Boolean _aboveDeck;
	VesselModel _vesselModel;

	public SectionModelJSON(VesselSectionModel inSection, VesselModel inVesselModel) {
		_sectionModel = inSection;
		_vesselModel = inVesselModel;
	}

	public SectionModelJSON(VesselSectionModel inSection, VesselBlockModel inBlockModel, VesselModel inVesselModel) {
		_sectionModel = inSection;
		_aboveDeck = (Boolean) inBlockModel.getVesselModelProperty(VesselBizMetafield.ABOVE_DECK);
		_vesselModel = inVesselModel;
	}

	@Override
	public String toJSONString() {

		String title = (String) _sectionModel.getVesselModelProperty(VesselBizMetafield.SECTION_STANDARD_NAME);
		String alternativeName = (String) _sectionModel.getVesselModelProperty(VesselBizMetafield.SECTION_ALTERNATE_NAME);
		SectionLengthsAllowedEnum sectionLengthsAllowed = ((SectionLengthsAllowedEnum) _sectionModel
				.getVesselModelProperty(VesselBizMetafield.SECTION_LENGTHS_ALLOWED));
		// Sections with the ONLY_40_45 length setting use the alternate name alone, with no deck
		// label.
		if (SectionLengthsAllowedEnum.ONLY_40_45.equals(sectionLengthsAllowed)) {
			title = alternativeName;
		} else {
			// Otherwise the alternate name is added in parentheses only when it is present and
			// differs from the standard name. For example, standard "10" with alternate "11" gives
			// "10 (11)"; the translated deck label follows.
			if(!StringUtils.isEmpty(alternativeName) && !alternativeName.equals(title)) {
				title = title + " (" + _sectionModel.getVesselModelProperty(VesselBizMetafield.SECTION_ALTERNATE_NAME) + ")";
			}
			if (BooleanUtils.isTrue(_aboveDeck)) {
				title += " " + FrameworkPresentationUtils.getTranslation(VesselPropertyKeys.VSL_ABOVE_DECK);
			} else {
				title += " " + FrameworkPresentationUtils.getTranslation(VesselPropertyKeys.VSL_BELOW_DECK);
			}
		}
		// The final title is the translated bay label, the title, a newline and the length enum's
		// name, so the length appears on a second line.
		title = FrameworkPresentationUtils.getTranslation(VesselPropertyKeys.VSL_BAY) + " " + title + "\n"
				+ ((SectionLengthsAllowedEnum) _sectionModel.getVesselModelProperty(VesselBizMetafield.SECTION_LENGTHS_ALLOWED)).getName();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("sectionGkey", _sectionModel.getPrimaryKey());
		map.put("sectionLengthsAllowed", sectionLengthsAllowed.getKey());
		map.put("widestSectionForVessel", VesselModelHelper.getWidestSectionForVessel(_vesselModel));

		// tier range over both above and below deck
		int tierMin = Math.min(VesselModelHelper.getMinTierForVessel(true, _vesselModel).intValue(),
				VesselModelHelper.getMinTierForVessel(false, _vesselModel).intValue());
		int tierMax = Math.max(VesselModelHelper.getMaxTierForVessel(true, _vesselModel).intValue(),
				VesselModelHelper.getMaxTierForVessel(false, _vesselModel).intValue());
		map.put("minTierForVessel", tierMin);
		map.put("maxTierForVessel", tierMax);

		map.put("sectionTitle", title);
		// These two keys are filled from the bin name properties, not from the SECTION_ name
		// properties used for the title.
		map.put(VesselBizMetafield.SECTION_STANDARD_NAME.getFieldId(), _sectionModel.getVesselModelProperty(BinField.ABN_NAME));
		map.put(VesselBizMetafield.SECTION_ALTERNATE_NAME.getFieldId(), _sectionModel.getVesselModelProperty(BinField.ABN_NAME_ALT));
		map.put(BlockField.ASN_ROW_PAIRED_FROM.getFieldId(), _sectionModel.getVesselModelProperty(BlockField.ASN_ROW_PAIRED_FROM));
		map.put(BlockField.ASN_ROW_PAIRED_INTO.getFieldId(), _sectionModel.getVesselModelProperty(BlockField.ASN_ROW_PAIRED_INTO));
		map.put(BlockField.ASN_ROW_INDEX.getFieldId(), _sectionModel.getVesselModelProperty(BlockField.ASN_ROW_INDEX));
		map.put(VesselField.CSN_HAS_CENTERLINE_STACK.getFieldId(), _sectionModel.getVesselModelProperty(VesselField.CSN_HAS_CENTERLINE_STACK));
		map.put(VesselBizMetafield.TIER_INDEX_NAME_MAP.getFieldId(), _sectionModel.getVesselModelProperty(VesselBizMetafield.TIER_INDEX_NAME_MAP));

		// Tallest stack height in tiers is the max tier minus the min tier plus one; tiers 2 to 8
		// count 7. Null stacks are skipped, and a section with no stacks reports 0.
		long maxHeight = 0;
		for (VesselStackModel stack : _sectionModel.getStacks()) {
			if (stack != null) {
				Long minTier = (Long) stack.getVesselModelProperty(BinField.ABN_Z_INDEX_MIN);
				Long maxTier = (Long) stack.getVesselModelProperty(BinField.ABN_Z_INDEX_MAX);

				if (maxTier - minTier + 1 > maxHeight) {
					maxHeight = maxTier - minTier + 1;
				}
			}
		}
		map.put("maximumNumberOfTiers", maxHeight);
		// The same stack list is passed on, nulls included, so StacksJSON can keep each stack's
		// position.
		map.put("stacks", new StacksJSON(_sectionModel.getStacks()));

		return JSONObject.toJSONString(map);
	}
}
