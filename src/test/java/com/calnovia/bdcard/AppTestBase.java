package com.calnovia.bdcard;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.authorize.AuthroizeTool;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;
import java.util.function.Predicate;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the stand-in server runs in-process once per class, the app points at it
 * through its settings, the permissions a user grants are granted, and helpers wait for answers.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("bdcard.server", server.baseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Before
    public void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    /**
     * Runs what a test's last tap left queued, such as ButterKnife's re-enabling of clicks, whose flag
     * is static and would otherwise swallow the next test's first click.
     */
    @After
    public void settleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Logs the phone's user in as a finished login leaves it (the login kept in SharedPreferences) and
     * answers the uid.
     */
    protected static String loginAs(String phone) {
        String[] login = server.login(phone);
        app().getSharedPreferences(AuthroizeTool.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString(AuthroizeTool.KEY_UID, login[0])
                .putString(AuthroizeTool.KEY_ACCESS_TOKEN, login[1]).commit();
        AuthroizeTool.getInstance().init(app());
        return login[0];
    }

    /**
     * Runs the main looper until the condition holds (network answers arrive from other threads).
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(what, e);
        }
        fail("timed out waiting for " + what);
    }

    /** A tap as the user makes it; the main looper then runs (ButterKnife's click guard lets the next tap through). */
    protected static void tap(View view) {
        assertTrue("cannot tap", view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of the type under root (root included, depth first) that passes the test, or null. */
    public static <T extends View> T findView(View root, Class<T> type, Predicate<? super T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = findView(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of this id under root that the user can see, or null. */
    protected static View shownView(View root, int id) {
        return findView(root, View.class, v -> v.getId() == id && v.isShown());
    }

    /** The first TextView under root whose text is exactly the text, or null. */
    protected static TextView textWith(View root, String text) {
        return findView(root, TextView.class, v -> text.equals(v.getText().toString()));
    }
}
