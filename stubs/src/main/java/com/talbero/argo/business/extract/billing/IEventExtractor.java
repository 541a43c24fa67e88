// Stand-in for the platform class com.talbero.argo.business.extract.billing.IEventExtractor.
package com.talbero.argo.business.extract.billing;

public interface IEventExtractor {
}
