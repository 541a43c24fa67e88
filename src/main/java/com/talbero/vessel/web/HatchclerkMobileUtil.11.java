package com.talbero.vessel.web;
import com.talbero.argo.ArgoRefField;
import com.talbero.framework.metafields.MetafieldId;
import com.talbero.framework.metafields.MetafieldIdFactory;
import com.talbero.inventory.InventoryBizMetafield;
import com.talbero.inventory.InventoryField;
import com.talbero.inventory.business.api.UnitField;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

public class HatchclerkMobileUtil implements INewHatchClerkInspection, IHCOperationSelection, IHCModeSelection {

  public static final Map<MetafieldId, MetafieldId> MOBILE_FIELDS_MAP = new HashMap<MetafieldId, MetafieldId>();

  static {
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL1, UnitField.UNIT_SEAL_NBR1);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL2, UnitField.UNIT_SEAL_NBR2);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL3, UnitField.UNIT_SEAL_NBR3);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL4, UnitField.UNIT_SEAL_NBR4);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL1_LABEL, UnitField.UNIT_SEAL_NBR1);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL2_LABEL, UnitField.UNIT_SEAL_NBR2);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL3_LABEL, UnitField.UNIT_SEAL_NBR3);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SEAL4_LABEL, UnitField.UNIT_SEAL_NBR4);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_ISO, UnitField.UNIT_PRIMARY_EQTYPE);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_TARE_WEIGHT, UnitField.UNIT_PRIMARY_EQ_TARE_WEIGHT_KG);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_SAFE_WEIGHT, UnitField.UNIT_PRIMARY_EQ_SAFE_WEIGHT_KG);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_C_S_C_DATE, UnitField.UNIT_PRIMARY_EQ_CSC_EXPIRATION);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_M_N_F_DATE, UnitField.UNIT_PRIMARY_EQ_BUILD_DATE);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_HT_LABEL, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_NOMINAL_HEIGHT));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_LENGTH_LABEL, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_BASIC_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_G_R_D, UnitField.UNIT_GRADE_I_D);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_M_A_T, UnitField.UNIT_EQ_MATERIAL);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_FREIGHT_KIND, UnitField.UNIT_FREIGHT_KIND);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1, InventoryBizMetafield.UNIT_SLAVE_ID1);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2, InventoryBizMetafield.UNIT_SLAVE_ID2);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3, InventoryBizMetafield.UNIT_SLAVE_ID3);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4, InventoryBizMetafield.UNIT_SLAVE_ID4);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5, InventoryBizMetafield.UNIT_SLAVE_ID5);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6, InventoryBizMetafield.UNIT_SLAVE_ID6);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7, InventoryBizMetafield.UNIT_SLAVE_ID7);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_OVER_AFT, UnitField.UNIT_OOG_BACK_CM);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_OVER_FWD, UnitField.UNIT_OOG_FRONT_CM);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_OVER_HEIGHT, UnitField.UNIT_OOG_TOP_CM);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_OVER_LEFT, UnitField.UNIT_OOG_LEFT_CM);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_OVER_RIGHT, UnitField.UNIT_OOG_RIGHT_CM);

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQDMGTYP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_QUANTITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_WIDTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_DEPTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY1,MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_GKEY));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQDMGTYP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_QUANTITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_WIDTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_DEPTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY2,MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_GKEY));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQDMGTYP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_QUANTITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_WIDTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_DEPTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY3,MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_GKEY));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQDMGTYP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_QUANTITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_WIDTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_DEPTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY4,MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_GKEY));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQDMGTYP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_QUANTITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_LENGTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_WIDTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_DEPTH));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY5,MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_GKEY));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_S1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_L1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_T1, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, InventoryField.DMGITEM_TYPE));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_S2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_L2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_T2, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, InventoryField.DMGITEM_TYPE));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_S3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_L3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_T3, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, InventoryField.DMGITEM_TYPE));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_S4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_L4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_T4, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, InventoryField.DMGITEM_TYPE));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_S5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, UnitField.DMGITEM_SEVERITY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_L5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, ArgoRefField.EQCMP_GKEY));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DAMAGE_T5, MetafieldIdFactory
            .getCompoundMetafieldId(UnitField.UNIT_DAMAGE_VAO, InventoryField.DMGITEM_TYPE));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_CHASSIS_ID, UnitField.UNIT_CARRIAGE_ID);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_I_D, UnitField.UNIT_ID);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_LINE_OPERATOR, UnitField.UNIT_LINE_OPERATOR);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_POS, UnitField.UNIT_CURRENT_POSITION);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_O_O_G_FLAG, UnitField.UNIT_IS_OOG);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_CATEGORY, UnitField.UNIT_CATEGORY);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_HAZ, UnitField.UNIT_IMDG_TYPES);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UFV_IS_AUTO_CHE_SUITABLE, UnitField.UNIT_IS_AUTO_CHE_SUITABLE);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IS_HAZARDOUS, UnitField.UNIT_GDS_IS_HAZARDOUS);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_EQ_ARCHTYPE,
                          MetafieldIdFactory.getCompoundMetafieldId(UnitField.UNIT_PRIMARY_EQTYPE, ArgoRefField.EQTYP_ARCHETYPE));
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_CLASS, UnitField.UNIT_PRIMARY_EQ_CLASS);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_DAMAGE_SEVERITY, UnitField.UE_DAMAGE_SEVERITY);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_REEFER_TYPE, MetafieldIdFactory.
            getCompoundMetafieldId(UnitField.UNIT_UE_EQUIPMENT, ArgoRefField.EQ_RFR_TYPE));

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_O_B_CARRIER_DECLARED, UnitField.UNIT_RTG_DECLARED_OB_CV);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_GROSS_WT, UnitField.UNIT_GOODS_AND_CTR_WT_KG);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IS_BUNDLED, UnitField.UNIT_IS_BUNDLE);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_HAZ_U_N_NUMBERS,
                          InventoryBizMetafield.GOODS_THREE_MAIN_HAZARD_U_N_NUMBERS);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_AGE, InventoryBizMetafield.UFV_DWELL_DAYS);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS, InventoryBizMetafield.UNIT_IMPEDIMENTS);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS_ROAD, UnitField.UNIT_IMPEDIMENT_ROAD);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS_VESSEL, UnitField.UNIT_IMPEDIMENT_VESSEL);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_IMPEDIMENTS_RAIL, UnitField.UNIT_IMPEDIMENT_RAIL);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_I_B_CARRIER_ACTUAL, UnitField.UFV_ACTUAL_IB_CV);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_UNIT_PLAN, InventoryBizMetafield.UFV_POSITION_PLANNED_FINAL);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_DOOR_DIRECTION, UnitField.UNIT_DOOR_DIRECTION);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MHC_RTG_P_O_D1, UnitField.UNIT_POD_ID);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_REEFER_TEMPERATURE, UnitField.GDS_RFREQ_TEMP_SET_POINT_C);

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_UNIT_IS_POWERED, UnitField.UNIT_IS_POWERED);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_BUNDLE_MASTER, UnitField.UNIT_ID);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_I_S_O_CODE, UnitField.UNIT_PRIMARY_EQTYPE);

    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MH_LINE_OPERATOR, UnitField.UNIT_LINE_OPERATOR);
    MOBILE_FIELDS_MAP.put(VesselMobileGuiMetafield.MNHC_NOTE, UnitField.UNIT_REMARK);
  }

  static final MetafieldId[] CUSTOM_DAMAGE_FIELDS = {VesselMobileGuiMetafield.MNHC_DAMAGE_T1,
                                                     VesselMobileGuiMetafield.MNHC_DAMAGE_T2,
                                                     VesselMobileGuiMetafield.MNHC_DAMAGE_T3,
                                                     VesselMobileGuiMetafield.MNHC_DAMAGE_T4,
                                                     VesselMobileGuiMetafield.MNHC_DAMAGE_T5
  };

  static final MetafieldId[][] DAMAGE_FIELDS = {
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY1},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY2},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY3},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY4},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY5}
  };

  static final MetafieldId[][] NEW_DAMAGE_FIELDS = {
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY1},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY2},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY3},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY4},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_T5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY5}
  };

  public static final MetafieldId[][] GENSET_DAMAGE_FIELDS = {
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S1, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T1, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D1,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION1, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY1},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S2, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T2, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D2,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION2, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY2},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S3, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T3, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D3,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION3, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY3},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S4, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T4, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D4,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION4, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY4},
          {VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_S5, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_T5, VesselMobileGuiMetafield.MNHC_GENSET_DAMAGE_L5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_Q5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_L_N5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_W5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_D5,
                  VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_LOCATION5, VesselMobileGuiMetafield.MNHC_NEW_DAMAGE_ITEM_GKEY5}
  };


  private static final MetafieldId[] PLACARD_FIELDS =
          new MetafieldId[]{VesselMobileGuiMetafield.MNHC_PLACARD1, VesselMobileGuiMetafield.MNHC_PLACARD2, VesselMobileGuiMetafield.MNHC_PLACARD3,
                  VesselMobileGuiMetafield.MNHC_PLACARD4, VesselMobileGuiMetafield.MNHC_PLACARD5, VesselMobileGuiMetafield.MNHC_PLACARD6
          };

  private static final SimpleDateFormat DATE_TIME_SIMPLE_DATE_FORMAT = new SimpleDateFormat("MMyy");
  private static final Logger LOGGER = Logger.getLogger(HatchclerkMobileUtil.class);

  private static final List<MetafieldId> BUNDLE_ID_LIST = new ArrayList<MetafieldId>();

  static {
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D1);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D2);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D3);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D4);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D5);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D6);
    BUNDLE_ID_LIST.add(VesselMobileGuiMetafield.MNHC_BUNDLE_I_D7);
  }

}
