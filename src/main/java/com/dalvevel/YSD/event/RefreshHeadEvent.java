/*
 * Empty class with no state; instances differ only by their type.
 */
package com.dalvevel.YSD.event;

public class RefreshHeadEvent {
}
