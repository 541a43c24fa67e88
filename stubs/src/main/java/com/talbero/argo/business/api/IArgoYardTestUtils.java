// Stand-in for the platform class com.talbero.argo.business.api.IArgoYardTestUtils.
package com.talbero.argo.business.api;

import com.talbero.spatial.business.model.AbstractBin;

/** Sets up a yard model for tests (bean argoYardTestUtils). */
public interface IArgoYardTestUtils {

    void purgeYardMapReferencePointsAndSetGeodeticOrientation(AbstractBin inYardModel, double inOrientationDegrees);
}
