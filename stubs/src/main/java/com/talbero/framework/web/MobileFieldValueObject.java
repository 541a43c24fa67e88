// Stand-in for the platform class com.talbero.framework.web.MobileFieldValueObject.
package com.talbero.framework.web;

public class MobileFieldValueObject {
}
