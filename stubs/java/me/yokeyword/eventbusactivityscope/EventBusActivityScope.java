package me.yokeyword.eventbusactivityscope;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for EventBusActivityScope: one EventBus per activity, dropped when the activity is
 * destroyed.
 */
public class EventBusActivityScope {

    private static final Map<Activity, EventBus> sBuses = new HashMap<>();
    private static Application sWatched;

    public static synchronized EventBus getDefault(Activity activity) {
        Application app = activity.getApplication();
        if (app != sWatched) {
            sWatched = app;
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityDestroyed(Activity a) {
                    synchronized (EventBusActivityScope.class) {
                        sBuses.remove(a);
                    }
                }

                public void onActivityCreated(Activity a, Bundle b) {}
                public void onActivityStarted(Activity a) {}
                public void onActivityResumed(Activity a) {}
                public void onActivityPaused(Activity a) {}
                public void onActivityStopped(Activity a) {}
                public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            });
        }
        EventBus bus = sBuses.get(activity);
        if (bus == null) {
            bus = EventBus.builder().build();
            // Asked after the activity was destroyed (e.g. from a fragment's onDestroy): not kept.
            if (!activity.isDestroyed()) sBuses.put(activity, bus);
        }
        return bus;
    }
}
