/*
 * Checks that a phone login survives a new start, is cleared by logout and is not kept after a
 * wrong code. Each test drives AuthroizeTool through sendSms and then login, both waiting on their
 * asynchronous callbacks, and then calls init(app()) to rebuild the state from what was saved.
 * After that it checks checkUserLogin and the uid held by IApplication.
 */
package com.calnovia.authorize;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.application.IApplication;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The login the app rests on: kept across a new start of the app, cleared by logout, never kept
 * for a refused code. A new start is what IApplication.onCreate does: AuthroizeTool.init(app).
 */
public class AuthroizeToolTest extends AppTestBase {

    /**
     * One-element array so the anonymous callback in login can write the answer status. It is null
     * until an answer comes, and waitUntil polls for that.
     */
    private final String[] status = new String[1];

    @Test
    public void phoneLoginIsKeptAcrossANewStart() {
        String phone = "13811110003";
        sendSms(phone);
        login(phone, server.lastSmsCode(phone));
        assertEquals("200", status[0]);

        // Reloads the login from what was saved, as a new start of the app would, so the asserts
        // below read stored state and not memory.
        AuthroizeTool.getInstance().init(app());

        assertTrue(AuthroizeTool.getInstance().checkUserLogin());
        assertEquals(server.uidOfPhone(phone), IApplication.getInstance().getUId());
    }

    @Test
    public void logoutClearsTheLogin() {
        loginAs("13811110004");

        IApplication.getInstance().logoutID();
        assertFalse(AuthroizeTool.getInstance().checkUserLogin());

        AuthroizeTool.getInstance().init(app());
        assertFalse(AuthroizeTool.getInstance().checkUserLogin());
        assertEquals("", IApplication.getInstance().getUId());
    }

    @Test
    public void refusedCodeLeavesNoLogin() {
        String phone = "13811110005";
        sendSms(phone);
        // Picks whichever of two codes differs from the one the server sent, so the login is
        // always refused.
        String wrong = "000000".equals(server.lastSmsCode(phone)) ? "111111" : "000000";
        login(phone, wrong);

        assertEquals("401", status[0]);
        AuthroizeTool.getInstance().init(app());
        assertFalse(AuthroizeTool.getInstance().checkUserLogin());
        assertEquals("", IApplication.getInstance().getUId());
    }

    private void sendSms(String phone) {
        final boolean[] sent = new boolean[1];
        AuthroizeTool.getInstance().sendSMS("86", phone, new AuthroizeTool.SendMSGCallBack() {
            @Override
            public void onSendMsgSuccess() {
                sent[0] = true;
            }

            @Override
            public void onSendMsgError(String errMsg) {
                // A refusal throws rather than setting the flag, so sent[0] stays false.
                throw new AssertionError("sendSMS refused: " + errMsg);
            }
        });
        waitUntil("the SMS", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return sent[0];
            }
        });
    }

    private void login(String phone, String code) {
        AuthroizeTool.getInstance().authroizePhone(phone, code, "86", new AuthroizeTool.AuthroizeCallBack() {
            @Override
            public void onAuthroizeBack(String s, String msg, String accessToken, String uid) {
                status[0] = s;
            }
        });
        waitUntil("the login answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return status[0] != null;
            }
        });
    }
}
