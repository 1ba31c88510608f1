/*
 * Adds no members; subclasses inherit KSAbstractActivity's behaviour unchanged.
 */
package com.ks.kaishustory.base.activity;

public abstract class FirstBaseActivity extends KSAbstractActivity {
}
