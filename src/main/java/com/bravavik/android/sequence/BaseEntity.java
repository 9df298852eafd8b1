/*
 * Empty root class; IntermediateEntity extends it, and SequenceAdapter ends the chain.
 */
package com.bravavik.android.sequence;

public class BaseEntity {
}
