package com.app.lifecycle;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one root RequestManagerFragment in each FragmentManager.
 */
public class RequestManagerRetriever {

    static final String FRAGMENT_TAG = "com.app.lifecycle.RequestManagerFragment";

    private static final RequestManagerRetriever INSTANCE = new RequestManagerRetriever();

    /**
     * A fragment added with commitAllowingStateLoss is not found by tag until its transaction has
     * run, so it is kept here until then; the removal is posted after the commit, so it runs later.
     */
    private final Map<FragmentManager, RequestManagerFragment> pendingFragments = new HashMap<>();

    public static RequestManagerRetriever get() {
        return INSTANCE;
    }

    public RequestManagerFragment get(final FragmentManager fm) {
        Fragment found = fm.findFragmentByTag(FRAGMENT_TAG);
        if (found instanceof RequestManagerFragment) {
            return (RequestManagerFragment) found;
        }
        RequestManagerFragment current = pendingFragments.get(fm);
        if (current == null) {
            current = new RequestManagerFragment();
            pendingFragments.put(fm, current);
            fm.beginTransaction().add(current, FRAGMENT_TAG).commitAllowingStateLoss();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pendingFragments.remove(fm);
                }
            });
        }
        return current;
    }
}
