package me.yokeyword.fragmentation;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for Fragmentation's SwipeBackLayout (edge swipe to close). The app turns the gesture
 * off on every activity, so this only holds the switch and the listeners; no swipe is tracked.
 */
public class SwipeBackLayout extends FrameLayout {

    private final List<OnSwipeListener> mListeners = new ArrayList<>();
    private boolean mEnable = true;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    public void addSwipeListener(OnSwipeListener listener) {
        mListeners.add(listener);
    }

    public interface OnSwipeListener {
        void onDragStateChange(int state);

        void onEdgeTouch(int edgeFlag);

        void onDragScrolled(float scrollPercent);
    }
}
