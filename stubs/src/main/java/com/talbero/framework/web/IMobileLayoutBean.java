// Stand-in for the platform class com.talbero.framework.web.IMobileLayoutBean.
package com.talbero.framework.web;

public interface IMobileLayoutBean {
}
