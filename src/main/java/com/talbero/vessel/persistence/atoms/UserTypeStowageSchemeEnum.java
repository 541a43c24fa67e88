package com.talbero.vessel.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.vessel.business.atoms.StowageSchemeEnum;

  /**
   *
   * Hibernate UserType implementation for the StowageSchemeEnum data type.
   *
   */
  public class UserTypeStowageSchemeEnum extends EnumUserType {

      public UserTypeStowageSchemeEnum() {
          // Binds this user type to StowageSchemeEnum, so mapped columns read and write only that
          // enum's values.
          super(StowageSchemeEnum.class);
      }

  }
