// Stand-in for the platform class com.talbero.argo.CarrierField.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Carrier metafield ids: call and destination paths, and the value-object fields of itineraries.
 */
public interface CarrierField {
    MetafieldId CALL_DEST_VAA = MetafieldIdFactory.valueOf("callDestVaa");
    MetafieldId CALL_PLACE_NAME = MetafieldIdFactory.getCompoundMetafieldId(ArgoRefField.CALL_POINT, MetafieldIdFactory.getCompoundMetafieldId(ArgoRefField.POINT_UN_LOC, MetafieldIdFactory.valueOf("unlocPlaceName")));
    MetafieldId CALL_POINT_ID = MetafieldIdFactory.getCompoundMetafieldId(ArgoRefField.CALL_POINT, ArgoRefField.POINT_ID);
    MetafieldId CALL_UNLOC_ID = MetafieldIdFactory.getCompoundMetafieldId(ArgoRefField.CALL_POINT, MetafieldIdFactory.getCompoundMetafieldId(ArgoRefField.POINT_UN_LOC, ArgoRefField.UNLOC_ID));
    MetafieldId CVD_ITIN_VAO = MetafieldIdFactory.valueOf("cvdItinVao");
    MetafieldId CVD_SRVC_ITIN_VAO = MetafieldIdFactory.valueOf("cvdSrvcItinVao");
    MetafieldId DEST_POINT_ID = MetafieldIdFactory.getCompoundMetafieldId(ArgoRefField.DEST_POINT, ArgoRefField.POINT_ID);
    MetafieldId ITIN_CALL_VAA = MetafieldIdFactory.valueOf("itinCallVaa");
    MetafieldId SRVC_ITIN_VAO = MetafieldIdFactory.valueOf("srvcItinVao");
}
