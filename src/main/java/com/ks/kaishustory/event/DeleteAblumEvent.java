/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.ks.kaishustory.event;

public class DeleteAblumEvent {
}
