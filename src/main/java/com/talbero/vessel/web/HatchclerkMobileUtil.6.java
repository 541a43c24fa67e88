package com.talbero.vessel.web;

import com.talbero.argo.ArgoRefField;
import com.talbero.argo.business.atoms.LocTypeEnum;
import com.talbero.argo.business.model.LocPosition;
import com.talbero.argo.presentation.ArgoLovFactory;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdList;
import com.talbero.framework.mobile.configuration.N4Mobile;
import com.talbero.framework.mobile.configuration.N4MobileUtil;
import com.talbero.framework.portal.BizResponse;
import com.talbero.framework.portal.CrudDelegate;
import com.talbero.framework.portal.FieldChanges;
import com.talbero.framework.portal.query.FinderQuery;
import com.talbero.framework.presentation.context.RequestContext;
import com.talbero.framework.presentation.lovs.Lov;
import com.talbero.framework.presentation.lovs.LovFactory;
import com.talbero.framework.presentation.lovs.LovValue;
import com.talbero.framework.query.common.api.QueryResult;
import com.talbero.framework.util.ValueHolder;
import com.talbero.framework.util.ValueObject;
import com.talbero.framework.web.context.WebRequestContext;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryConfig;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;
import org.jetbrains.annotations.Nullable;

public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {

    private static final Logger LOGGER;

    public static final Map<MetafieldId, MetafieldId> MOBILE_FIELDS_MAP = new HashMap<MetafieldId, MetafieldId>();

    /**
     * Retrieves List of load containers to vessel visit with given digits.
     */
    public static QueryResult findCtrsOnLoadList(RequestContext inContext, String inVesselVisitRef, String inDigits) {

        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invFindLoadListByObCarrierVisit");
        query.setQueryParameter(InventoryBizMetafield.UNIT_LOAD_VESSEL.getFieldId(), inVesselVisitRef);
        query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inDigits);

        BizResponse bizResponse = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        return bizResponse.getQueryResult();
    }


    private String getFinalStowPosForUnit(WebRequestContext inContext, String inUnitDigits) {
        String stowPos = "";
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invStowPosByUnitDigits");
        query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitDigits);

        BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        if (response.hasError()) {
            LOGGER.error("Not able to get Final Planned position for unit id : " + inUnitDigits
                    + " Populating the final position with <BLANK>");
        } else {
            QueryResult result = response.getQueryResult();
            LocPosition finalStowPos = (LocPosition) result.getValue(0, InventoryBizMetafield.UNIT_STOW_POS);
            stowPos = finalStowPos != null ? finalStowPos.getPosSlot() : "";
        }

        return stowPos;
    }

    public static String getFinalStowPosForUnitDisch(WebRequestContext inContext, String inUnitDigits) {
        String stowPos = "";
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invStowPosByUnitDigitsForUnitDisch");
        query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitDigits);

        BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        if (response.hasError()) {
            LOGGER.error("Not able to get Final Planned position for unit id : " + inUnitDigits
                    + " Populating the final position with <BLANK>");
        } else {
            QueryResult result = response.getQueryResult();
            LocPosition finalStowPos = (LocPosition) result.getValue(0, InventoryBizMetafield.UNIT_STOW_POS);
            stowPos = finalStowPos != null ? finalStowPos.getPosSlot() : "";
        }

        return stowPos;
    }

    private String getTruckLicenseForUnitDisch(WebRequestContext inContext, String inUnitDigits) {
        String trkLic = "";
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invStowPosByUnitDigitsForUnitDisch");
        query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitDigits);

        BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        if (response.hasError()) {
            LOGGER.error("Not able to get truck license number from planned position for unit id : " + inUnitDigits
                    + " Populating the truck license number with <BLANK>");
        } else {
            QueryResult result = response.getQueryResult();
            LocPosition finalStowPos = (LocPosition) result.getValue(0, InventoryBizMetafield.UNIT_STOW_POS);
            if (finalStowPos != null) {
                trkLic = LocTypeEnum.TRUCK.equals(finalStowPos.getPosLocType()) ? finalStowPos.getPosLocId() : "";
            }
        }

        return trkLic;
    }

    private String getTruckLicenseForUnitLoad(WebRequestContext inContext, String inUnitDigits) {
        String trkLic = "";
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invLastKnowPosByUnitForUnitLoad");
        query.setQueryParameter(InventoryBizMetafield.UNIT_DIGITS.getFieldId(), inUnitDigits);

        BizResponse response = CrudDelegate.doFinderQuery(inContext.getUserContext(), query);
        if (response.hasError()) {
            LOGGER.error("Not able to get truck license number from last known position for unit id : " + inUnitDigits
                    + " Populating the truck license number with <BLANK>");
        } else {
            QueryResult result = response.getQueryResult();
            LocPosition lastKnownPos = (LocPosition) result.getValue(0, InventoryBizMetafield.UFV_LAST_KNOWN_POSITION);
            if (lastKnownPos != null) {
                trkLic = LocTypeEnum.TRUCK.equals(lastKnownPos.getPosLocType()) ? lastKnownPos.getPosLocId() : "";
            }
        }

        return trkLic;
    }


    private void setContainerIdInForms(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inUnitId, Boolean inTbdUnit) {
        String currentOp = (String) N4MobileUtil.getLocalMapInUserSession("operation");
        String currCntrNbr = (String) N4MobileUtil.getLocalMapInUserSession("cntr_nbr");
        if ("D".equalsIgnoreCase(currentOp)) {
            String stowPos = getFinalStowPosForUnitDisch(inContext, inUnitId);

            if(stowPos==null) {
                stowPos = "";
            }
            String trkLic = getTruckLicenseForUnitDisch(inContext, inUnitId);
            if (trkLic==null||trkLic.isEmpty()) {
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver",VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, false);
            }

            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCWtInsp", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCPlacardInsp", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCBundleInsp", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCSealsInsp", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDamageInsp", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDschStatus", VesselMobileGuiMetafield.MNHC_DISCHARGE_LOC,
                    stowPos);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, trkLic);
            if ("1".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1,
                        inUnitId);
            } else if ("2".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
                        inUnitId);
            } else if ("3".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3,
                        inUnitId);
            } else if ("4".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4,
                        inUnitId);
            }
        } else if ("S".equalsIgnoreCase(currentOp)) {
            String stowPos = getFinalStowPosForUnit(inContext, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCShift", VesselMobileGuiMetafield.MNHC_I_D, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1, inUnitId);
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCShift", VesselMobileGuiMetafield.MNHC_SHIFT_LOCATION,
                    stowPos);
        } else if ("L".equalsIgnoreCase(currentOp)) {
            boolean requestXPSForLoadPos = InventoryConfig.HC_QUERY_XPS_FOR_LOAD_SLOT.isOn(inContext.getUserContext());
            if (inTbdUnit && requestXPSForLoadPos) {
                if ("1".equalsIgnoreCase(currCntrNbr)) {
                    N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1,
                            inUnitId);
                } else if ("2".equalsIgnoreCase(currCntrNbr)) {
                    N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
                            inUnitId);
                } else if ("3".equalsIgnoreCase(currCntrNbr)) {
                    N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3,
                            inUnitId);
                } else if ("4".equalsIgnoreCase(currCntrNbr)) {
                    N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4,
                            inUnitId);
                }
                return;
            }
            String stowPos = getFinalStowPosForUnit(inContext, inUnitId);
            String trkLic = getTruckLicenseForUnitLoad(inContext, inUnitId);
            if (trkLic==null||trkLic.isEmpty()) {
                N4MobileUtil.setRendered("MNHCDirectReceiveDeliver",VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, false);
            }
            N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCDirectReceiveDeliver", VesselMobileGuiMetafield.MNHC_TRUCK_LICENSE_NUMBER, trkLic);
            if ("2".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad2",
                        VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D2, inUnitId);
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D2,
                        inUnitId);

                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad2", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION2,
                        stowPos);
            } else if ("1".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad1",
                        VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D1, inUnitId);
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D1,
                        inUnitId);

                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad1", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION1,
                        stowPos);
            } else if ("3".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad3",
                        VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D3, inUnitId);
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D3,
                        inUnitId);

                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad3", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION3,
                        stowPos);
            } else if ("4".equalsIgnoreCase(currCntrNbr)) {
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad4",
                        VesselMobileGuiMetafield.MNHC_LOAD_CONTAINER_I_D4, inUnitId);
                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCContainer", VesselMobileGuiMetafield.MNHC_CNTR_I_D4,
                        inUnitId);

                N4MobileUtil.setFieldChangeIntoVarifom(inProgramData, "MNHCLoad4", VesselMobileGuiMetafield.MNHC_LOAD_LOCATION4,
                        stowPos);
            }
        }


    }
    @Nullable
    public Serializable getUnitGkey(WebRequestContext inContext, Serializable inContainerId) {
        return getUnitGkey(inContext, inContainerId, Boolean.TRUE.booleanValue());
    }

    /**
     * Finds unit gkey for given container ID. containerId is not unique, so when more than one unit is found
     * null is returned (no way of knowing which one to choose).
     *
     * @param inContext          Request context
     * @param inContainerId      Unit id
     * @param inExhaustiveSearch If chassis are searched as well
     * @return unit gkey
     */
    @Nullable
    public Serializable getUnitGkey(WebRequestContext inContext, Serializable inContainerId, boolean inExhaustiveSearch) {
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invFindUfvByDigits");
        query.setQueryParameter(ArgoRefField.EQ_ID_NBR_ONLY.getFieldId(), inContainerId);
        query.setQueryParameter("ignoreDeparted", Boolean.FALSE);
        query.setQueryParameter("searchChassis", inExhaustiveSearch);
        final QueryResult result = N4MobileUtil.getQueryResult(inContext, query);
        Object value = result.getValue(0, InventoryBizMetafield.QUERY_RESULT_COUNT);
        int nFound = (value == null) ? 0 : ((Long) value).intValue();
        if (nFound == 1) {
            Serializable ufvGkey = (Serializable) result.getValue(0, UnitField.UFV_GKEY);
            final MetafieldIdList qualifiedFields = new MetafieldIdList();
            resolveAndAddField(qualifiedFields, InventoryField.UNIT_ID);
            resolveAndAddField(qualifiedFields, UnitField.UNIT_GKEY);
            final ValueObject values = N4Mobile.getInstance().
                    getEntityFieldValues("UnitFacilityVisit", ufvGkey, qualifiedFields, false);
            Serializable unitGkey = (Serializable)getFieldValue(values, UnitField.UNIT_GKEY);
            return unitGkey;
        }
        return null;
    }


    /*
    * Returns the ufv gkey when exactly one non-departed unit matches the given digits.
    * */

    @Nullable
    public Serializable getUfvGkey(WebRequestContext inContext, Serializable inContainerId, boolean inExhaustiveSearch) {
        FinderQuery query = new FinderQuery();
        query.setFinderApiName("invFindUfvByDigits");
        query.setQueryParameter(ArgoRefField.EQ_ID_NBR_ONLY.getFieldId(), inContainerId);
        query.setQueryParameter("ignoreDeparted", Boolean.TRUE);
        query.setQueryParameter("searchChassis", inExhaustiveSearch);
        final QueryResult result = N4MobileUtil.getQueryResult(inContext, query);
        Object value = result.getValue(0, InventoryBizMetafield.QUERY_RESULT_COUNT);
        int nFound = (value == null) ? 0 : ((Long) value).intValue();
        if (nFound == 1) {
            Serializable ufvGkey = (Serializable) result.getValue(0, UnitField.UFV_GKEY);
            return ufvGkey;
        }
        return null;
    }

    private void initPageForSingleSelection(String inVaritableId) {
        N4MobileUtil.getUserModel().getUserEntryProgramData().remove("duplicates");
        N4MobileUtil.getUserModel().getUserEntryProgramData().remove(inVaritableId);
        N4MobileUtil.getUserModel().getDisplayedVariforms().put("duplicates", inVaritableId);
    }

    private void resolveAndAddField(final MetafieldIdList inQualifiedFields, final MetafieldId inField) {
        MetafieldId qualifiedField = UnitField.getQualifiedField(inField, "UnitFacilityVisit");
        if (qualifiedField != null) {
            inQualifiedFields.add(qualifiedField);
        }
    }

    @Nullable
    private Object getFieldValue(final ValueObject inValues, final MetafieldId inField) {
        MetafieldId qualifiedField = UnitField.getQualifiedField(inField, "UnitFacilityVisit");
        if (qualifiedField == null) {
            return null;
        }
        return inValues.getFieldValue(qualifiedField);
    }

    @Nullable
    private Object getFieldValue(final MetafieldId inMobileFieldId, final ValueHolder inVao) {
        MetafieldId metafieldId = MOBILE_FIELDS_MAP.get(inMobileFieldId);
        if (metafieldId == null) {
            // No mapping found for mobile field id. Nothing to return
            return null;
        }
        // Try with this metafield if value is not null, return value. Otherwise try the array path
        Object value = inVao.getFieldValue(metafieldId);
        if (value != null) {
            return value;
        }

        if (metafieldId.getMfidExcludeRightMostNode() != null) {
            value = inVao.getFieldValue(metafieldId.getMfidExcludeRightMostNode());
            if (value instanceof ValueHolder[]) {
                ValueHolder[] vaos = (ValueHolder[])value;
                try {
                    // the last character of the mobile field id is the 1-based index into the array
                    int vaoIndex = Integer.parseInt(inMobileFieldId.getFieldId().substring(
                            inMobileFieldId.getFieldId().length() - 1));
                    if (vaoIndex <= vaos.length) {
                        ValueHolder vao = vaos[vaoIndex - 1];
                        value = vao.getFieldValue(metafieldId.getMfidRightMostNode());
                    } else {
                        value = null;
                    }
                } catch (NumberFormatException e) {
                    value = null;
                }
            }
        }
        return value;
    }

    static final MetafieldId[] CUSTOM_DAMAGE_FIELDS;

    private ValueHolder[] getAllContainerCustomDamages(WebRequestContext inContext, Map<String, FieldChanges> inProgramData, String inVariformName) {
        List list = new ArrayList();

        RequestContext rc = N4Mobile.getInstance().getRequestContext();
        LovFactory lovFactory = rc.getLovFactory();
        Lov damageLocLov = lovFactory.fetchLov(ArgoLovFactory.CTR_COMPONENT, rc);
        Lov damageTypeLov = lovFactory.fetchLov(ArgoLovFactory.CTR_DAMAGE_TYPE, rc);
        Collection<LovValue> damageLocLovColl = damageLocLov.getCollection(rc, null);
        Collection<LovValue> damageTypeLovColl = damageTypeLov.getCollection(rc, null);
        for (final MetafieldId damageField : CUSTOM_DAMAGE_FIELDS) {
            String dmgT1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
                    inVariformName, damageField);
            if (dmgT1 != null && !dmgT1.isEmpty()) {
                final ValueHolder vh = getOneContainerCustomDamage(
                        inContext, dmgT1, damageLocLovColl, damageTypeLovColl);
                if (vh != null) {
                    list.add(vh);
                }
            }
        }


        // the same damage fields on the additional "-1" variform
        for (final MetafieldId damageField : CUSTOM_DAMAGE_FIELDS) {
            String dmgT1 = (String) N4MobileUtil.getNewValueFromVarifom(inProgramData,
                    inVariformName + "-1", damageField);
            if (dmgT1 != null && !dmgT1.isEmpty()) {
                final ValueHolder vh = getOneContainerCustomDamage(
                        inContext, dmgT1, damageLocLovColl, damageTypeLovColl);
                if (vh != null) {
                    list.add(vh);
                }
            }
        }



        ValueHolder[] ctrdmgvh = new ValueHolder[list.size()];
        list.toArray(ctrdmgvh);

        return ctrdmgvh;
    }

}
