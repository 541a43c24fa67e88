/*
 * Builds a small vessel model in memory and checks the JSON that SectionModelJSON writes for one
 * of its bays. The stack, section and block helpers each wrap field values in a ValueObject and
 * nest the models bottom up: stacks into a section, one section into a block, and two blocks into
 * the vessel. The JSON string is parsed back and read key by key, so only the asserted keys are
 * checked.
 */
package com.talbero.vessel.presentation.view.json;

import com.talbero.argo.business.atoms.SectionLengthsAllowedEnum;
import com.talbero.framework.util.ValueObject;
import com.talbero.spatial.BinField;
import com.talbero.vessel.VesselBizMetafield;
import com.talbero.vessel.portal.model.VesselBlockModel;
import com.talbero.vessel.portal.model.VesselModel;
import com.talbero.vessel.portal.model.VesselSectionModel;
import com.talbero.vessel.portal.model.VesselSlotModel;
import com.talbero.vessel.portal.model.VesselStackModel;
import org.junit.Test;
import org.zkoss.json.JSONObject;
import org.zkoss.json.JSONValue;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.*;

/** Job 9: a bay's JSON titles it by name and deck and spans the vessel's tiers over both decks. */
public class SectionModelJSONTest {

    /**
     * A stack with no slots whose lowest and highest tier indexes are the given bounds; the tier
     * expectations below come only from these bounds.
     */
    private static VesselStackModel stack(long inMin, long inMax) {
        ValueObject values = new ValueObject("CellStack");
        values.setFieldValue(BinField.ABN_Z_INDEX_MIN, inMin);
        values.setFieldValue(BinField.ABN_Z_INDEX_MAX, inMax);
        return new VesselStackModel(values, Collections.<VesselSlotModel>emptyList());
    }

    /**
     * Stacks are wrapped in argument order; the standard name, alternate name and allowed lengths
     * are what the expected titles are built from.
     */
    private static VesselSectionModel section(String inName, String inAltName, SectionLengthsAllowedEnum inLengths, VesselStackModel... inStacks) {
        ValueObject values = new ValueObject("CellSection", 1L);
        values.setFieldValue(VesselBizMetafield.SECTION_STANDARD_NAME, inName);
        values.setFieldValue(VesselBizMetafield.SECTION_ALTERNATE_NAME, inAltName);
        values.setFieldValue(VesselBizMetafield.SECTION_LENGTHS_ALLOWED, inLengths);
        return new VesselSectionModel(values, Arrays.asList(inStacks));
    }

    /**
     * Each block holds exactly one section; the above-deck flag is what separates the two decks in
     * the test.
     */
    private static VesselBlockModel block(boolean inAbove, VesselSectionModel inSection) {
        ValueObject values = new ValueObject("ShipBlock");
        values.setFieldValue(VesselBizMetafield.ABOVE_DECK, inAbove);
        return new VesselBlockModel(values, Collections.singletonList(inSection));
    }

    @Test
    public void titleNamesBayAndDeckAndTiersSpanBothDecks() {
        VesselSectionModel above = section("12", "13", SectionLengthsAllowedEnum.ALL, stack(82, 88), stack(80, 84));
        VesselSectionModel below = section("14", "15", SectionLengthsAllowedEnum.ONLY_40_45, stack(2, 8));
        VesselBlockModel aboveBlock = block(true, above);
        VesselModel vessel = new VesselModel(new ValueObject("ShipBinModel"), Arrays.asList(aboveBlock, block(false, below)));

        JSONObject json = (JSONObject) JSONValue.parse(new SectionModelJSON(above, aboveBlock, vessel).toJSONString());
        assertEquals("Bay 12 (13) Above Deck\n" + SectionLengthsAllowedEnum.ALL.getName(), json.get("sectionTitle"));
        // Tier bounds cover the whole vessel, not just this bay: the lowest minimum over stacks
        // 82, 80 and 2 is 2, and the highest maximum over 88, 84 and 8 is 88.
        assertEquals(2L, ((Number) json.get("minTierForVessel")).longValue());
        assertEquals(88L, ((Number) json.get("maxTierForVessel")).longValue());
        // Expected 7 here, the count the 82 to 88 and 2 to 8 stacks each cover when counted
        // inclusively, while 80 to 84 covers five; the widest value of 2 matches the two stacks of
        // the above section.
        assertEquals(7L, ((Number) json.get("maximumNumberOfTiers")).longValue());
        assertEquals(2L, ((Number) json.get("widestSectionForVessel")).longValue());

        // Built without a block, the expected title has no deck text and names the bay by the
        // alternate name 15 alone.
        json = (JSONObject) JSONValue.parse(new SectionModelJSON(below, vessel).toJSONString());
        assertEquals("Bay 15\n" + SectionLengthsAllowedEnum.ONLY_40_45.getName(), json.get("sectionTitle"));
    }
}
