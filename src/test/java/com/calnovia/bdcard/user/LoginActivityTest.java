/*
 * Checks the login screen's phone-and-code flow and its three third-party sign-ins against the
 * server. Text is set straight into the fields and buttons are tapped. The SMS code is read back
 * from the server, and the code button's countdown is advanced by idling the main looper on a
 * virtual clock. Each successful path must start MainActivity, finish the login screen and leave
 * the user logged in, and the sign-in paths also check the nickname the server gave the new user.
 * Between sign-ins the user is logged out and the old screen destroyed, so each one starts fresh.
 */
package com.calnovia.bdcard.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.home.MainActivity;
import com.calnovia.bdcard.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Login by phone and SMS code, and login through the WeChat, QQ and Sina sign-in stand-ins.
 */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void phoneAndSmsCodeLogsInAndOpensMain() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView getCode = login.findViewById(R.id.tvGetCheckCode);
        TextView errorTip = login.findViewById(R.id.errorTipCode);

        // A seven-digit number is refused on the screen before any code is requested.
        type(login, R.id.etLoginPhone, "1380013");
        tap(getCode);
        assertEquals("请输入正确的手机号", errorTip.getText().toString());

        final String phone = "13800138001";
        type(login, R.id.etLoginPhone, phone);
        tap(getCode);
        // The countdown starts only once the server has sent a code, and it first reads 60s.
        waitUntil("the SMS", () -> server.lastSmsCode(phone) != null && "60s".equals(getCode.getText().toString()));
        // Idling by virtual time ticks the countdown: 1 s later it reads 59s, and 59 s after that,
        // 60 s in all, it falls back to the send label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", getCode.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("发送验证码", getCode.getText().toString());

        tap(login.findViewById(R.id.ivDoLogin));
        // With the code field still empty, the login is refused on the screen.
        assertEquals("请输入验证码", errorTip.getText().toString());

        type(login, R.id.etLoginChackCode, server.lastSmsCode(phone));
        tap(login.findViewById(R.id.ivDoLogin));
        assertMainOpened(login);
        assertEquals(server.uidOfPhone(phone), IApplication.getInstance().getUId());
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final String phone = "13800138002";
        type(login, R.id.etLoginPhone, phone);
        tap(login.findViewById(R.id.tvGetCheckCode));
        waitUntil("the SMS", () -> server.lastSmsCode(phone) != null);
        // Picks a code certain to differ from the real one: if the server sent 000000, 111111 is
        // used instead.
        String wrong = "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000";

        type(login, R.id.etLoginChackCode, wrong);
        tap(login.findViewById(R.id.ivDoLogin));
        // The server's refusal reaches the user as a toast, and afterwards the user must still be
        // logged out with the login screen open.
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AuthroizeTool.getInstance().checkUserLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatQqAndSinaLogInThroughTheirSignIns() {
        // WeChat answers by starting the app's WXEntryActivity.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        tap(login.findViewById(R.id.iv_weixin));
        // This start goes through the application context, so it is read from the application's
        // shadow, not the login screen's.
        Intent answer = shadowOf(app()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        // Setting up the entry screen with that intent is what completes the login.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        assertLoggedInAs(login, "微信用户");

        // QQ and Sina answer with the result of their sign-in screens.
        IApplication.getInstance().logoutID();
        // Destroying the old screen after logging out means the next sign-in runs on a fresh
        // screen with no user.
        controller.destroy();
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        login = controller.get();
        tap(login.findViewById(R.id.iv_qq));
        relaySignInResult(login);
        assertLoggedInAs(login, "QQ用户");

        IApplication.getInstance().logoutID();
        controller.destroy();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.iv_sina));
        relaySignInResult(login);
        assertLoggedInAs(login, "微博用户");
    }

    /**
     * Runs the sign-in screen the login started for a result and hands its result back.
     */
    private static void relaySignInResult(LoginActivity login) {
        // The sign-in screen was started for a result. Setting it up from its request lets it set
        // that result, and receiveResult hands it to the login screen as a real return would.
        Intent request = shadowOf(login).getNextStartedActivity();
        Activity signIn = Robolectric.buildActivity(classOf(request), request).setup().get();
        shadowOf(login).receiveResult(request, shadowOf(signIn).getResultCode(),
                shadowOf(signIn).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A class that can't be loaded fails the test, so callers need not handle a checked
            // exception.
            throw new AssertionError(e);
        }
    }

    private static void assertLoggedInAs(LoginActivity login, String nickPrefix) {
        assertMainOpened(login);
        String uid = IApplication.getInstance().getUId();
        assertNotEquals("", uid);
        // The nickname must start with this sign-in's prefix, tying the new account to the path
        // that made it.
        assertTrue(server.user(uid).get("nick_name").getAsString().startsWith(nickPrefix));
    }

    private static void assertMainOpened(LoginActivity login) {
        // peek leaves the intent in place so the wait doesn't consume it; the next line then takes
        // it.
        waitUntil("MainActivity", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertTrue(AuthroizeTool.getInstance().checkUserLogin());
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }
}
