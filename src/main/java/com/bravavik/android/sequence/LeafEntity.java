/*
 * Empty class that extends DerivedEntity; SequenceAdapter extends it in turn.
 */
package com.bravavik.android.sequence;

public class LeafEntity extends DerivedEntity {
}
