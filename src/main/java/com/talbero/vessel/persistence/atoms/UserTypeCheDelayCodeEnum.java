package com.talbero.vessel.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.vessel.business.atoms.CheDelayCodeEnum;

  /**
   *
   * Hibernate UserType implementation for the CheDelayCodeEnum data type.
   *
   */
  public class UserTypeCheDelayCodeEnum extends EnumUserType {

      public UserTypeCheDelayCodeEnum() {
          // Binds this user type to CheDelayCodeEnum, so mapped columns read and write only that
          // enum's values.
          super(CheDelayCodeEnum.class);
      }

  }
