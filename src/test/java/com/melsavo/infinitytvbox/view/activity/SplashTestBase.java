/*
 * Base class for the Robolectric tests of SplashActivity. Each test stores SharedPreferences
 * values through the helpers, starts the activity with start(), and reads the screen it opened
 * through next() or nextScreen(). Before every test, each public non-final field of AppConstants
 * is read statically and recorded, and after every test all are written back, so a test that sets
 * PORTAL_MODE or API_KEY leaves the next test unaffected.
 */
package com.melsavo.infinitytvbox.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melsavo.infinitytvbox.start.AppStart;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pf.AppConstants;

/** Starts SplashActivity as the launcher does; AppConstants' flags are put back after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class SplashTestBase {

    /**
     * The map is static, so it outlives each test instance. Because saveFlags uses putIfAbsent, it
     * keeps the first value recorded for each field, and that is the value restoreFlags writes
     * back.
     */
    private static final Map<Field, Object> DEFAULTS = new HashMap<>();

    protected final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void saveFlags() throws IllegalAccessException {
        for (Field field : AppConstants.class.getFields()) {
            if (!Modifier.isFinal(field.getModifiers())) {
                DEFAULTS.putIfAbsent(field, field.get(null));
            }
        }
    }

    @After
    public void restoreFlags() throws IllegalAccessException {
        for (Map.Entry<Field, Object> entry : DEFAULTS.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    protected SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** A value saved as SharepreferenceDBHandler keeps it: in a file of its own name. */
    protected void save(String name, String value) {
        // The file and the key share the name, so save("apiType", "xtream_api") writes key apiType
        // in file apiType. commit writes synchronously, so the value is there before start().
        prefs(name).edit().putString(name, value).commit();
    }

    protected void chooseDeviceType(String type) {
        prefs("appSettings").edit().putString("deviceType", type).commit();
    }

    /** A saved Xtream login of the account "anna", on a device whose type was chosen. */
    protected void saveLogin() {
        chooseDeviceType("mobile");
        save("apiType", "xtream_api");
        prefs("loginPrefs").edit().putString("username", "anna").putString("password", "secret").commit();
    }

    protected SplashActivity start() {
        // setup() runs create, start, postCreate, resume and visible, so the splash's onCreate
        // work has already run when the instance is returned.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The Intent of the screen SplashActivity opens next. */
    protected Intent next() {
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so each
        // call to next() yields the following started screen.
        return AppStart.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The screen SplashActivity opens next. */
    protected Class<?> nextScreen() {
        try {
            // The class name from the Intent's component is loaded back into a Class, so tests can
            // compare it with assertEquals; a name with no class fails the test instead of
            // erroring.
            return Class.forName(next().getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
