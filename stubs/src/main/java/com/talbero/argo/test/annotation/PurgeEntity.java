// Stand-in for the platform class com.talbero.argo.test.annotation.PurgeEntity.
package com.talbero.argo.test.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a test whose entities are purged afterwards.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface PurgeEntity {

    /** The purge definition the test exercises. */
    String value();
}
