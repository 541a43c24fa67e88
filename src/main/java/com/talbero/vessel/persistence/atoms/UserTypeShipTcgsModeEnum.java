package com.talbero.vessel.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.vessel.business.atoms.ShipTcgsModeEnum;

  /**
   *
   * Hibernate UserType implementation for the ShipTcgsModeEnum data type.
   *
   */
  public class UserTypeShipTcgsModeEnum extends EnumUserType {

      public UserTypeShipTcgsModeEnum() {
          // Binds this user type to ShipTcgsModeEnum, so mapped columns read and write only that
          // enum's values.
          super(ShipTcgsModeEnum.class);
      }

  }
