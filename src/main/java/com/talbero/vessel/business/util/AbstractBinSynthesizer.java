/*
 * Derives per-slot values from one dependent field: deck, row and column names come from a
 * six-character slot name, and the TCG and LCG come from a slot geometry. synthesizeFieldValue
 * checks that exactly one dependent field is given and dispatches on the requested field. The name
 * getters return null on bad input, while the centre-of-gravity getters fall back to 0.0.
 */
package com.talbero.vessel.business.util;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.metafields.ValueSource;
import com.talbero.framework.util.synthesizer.AbstractFieldSynthesizer;
import com.talbero.vessel.VesselBizMetafield;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.Geometry;

import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class AbstractBinSynthesizer extends AbstractFieldSynthesizer {

	public static final String BEAN_ID = "abstractBinSynthesizer";


	/**
	 * Derives a bin value (TCG, LCG, deck, row or column name) from the single dependent field.
	 *
	 * @param inMfid      the field to synthesize
	 * @param inDfids     the dependent fields; exactly one is expected
	 * @param inValSource source of the dependent field's value
	 * @return the synthesized value, or null if it cannot be derived
	 */
	@Nullable
	public Object synthesizeFieldValue(MetafieldId inMfid, MetafieldIdList inDfids, ValueSource inValSource) {
		// With zero or several dependent fields, null is returned without logging.
		if (inDfids != null && inDfids.getSize() == 1) {
			if (VesselBizMetafield.TCG.equals(inMfid)) {
				return getTcg(inDfids, inValSource);
			} else if (VesselBizMetafield.LCG.equals(inMfid)) {
				return getLcg(inDfids, inValSource);
			} else if (VesselBizMetafield.DECK_NAME.equals(inMfid)) {
				return getDeckName(inDfids, inValSource);
			} else if (VesselBizMetafield.ROW_NAME.equals(inMfid)) {
				return getRowName(inDfids, inValSource);
			} else if (VesselBizMetafield.COLUMN_NAME.equals(inMfid)) {
				return getColumnName(inDfids, inValSource);
			} else {
				// Reached when the requested field is none of the five handled here.
				LOGGER.error("synthesizer: You must declare one parameter. ");
			}
		}
		return null;
	}

	private Object getDeckName(MetafieldIdList inDfids, ValueSource inValSource) {
		String slotName = (String) inValSource.getFieldValue(inDfids.get(0));
		// Any slot name that is not exactly six characters gives null. For example, "A12345"
		// yields deck "A", row "123" and column "45".
		if (slotName != null && slotName.length() == 6) {
			return slotName.substring(0, 1);
		}
		return null;
	}

	private Object getRowName(MetafieldIdList inDfids, ValueSource inValSource) {
		String slotName = (String) inValSource.getFieldValue(inDfids.get(0));
		if (slotName != null && slotName.length() == 6) {
			return slotName.substring(1, 4);
		}
		return null;
	}

	private Object getColumnName(MetafieldIdList inDfids, ValueSource inValSource) {
		String slotName = (String) inValSource.getFieldValue(inDfids.get(0));
		if (slotName != null && slotName.length() == 6) {
			return slotName.substring(4, 6);
		}
		return null;
	}

	private Double getTcg(MetafieldIdList inDfids, ValueSource inValSource) {

		Geometry geo = (Geometry) inValSource.getFieldValue(inDfids.get(0));
		if (geo != null) {
			Coordinate[] coordinates = geo.getCoordinates();
			if (coordinates != null) {
				// Averages the y values of vertices 0 and 2, giving the middle of the span between
				// them; for example, y values 0 and 4 give 2.0.
				Double result = (coordinates[0].y + coordinates[2].y) / 2;
				// A result of exactly plus or minus Double.MAX_VALUE is reported as 0.0.
				if (Math.abs(result.doubleValue()) == Double.MAX_VALUE) {
					result = 0.0;
				}
				return result;
			}
		}
		// Missing geometry yields 0.0 rather than null.
		return 0.0;
	}

	private Double getLcg(MetafieldIdList inDfids, ValueSource inValSource) {

		Geometry geo = (Geometry) inValSource.getFieldValue(inDfids.get(0));
		if (geo != null) {
			Coordinate[] coordinates = geo.getCoordinates();
			if (coordinates != null) {
				// Uses the x values of the same two vertices, so LCG is the lengthwise counterpart
				// of the TCG midpoint.
				Double result = (coordinates[0].x + coordinates[2].x) / 2;
				if (Math.abs(result.doubleValue()) == Double.MAX_VALUE) {
					result = 0.0;
				}
				return result;
			}
		}
		return 0.0;
	}

	private static final Logger LOGGER = Logger.getLogger(AbstractBinSynthesizer.class);
}
