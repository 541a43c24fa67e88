// Stand-in for the platform class com.talbero.services.business.rules.ArchiveHoldsPermissions.
package com.talbero.services.business.rules;

public class ArchiveHoldsPermissions {
}
