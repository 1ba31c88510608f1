/*
 * Declares an empty class with no fields or methods.
 */
package com.ks.kaishustory.umengpush;

public class LocalNotificationActivity {

}
