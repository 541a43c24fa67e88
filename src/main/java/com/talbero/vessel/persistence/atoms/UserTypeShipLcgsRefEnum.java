package com.talbero.vessel.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.vessel.business.atoms.ShipLcgsRefEnum;

  /**
   *
   * Hibernate UserType implementation for the ShipLcgsRefEnum data type.
   *
   */
  public class UserTypeShipLcgsRefEnum extends EnumUserType {

      public UserTypeShipLcgsRefEnum() {
          // Binds this user type to ShipLcgsRefEnum, so mapped columns hold only that enum's
          // values.
          super(ShipLcgsRefEnum.class);
      }

  }
