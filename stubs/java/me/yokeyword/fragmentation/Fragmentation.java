package me.yokeyword.fragmentation;

import android.support.v4.app.FragmentManager;

import me.yokeyword.fragmentation.helper.ExceptionHandler;

/**
 * Stands in for Fragmentation's global settings: builder()...install(). The handler hears of a
 * start or pop asked for after the activity saved its state.
 */
public class Fragmentation {

    public static final int NONE = 0;

    private static Fragmentation sInstance;
    private final int mStackViewMode;
    private final boolean mDebug;
    private final ExceptionHandler mHandler;

    private Fragmentation(FragmentationBuilder b) {
        mStackViewMode = b.mode;
        mDebug = b.debug;
        mHandler = b.handler;
    }

    public static FragmentationBuilder builder() {
        return new FragmentationBuilder();
    }

    /** @return false (and tells the handler) when fm has already saved its state */
    static boolean checkState(FragmentManager fm) {
        if (!fm.isStateSaved()) return true;
        if (sInstance != null && sInstance.mHandler != null)
            sInstance.mHandler.onException(new IllegalStateException("Can not perform this action after onSaveInstanceState!"));
        return false;
    }

    public static class FragmentationBuilder {
        private int mode;
        private boolean debug;
        private ExceptionHandler handler;

        public FragmentationBuilder stackViewMode(int mode) {
            this.mode = mode;
            return this;
        }

        public FragmentationBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public FragmentationBuilder handleException(ExceptionHandler handler) {
            this.handler = handler;
            return this;
        }

        public Fragmentation install() {
            return sInstance = new Fragmentation(this);
        }
    }
}
