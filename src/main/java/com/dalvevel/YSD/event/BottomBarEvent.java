/*
 * Holds a single integer position, set through the constructor.
 */
package com.dalvevel.YSD.event;

public class BottomBarEvent {

    public int position;

    public BottomBarEvent(int position) {
        this.position = position;
    }

}
