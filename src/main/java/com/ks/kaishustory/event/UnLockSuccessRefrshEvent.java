/*
 * Has no fields or methods; the type alone is the whole payload.
 */
package com.ks.kaishustory.event;

public class UnLockSuccessRefrshEvent {
}
