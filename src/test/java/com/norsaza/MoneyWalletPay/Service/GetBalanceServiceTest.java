/*
 * Checks the balance service's toasts on the main looper's fake clock: one at creation, one more
 * after five minutes, and one when destroyed, after which nothing more fires. A LooperTimer is put
 * into the service's private "timer" field by reflection before create. The service's fixed-rate
 * schedule then runs as looper messages that idleFor can advance.
 */
package com.norsaza.MoneyWalletPay.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.norsaza.MoneyWalletPay.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

/** The background balance service. */
public class GetBalanceServiceTest extends AppTestBase {

    @Test
    public void toastsAtStartEveryFiveMinutesAndWhenDestroyed() throws Exception {
        ServiceController<GetBalanceService> service = Robolectric.buildService(GetBalanceService.class);
        // The field is replaced before service.create(), so the schedule the service sets up lands
        // on the LooperTimer.
        Field timer = GetBalanceService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        timer.set(service.get(), new LooperTimer());
        service.create();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Service is running", latestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // One second short of five minutes gives no new toast and one more second gives the
        // second, so the period is exactly five minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).minusSeconds(1));
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(2, ShadowToast.shownToastCount());

        service.destroy();
        assertEquals("Service is Destroyed", latestToast());
        // Ten more minutes after the destroy toast leave the count at 3, showing that cancel
        // removed the pending repeat.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(3, ShadowToast.shownToastCount());
    }

    /** java.util.Timer keeps real time; this one runs its task on the main looper's fake clock. */
    private static class LooperTimer extends Timer {
        /**
         * Posting through a main-looper Handler ties the task to Robolectric's clock instead of
         * wall time.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        LooperTimer() {
            // The base Timer still starts its own thread, which runs no tasks here; passing true
            // makes it a daemon.
            super(true);
        }

        @Override
        public void scheduleAtFixedRate(TimerTask task, long delay, long period) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    task.run();
                    // Reposts itself after every run, which repeats the task each period; looper
                    // time only moves when the test idles it, so no drift builds up.
                    handler.postDelayed(this, period);
                }
            }, delay);
        }

        @Override
        public void cancel() {
            // Removes every pending post from this handler, which ends the repeat chain, and then
            // also cancels the base Timer.
            handler.removeCallbacksAndMessages(null);
            super.cancel();
        }
    }
}
