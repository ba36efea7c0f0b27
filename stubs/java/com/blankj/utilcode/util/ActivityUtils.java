package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the utilcode library's ActivityUtils. */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Finishes every live activity, newest first. */
    public static void finishAllActivities() {
        List<Activity> list = new ArrayList<>(Utils.activities);
        for (int i = list.size() - 1; i >= 0; i--) list.get(i).finish();
    }
}
