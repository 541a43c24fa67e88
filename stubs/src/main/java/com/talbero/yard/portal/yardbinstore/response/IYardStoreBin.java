// Stand-in for the platform class com.talbero.yard.portal.yardbinstore.response.IYardStoreBin.
package com.talbero.yard.portal.yardbinstore.response;

public interface IYardStoreBin {
}
