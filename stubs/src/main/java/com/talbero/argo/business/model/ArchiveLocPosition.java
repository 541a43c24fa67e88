// Stand-in for the platform class com.talbero.argo.business.model.ArchiveLocPosition.
package com.talbero.argo.business.model;

public class ArchiveLocPosition {
}
