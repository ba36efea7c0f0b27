/*
 * Declares an empty type with no fields or methods at all.
 */
package com.dalvevel.YSD.event;

public class DirectFragmentPopEvent {
}
