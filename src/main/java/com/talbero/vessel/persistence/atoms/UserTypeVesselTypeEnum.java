package com.talbero.vessel.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.vessel.business.atoms.VesselTypeEnum;

  /**
   *
   * Hibernate UserType implementation for the VesselTypeEnum data type.
   *
   */
  public class UserTypeVesselTypeEnum extends EnumUserType {

      public UserTypeVesselTypeEnum() {
          // Binds this user type to VesselTypeEnum, so mapped columns hold only that enum's
          // values.
          super(VesselTypeEnum.class);
      }

  }
