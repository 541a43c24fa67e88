// Stand-in for the platform class com.talbero.argo.business.model.EdiPostingContext.
package com.talbero.argo.business.model;

public class EdiPostingContext {
}
