// Stand-in for the platform class com.talbero.framework.presentation.lovs.factory.ParentDependentLovKey.
package com.talbero.framework.presentation.lovs.factory;

public class ParentDependentLovKey {
}
