// Stand-in for the platform class com.talbero.services.ServicesField.
package com.talbero.services;

import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;

/** Metafield ids, each named after the Hibernate property path it reads. */
public interface ServicesField {
    MetafieldId EVNTTYPE_APPLIES_TO = MetafieldIdFactory.valueOf("evnttypeAppliesTo");
    MetafieldId EVNTTYPE_ID = MetafieldIdFactory.valueOf("evnttypeId");
    MetafieldId EVNTTYPE_IS_FACILITY_SERVICE = MetafieldIdFactory.valueOf("evnttypeIsFacilityService");
    MetafieldId EVNTTYPE_LIFE_CYCLE_STATE = MetafieldIdFactory.valueOf("evnttypeLifeCycleState");
    MetafieldId EVNT_APPLIED_DATE = MetafieldIdFactory.valueOf("evntAppliedDate");
    MetafieldId EVNT_APPLIED_TO_CLASS = MetafieldIdFactory.valueOf("evntAppliedToClass");
    MetafieldId EVNT_APPLIED_TO_PRIMARY_KEY = MetafieldIdFactory.valueOf("evntAppliedToPrimaryKey");
    MetafieldId EVNT_BILLING_EXTRACT_BATCH_ID = MetafieldIdFactory.valueOf("evntBillingExtractBatchId");
    MetafieldId EVNT_CREATED = MetafieldIdFactory.valueOf("evntCreated");
    MetafieldId EVNT_EVENT_TYPE = MetafieldIdFactory.valueOf("evntEventType");
    MetafieldId EVNT_GKEY = MetafieldIdFactory.valueOf("evntGkey");
    MetafieldId FLAG_APPLIED_TO_CLASS = MetafieldIdFactory.valueOf("flagAppliedToClass");
    MetafieldId FLAG_APPLIED_TO_PRIMARY_KEY = MetafieldIdFactory.valueOf("flagAppliedToPrimaryKey");
    MetafieldId FLAG_GKEY = MetafieldIdFactory.valueOf("flagGkey");
    MetafieldId EVNT_NOTE = MetafieldIdFactory.valueOf("evntNote");
    MetafieldId EVNT_QUANTITY = MetafieldIdFactory.valueOf("evntQuantity");
    MetafieldId EVNT_QUANTITY_UNIT = MetafieldIdFactory.valueOf("evntQuantityUnit");
}
