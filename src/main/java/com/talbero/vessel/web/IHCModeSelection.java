package com.talbero.vessel.web;

/**
 * Mode constants for the Single, Twin, Tandem and Quad
 * Hatchclerk container scenarios.
 *
 */
public interface IHCModeSelection {
    /**
     * Mode values are lower-case strings and are compared by their exact text.
     */
    final String SINGLE_MODE  = "single";
    final String TWIN_MODE    = "twin";
    final String TANDEM_MODE = "tandem";
    final String QUAD_MODE = "quad";

}
