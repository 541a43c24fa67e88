package com.talbero.vessel.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.vessel.business.atoms.ShipEndTypeEnum;

  /**
   *
   * Hibernate UserType implementation for the ShipEndTypeEnum data type.
   *
   */
  public class UserTypeShipEndTypeEnum extends EnumUserType {

      public UserTypeShipEndTypeEnum() {
          // Binds this user type to ShipEndTypeEnum, so mapped columns hold only that enum's
          // values.
          super(ShipEndTypeEnum.class);
      }

  }
