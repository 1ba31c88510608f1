/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package com.ks.kaishustory.pages.shopping.event;

public class CloseTabEvent {
}
