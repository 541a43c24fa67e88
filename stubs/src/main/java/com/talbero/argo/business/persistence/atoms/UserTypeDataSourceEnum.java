// Stand-in for the platform class com.talbero.argo.business.persistence.atoms.UserTypeDataSourceEnum.
package com.talbero.argo.business.persistence.atoms;

import com.talbero.argo.business.atoms.DataSourceEnum;
import com.talbero.framework.persistence.util.EnumUserType;

/** Hibernate user type storing a DataSourceEnum by its key. */
public class UserTypeDataSourceEnum extends EnumUserType {

    public UserTypeDataSourceEnum() {
        super(DataSourceEnum.class);
    }
}
