package com.talbero.vessel.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.vessel.business.atoms.ShipLcgsModeEnum;

  /**
   *
   * Hibernate UserType implementation for the ShipLcgsModeEnum data type.
   *
   */
  public class UserTypeShipLcgsModeEnum extends EnumUserType {

      public UserTypeShipLcgsModeEnum() {
          // Binds this user type to ShipLcgsModeEnum, so mapped columns read and write only that
          // enum's values.
          super(ShipLcgsModeEnum.class);
      }

  }
