package com.melsavo.infinitytvbox.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melsavo.infinitytvbox.server.StandInServer;
import com.melsavo.infinitytvbox.view.activity.SplashActivity;

import java.io.IOException;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher's part, under Robolectric (the app's host here): it opens SplashActivity as the
 * launcher does, lets the splash run, and prints the screen started next and any toast. The
 * stand-in servers run beside it, as the app's servers and the internet would.
 * Run: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws IOException {
        StandInServer server = StandInServer.start();
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The next screen's intent is only read here; unlike Android, which would open that
        // activity, nothing starts it.
        Intent next = await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        String screen = next.getComponent().getClassName();
        System.out.println("Next screen: " + screen.substring(screen.lastIndexOf('.') + 1));
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        server.stop();
    }

    /** Runs the main thread, as time passes, until what is asked for is there (20 s at most). */
    public static <T> T await(Supplier<T> what) {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T value = what.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // A real device keeps waiting, but here the run fails if no next screen is recorded within
        // 20 seconds.
        throw new AssertionError("nothing came within 20 s");
    }
}
