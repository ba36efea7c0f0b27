/*
 * Empty class with no fields, so its type is its meaning.
 */
package com.dalvevel.YSD.event;

public class OrderFragmentPopEvent {
}
