// Stand-in for the platform class com.talbero.argo.CarrierField.
package com.talbero.argo;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/**
 * Carrier metafield ids (itinerary, call and destination paths, value-object fields).
 */
public interface CarrierField {
    MetafieldId CALL_DEST_VAA = MetafieldIdFactory.valueOf("callDestVaa");
    MetafieldId CALL_PLACE_NAME = MetafieldIdFactory.valueOf("callPlaceName");
    MetafieldId CALL_POINT_ID = MetafieldIdFactory.valueOf("callPointId");
    MetafieldId CALL_UNLOC_ID = MetafieldIdFactory.valueOf("callUnlocId");
    MetafieldId CVD_ITIN_VAO = MetafieldIdFactory.valueOf("cvdItinVao");
    MetafieldId CVD_SRVC_ITIN_VAO = MetafieldIdFactory.valueOf("cvdSrvcItinVao");
    MetafieldId DEST_POINT_ID = MetafieldIdFactory.valueOf("destPointId");
    MetafieldId ITIN_CALL_VAA = MetafieldIdFactory.valueOf("itinCallVaa");
    MetafieldId SRVC_ITIN_VAO = MetafieldIdFactory.valueOf("srvcItinVao");
}
