/*
 * Value object for one vessel slot: a section/stack pair, a tier and a level. _slot is fixed at
 * construction as "section.stack.tier" through SectionStack.toString. getRawSlot joins the same
 * parts without separators. For section "02", stack "01" and tier "82", the slot is "02.01.82" and
 * the raw slot is "020182".
 */
package com.talbero.vessel.business.model;

import java.io.Serializable;

public class VesselSlot implements Serializable {

    private SectionStack _sectionStack;
    private String _slot;
    private String _tier;
    private Long _level;

    public VesselSlot(SectionStack inSectionStack, String inTier, Long inLevel) {
        this._sectionStack = inSectionStack;
        this._tier = inTier;
        this._level = inLevel;
        // Built once here, so the slot keeps this text even if the SectionStack's values are read
        // differently later.
        this._slot = _sectionStack + "." + inTier;
    }

    public String getSlot() {
        return this._slot;
    }

    public String getRawSlot() {
        return _sectionStack.getSection() + _sectionStack.getStack() +  getTier();
    }

    public String getTier() {
        return this._tier;
    }

    public Long getLevel() {
        return this._level;
    }

    public String getBay(){
        // Level 1 maps to "B" and any other level to "A", so with section "02" level 1 gives
        // "02B". Unboxing _level for the comparison throws NullPointerException when the level is
        // null.
        String block = _level == 1 ? "B" : "A";
        return _sectionStack.getSection() + block;
    }

    public String toString() {
        return _sectionStack + "." + _tier;
    }

    public String getSection() {
        return _sectionStack.getSection();

    }

    /**
     * Holds the section's key and tier range alongside its section and stack codes; VesselSlot
     * reads only the codes and toString.
     */
    public static class SectionStack implements Serializable {

        private String _section;
        private String _stack;
        private Long _sectionGkey;
        private Long _firstTier;
        private Long _lastTier;

        public SectionStack(String inSection, String inStack, Long inSectionGkey, Long inFirstTier, Long inLastTier) {
            this._section = inSection;
            this._stack = inStack;
            this._sectionGkey = inSectionGkey;
            this._firstTier = inFirstTier;
            this._lastTier = inLastTier;
        }

        public String getSection() {
            return this._section;
        }

        public String getStack() {
            return this._stack;
        }

        public Long getSectionGkey() {
            return this._sectionGkey;
        }

        public Long getFirstTier() {
            return this._firstTier;
        }

        public Long getLastTier() {
            return this._lastTier;
        }

        public String toString() {
            return _section + "." + _stack;
        }
    }

}
