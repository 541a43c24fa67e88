/*
 * Binds the generic EnumUserType base to VesselClassificationEnum by passing that enum class to
 * its constructor.
 */
package com.talbero.vessel.persistence.atoms;

import com.talbero.framework.persistence.util.EnumUserType;
import com.talbero.vessel.business.atoms.VesselClassificationEnum;

  /**
   *
   * Hibernate UserType implementation for the VesselClassificationEnum data type.
   *
   */
  public class UserTypeVesselClassificationEnum extends EnumUserType {

      public UserTypeVesselClassificationEnum() {
          // The class literal is the only thing that sets this type apart from the other enum user
          // types.
          super(VesselClassificationEnum.class);
      }

  }
