/*
 * Drives one activity through its lifecycle to check that RequestManagerRetriever hands out a
 * single root fragment per FragmentManager, both while the add is pending and after it has run,
 * and that the fragment forwards low memory and updates its ActivityFragmentLifecycle.
 */
package com.app.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The lifecycle fragment. */
@RunWith(RobolectricTestRunner.class)
public class RequestManagerFragmentTest {

    @Test
    public void oneRootPerManagerFollowsTheActivityAndPassesLowMemoryOn() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentManager fm = controller.get().getSupportFragmentManager();
        RequestManagerFragment root = RequestManagerRetriever.get().get(fm);
        // Before the looper runs, the tag lookup still misses, so the same instance must come from
        // the pending map.
        assertSame(root, RequestManagerRetriever.get().get(fm));
        // Runs the pending commit and the posted removal, after which the fragment is found by
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(root, RequestManagerRetriever.get().get(fm));
        assertSame(root, fm.findFragmentByTag(RequestManagerRetriever.FRAGMENT_TAG));
        assertEquals(1, fm.getFragments().size());
        FragmentManager other = Robolectric.buildActivity(FragmentActivity.class).setup().get()
                .getSupportFragmentManager();
        assertNotSame(root, RequestManagerRetriever.get().get(other));

        // A one-element array, because the lambda cannot assign a captured local.
        int[] lowMemory = {0};
        root.setMemoryListener(() -> lowMemory[0]++);
        controller.get().onLowMemory();
        assertEquals(1, lowMemory[0]);

        ActivityFragmentLifecycle lifecycle = root.getFragmentLifecycle();
        assertTrue(lifecycle.isStarted());
        // Stopping clears started but leaves destroyed false until destroy runs.
        controller.pause().stop();
        assertFalse(lifecycle.isStarted());
        assertFalse(lifecycle.isDestroyed());
        controller.destroy();
        assertTrue(lifecycle.isDestroyed());
    }
}
