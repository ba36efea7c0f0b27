/*
 * Wraps one Fragmentation library SupportFragment in a public field filled by the constructor.
 */
package com.dalvevel.YSD.event;

import me.yokeyword.fragmentation.SupportFragment;

public class StartBrotherEvent {

    public SupportFragment targetFragment;

    public StartBrotherEvent(SupportFragment targetFragment) {
        this.targetFragment = targetFragment;
    }
}
