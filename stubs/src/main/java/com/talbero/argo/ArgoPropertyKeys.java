// Stand-in for the platform class com.talbero.argo.ArgoPropertyKeys.
package com.talbero.argo;

import com.talbero.framework.util.internationalization.PropertyKey;
import com.talbero.framework.util.internationalization.PropertyKeyFactory;

/**
 * Argo message keys; texts in messages/argo.properties.
 */
public interface ArgoPropertyKeys {
    PropertyKey AGENT_TITLE = PropertyKeyFactory.valueOf("AGENT_TITLE");
    PropertyKey ARGO_JOB_PROGRESS = PropertyKeyFactory.valueOf("ARGO_JOB_PROGRESS");
    PropertyKey BI_BIRST_SERVER_URL_IS_EMTPY = PropertyKeyFactory.valueOf("BI_BIRST_SERVER_URL_IS_EMTPY");
    PropertyKey BI_DESITNATION_PARAMETER_MISSING = PropertyKeyFactory.valueOf("BI_DESITNATION_PARAMETER_MISSING");
    PropertyKey BI_NO_DATA_TO_DISPLAY = PropertyKeyFactory.valueOf("BI_NO_DATA_TO_DISPLAY");
    PropertyKey BI_OPS_MON_BIRST_SERVER_URL_IS_EMTPY = PropertyKeyFactory.valueOf("BI_OPS_MON_BIRST_SERVER_URL_IS_EMTPY");
    PropertyKey BI_OPS_MON_PAGE_TITLE = PropertyKeyFactory.valueOf("BI_OPS_MON_PAGE_TITLE");
    PropertyKey BI_OPS_MON_SPACE_ID_IS_EMTPY = PropertyKeyFactory.valueOf("BI_OPS_MON_SPACE_ID_IS_EMTPY");
    PropertyKey BI_OPS_MON_SPACE_PASSWORD_IS_EMTPY = PropertyKeyFactory.valueOf("BI_OPS_MON_SPACE_PASSWORD_IS_EMTPY");
    PropertyKey BI_PAGE_TITLE = PropertyKeyFactory.valueOf("BI_PAGE_TITLE");
    PropertyKey BI_SPACE_ID_IS_EMTPY = PropertyKeyFactory.valueOf("BI_SPACE_ID_IS_EMTPY");
    PropertyKey BI_VESSEL_DASHBOARD = PropertyKeyFactory.valueOf("BI_VESSEL_DASHBOARD");
    PropertyKey CARRIER_ITINIARY_WITH_SAME_ID_ALREADY_EXISTS = PropertyKeyFactory.valueOf("CARRIER_ITINIARY_WITH_SAME_ID_ALREADY_EXISTS");
    PropertyKey CARRIER_MODE_NOT_SUPPORTED = PropertyKeyFactory.valueOf("CARRIER_MODE_NOT_SUPPORTED");
    PropertyKey CARRIER_VISIT_ATA_AFTER_CURRENT_DATE = PropertyKeyFactory.valueOf("CARRIER_VISIT_ATA_AFTER_CURRENT_DATE");
    PropertyKey CARRIER_VISIT_ATD_AFTER_CURRENT_DATE = PropertyKeyFactory.valueOf("CARRIER_VISIT_ATD_AFTER_CURRENT_DATE");
    PropertyKey CARRIER_VISIT_NOT_IN_CURRENT_FACILITY = PropertyKeyFactory.valueOf("CARRIER_VISIT_NOT_IN_CURRENT_FACILITY");
    PropertyKey CRANE_DELAYS = PropertyKeyFactory.valueOf("CRANE_DELAYS");
    PropertyKey CREATE_SERVICE_ORDER = PropertyKeyFactory.valueOf("CREATE_SERVICE_ORDER");
    PropertyKey CVD_BAD_PHASE_FOR_DELETION = PropertyKeyFactory.valueOf("CVD_BAD_PHASE_FOR_DELETION");
    PropertyKey DELETE_FROM_COMPLEX_ROTATION = PropertyKeyFactory.valueOf("DELETE_FROM_COMPLEX_ROTATION");
    PropertyKey DESTINATIONS = PropertyKeyFactory.valueOf("DESTINATIONS");
    PropertyKey EDI_INBOUND_BATCHES = PropertyKeyFactory.valueOf("EDI_INBOUND_BATCHES");
    PropertyKey EDI_OUTBOUND_BATCHES = PropertyKeyFactory.valueOf("EDI_OUTBOUND_BATCHES");
    PropertyKey EQUIPMENT_NOT_FOUND = PropertyKeyFactory.valueOf("EQUIPMENT_NOT_FOUND");
    PropertyKey ERRKEY_CANNOT_CREATE_CVSO_CARRIER_VISIT_DEPARTED = PropertyKeyFactory.valueOf("ERRKEY_CANNOT_CREATE_CVSO_CARRIER_VISIT_DEPARTED");
    PropertyKey ERROR_IN_GENERIC_WS_INVOKE_SCOPE_INVALID = PropertyKeyFactory.valueOf("ERROR_IN_GENERIC_WS_INVOKE_SCOPE_INVALID");
    PropertyKey ERROR_VESSEL_VISIT_LOCKED = PropertyKeyFactory.valueOf("ERROR_VESSEL_VISIT_LOCKED");
    PropertyKey FIELD_GROUP_ADVANCEVESSELVISIT = PropertyKeyFactory.valueOf("FIELD_GROUP_ADVANCEVESSELVISIT");
    PropertyKey FIELD_GROUP_ESTIMATES = PropertyKeyFactory.valueOf("FIELD_GROUP_ESTIMATES");
    PropertyKey FIELD_GROUP_MISCELLANEOUS = PropertyKeyFactory.valueOf("FIELD_GROUP_MISCELLANEOUS");
    PropertyKey FIELD_GROUP_STATUS = PropertyKeyFactory.valueOf("FIELD_GROUP_STATUS");
    PropertyKey FIELD_GROUP_TIMETABLE = PropertyKeyFactory.valueOf("FIELD_GROUP_TIMETABLE");
    PropertyKey FIELD_GROUP_VISITVOYAGE = PropertyKeyFactory.valueOf("FIELD_GROUP_VISITVOYAGE");
    PropertyKey FLAG_HISTORY = PropertyKeyFactory.valueOf("FLAG_HISTORY");
    PropertyKey GROOVY_OVERRIDABLE_FAILURE = PropertyKeyFactory.valueOf("GROOVY_OVERRIDABLE_FAILURE");
    PropertyKey INFO = PropertyKeyFactory.valueOf("INFO");
    PropertyKey INSPECTOR_ACTIONS = PropertyKeyFactory.valueOf("INSPECTOR_ACTIONS");
    PropertyKey INVALID_CRANE_DELAY_SPARCS_CODE = PropertyKeyFactory.valueOf("INVALID_CRANE_DELAY_SPARCS_CODE");
    PropertyKey INVALID_DELETE_FOR_VESSEL_VISIT = PropertyKeyFactory.valueOf("INVALID_DELETE_FOR_VESSEL_VISIT");
    PropertyKey INVALID_DOOR_DIRECTION = PropertyKeyFactory.valueOf("INVALID_DOOR_DIRECTION");
    PropertyKey INVALID_FACILITY_ID = PropertyKeyFactory.valueOf("INVALID_FACILITY_ID");
    PropertyKey INVALID_OUTBOUND_VESSEL_VISIT = PropertyKeyFactory.valueOf("INVALID_OUTBOUND_VESSEL_VISIT");
    PropertyKey INVALID_PHASE_TRANSITION = PropertyKeyFactory.valueOf("INVALID_PHASE_TRANSITION");
    PropertyKey INVALID_PORT = PropertyKeyFactory.valueOf("INVALID_PORT");
    PropertyKey INVALID_SPARCS_CODE_ENUM = PropertyKeyFactory.valueOf("INVALID_SPARCS_CODE_ENUM");
    PropertyKey MISSING_ELEMENT = PropertyKeyFactory.valueOf("MISSING_ELEMENT");
    PropertyKey NO_ACTIVE_EQUIPMENT = PropertyKeyFactory.valueOf("NO_ACTIVE_EQUIPMENT");
    PropertyKey NULL_PAYEE_ID_NOT_ALLOWED_WITH_PAYEE_ROLE = PropertyKeyFactory.valueOf("NULL_PAYEE_ID_NOT_ALLOWED_WITH_PAYEE_ROLE");
    PropertyKey PAYEE_ID_NOT_ALLOWED_WITH_NULL_PAYEE_ROLE = PropertyKeyFactory.valueOf("PAYEE_ID_NOT_ALLOWED_WITH_NULL_PAYEE_ROLE");
    PropertyKey PAYEE_ID_NOT_MATCH_WITH_PAYEE_ROLE = PropertyKeyFactory.valueOf("PAYEE_ID_NOT_MATCH_WITH_PAYEE_ROLE");
    PropertyKey REFERENCED_ENTITY_NOT_FOUND = PropertyKeyFactory.valueOf("REFERENCED_ENTITY_NOT_FOUND");
    PropertyKey REJECT_VESSEL_DIVERT = PropertyKeyFactory.valueOf("REJECT_VESSEL_DIVERT");
    PropertyKey REPORT_INVALID_FIELD = PropertyKeyFactory.valueOf("REPORT_INVALID_FIELD");
    PropertyKey ROUTING_POINT_NOT_FOUND = PropertyKeyFactory.valueOf("ROUTING_POINT_NOT_FOUND");
    PropertyKey ROUTING_POINT_NOT_IN_ITINERARY = PropertyKeyFactory.valueOf("ROUTING_POINT_NOT_IN_ITINERARY");
    PropertyKey SNX_EXPORT_WEBSERVICE_ERROR_INVALID_ENTITY = PropertyKeyFactory.valueOf("SNX_EXPORT_WEBSERVICE_ERROR_INVALID_ENTITY");
    PropertyKey SNX_EXPORT_WEBSERVICE_ERROR_INVALID_FIELD = PropertyKeyFactory.valueOf("SNX_EXPORT_WEBSERVICE_ERROR_INVALID_FIELD");
    PropertyKey TIMING = PropertyKeyFactory.valueOf("TIMING");
    PropertyKey TITLE_CANNOT_CREATE_SERVICE_ORDER = PropertyKeyFactory.valueOf("TITLE_CANNOT_CREATE_SERVICE_ORDER");
    PropertyKey VALIDATION_REQUIRED_FIELD = PropertyKeyFactory.valueOf("VALIDATION_REQUIRED_FIELD");
    PropertyKey VERIFY_CRANE_SHIFT = PropertyKeyFactory.valueOf("VERIFY_CRANE_SHIFT");
    PropertyKey VESSEL_DIVERT_EVENT_NOTE = PropertyKeyFactory.valueOf("VESSEL_DIVERT_EVENT_NOTE");
    PropertyKey VESSEL_DIVERT_VALIDATION = PropertyKeyFactory.valueOf("VESSEL_DIVERT_VALIDATION");
    PropertyKey VESSEL_VISIT_ALLOWED_PHASE_FOR_ANOTHER_FACILITY = PropertyKeyFactory.valueOf("VESSEL_VISIT_ALLOWED_PHASE_FOR_ANOTHER_FACILITY");
    PropertyKey VESSEL_VISIT_ARRIVING_EARLIER = PropertyKeyFactory.valueOf("VESSEL_VISIT_ARRIVING_EARLIER");
    PropertyKey VESSEL_VISIT_ARRIVING_LATER = PropertyKeyFactory.valueOf("VESSEL_VISIT_ARRIVING_LATER");
    PropertyKey VESSEL_VISIT_NOT_FOUND = PropertyKeyFactory.valueOf("VESSEL_VISIT_NOT_FOUND");
    PropertyKey VESSEL_VISIT_PROPAGATION_EVENT_NOTE = PropertyKeyFactory.valueOf("VESSEL_VISIT_PROPAGATION_EVENT_NOTE");
    PropertyKey WEBSERVICE_UNKNOWN_REQUEST = PropertyKeyFactory.valueOf("WEBSERVICE_UNKNOWN_REQUEST");
}
