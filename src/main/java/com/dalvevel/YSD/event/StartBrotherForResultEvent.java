/*
 * Carries a SupportFragment together with an integer request code, both public fields that the
 * constructor fills in.
 */
package com.dalvevel.YSD.event;

import me.yokeyword.fragmentation.SupportFragment;

public class StartBrotherForResultEvent {
    public SupportFragment targetFragment;
    public int requestCode;
    public StartBrotherForResultEvent(SupportFragment targetFragment,int requestCode) {
        this.targetFragment = targetFragment;
        this.requestCode = requestCode;
    }
}
