/*
 * Binds the generic EnumUserType base to LengthAndWeightUnitEnum by passing that enum class to its
 * constructor.
 */
package com.talbero.vessel.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.vessel.business.atoms.LengthAndWeightUnitEnum;

  /**
   *
   * Hibernate UserType implementation for the LengthAndWeightUnitEnum data type.
   *
   */
  public class UserTypeLengthAndWeightUnitEnum extends EnumUserType {

      public UserTypeLengthAndWeightUnitEnum() {
          // The class literal is the only thing that sets this type apart from the other enum user
          // types.
          super(LengthAndWeightUnitEnum.class);
      }

  }
