/*
 * Empty class between IntermediateEntity and LeafEntity in the inheritance chain.
 */
package com.bravavik.android.sequence;

public class DerivedEntity extends IntermediateEntity {
}
