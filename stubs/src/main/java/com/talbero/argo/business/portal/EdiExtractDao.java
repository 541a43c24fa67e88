// Stand-in for the platform class com.talbero.argo.business.portal.EdiExtractDao.
package com.talbero.argo.business.portal;

public class EdiExtractDao {
}
