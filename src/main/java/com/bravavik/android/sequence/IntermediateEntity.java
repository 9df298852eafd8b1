/*
 * Empty class that extends BaseEntity; DerivedEntity extends it next.
 */
package com.bravavik.android.sequence;

public class IntermediateEntity extends BaseEntity {
}
