// Stand-in for the platform class com.talbero.framework.web.AbstractMobileProgram.
package com.talbero.framework.web;

public abstract class AbstractMobileProgram {
}
