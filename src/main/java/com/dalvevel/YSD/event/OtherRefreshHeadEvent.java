/*
 * Declares an empty type holding no data or behaviour at all.
 */
package com.dalvevel.YSD.event;

public class OtherRefreshHeadEvent {
}
