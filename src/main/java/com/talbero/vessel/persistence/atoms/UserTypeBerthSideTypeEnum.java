package com.talbero.vessel.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.vessel.business.atoms.BerthSideTypeEnum;

  /**
   *
   * Hibernate UserType implementation for the BerthSideTypeEnum data type.
   *
   */
  public class UserTypeBerthSideTypeEnum extends EnumUserType {

      public UserTypeBerthSideTypeEnum() {
          // Binds this user type to BerthSideTypeEnum, so mapped columns read and write only that
          // enum's values.
          super(BerthSideTypeEnum.class);
      }

  }
