/*
 * Declares an empty type; instances carry no data beyond their class.
 */
package com.dalvevel.YSD.event;

public class FinishEvent {
}
