// Stand-in for the platform class com.talbero.yard.portal.store.IStoreBin.
package com.talbero.yard.portal.store;

public interface IStoreBin {
}
