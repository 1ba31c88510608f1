/*
 * Subclass of AccountBindSucEvent that adds no fields or behaviour.
 */
package com.ks.kaishustory.event;

public class AccountBindSuccessEvent extends AccountBindSucEvent {

}
