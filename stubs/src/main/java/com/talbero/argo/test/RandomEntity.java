// Stand-in for the platform class com.talbero.argo.test.RandomEntity.
package com.talbero.argo.test;

/**
 * Makes entities with random values for tests.
 */
public class RandomEntity {
}
