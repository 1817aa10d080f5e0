/*
 * Logs a user in, shows the 我的 tab and follows its header through logout. The profile fills in
 * nickname and phone, and 退出 opens a dialog with its question. Confirming clears the login and
 * starts LoginActivity. Pausing and resuming MainActivity then leaves the header in its logged-out
 * form.
 */
package com.calnovia.bdcard.home.mine;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.home.MainActivity;
import com.calnovia.bdcard.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 我的 header shows the logged-in user; 退出 asks, logs out and opens the login.
 */
public class MineFragmentTest extends AppTestBase {

    @Test
    public void headerShowsTheUserAndLogoutAsksThenOpensLogin() {
        loginAs("13900139001");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ((TabLayout) main.findViewById(R.id.main_tabLayout)).getTabAt(1).select();
        final TextView nickName = main.findViewById(R.id.nickName);
        final TextView phone = main.findViewById(R.id.phone);
        View logout = main.findViewById(R.id.logout);
        // The profile text arrives after the tab is selected, hence the wait; the expected
        // nickname 用户9001 matches the last four digits of the login number.
        waitUntil("the profile", () -> "用户9001".equals(nickName.getText().toString()));
        assertEquals("13900139001", phone.getText().toString());
        assertEquals(View.VISIBLE, logout.getVisibility());

        logout.performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("退出当前登录帐号？", ((TextView) ask.findViewById(R.id.tv_content)).getText().toString());
        ask.findViewById(R.id.btn_yes).performClick();
        assertFalse(AuthroizeTool.getInstance().checkUserLogin());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Back from the login screen, logged out.
        controller.pause().resume();
        // Pause and resume alone must bring the header to its logged-out texts: 点击登陆, an empty
        // phone, and the logout view INVISIBLE, which keeps its space rather than being GONE.
        assertEquals("点击登陆", nickName.getText().toString());
        assertEquals("", phone.getText().toString());
        assertEquals(View.INVISIBLE, logout.getVisibility());
    }
}
