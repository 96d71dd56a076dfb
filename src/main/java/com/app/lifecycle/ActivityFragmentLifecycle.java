package com.app.lifecycle;

/**
 * Records where the fragment that owns it stands: started between onStart and onStop, destroyed
 * after onDestroy.
 */
public class ActivityFragmentLifecycle {

    private boolean started;
    private boolean destroyed;

    public ActivityFragmentLifecycle() {
    }

    void onStart() {
        started = true;
    }

    void onStop() {
        started = false;
    }

    void onDestroy() {
        destroyed = true;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
