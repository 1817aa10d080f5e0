/*
 * Follows app start from StartPageActivity into MainActivity. The splash must show a background
 * image, start MainActivity only once its 2 s delay has passed, and finish itself. MainActivity
 * built from that Intent must have exactly two tabs, 首页 and 我的, backed by HomeFragment and
 * MineFragment. With no login, selecting 我的 starts LoginActivity.
 */
package com.calnovia.bdcard.home;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.home.home.HomeFragment;
import com.calnovia.bdcard.home.mine.MineFragment;
import com.calnovia.bdcard.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher shows its image, opens MainActivity after 2 s; logged out, a tab tap opens the login.
 */
public class StartPageActivityTest extends AppTestBase {

    @Test
    public void splashThenMainWithTabsAndLoggedOutTabOpensLogin() {
        StartPageActivity splash = Robolectric.buildActivity(StartPageActivity.class).setup().get();
        View content = ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(content.getBackground());

        // Idling 1900 ms and then 200 ms more brackets the 2 s delay: nothing is started at 1.9 s,
        // and MainActivity is started by 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("首页", textOf(tabs.getTabAt(0).getCustomView()));
        assertEquals("我的", textOf(tabs.getTabAt(1).getCustomView()));
        // Idling the main looper lets the pending fragment transactions run, so getFragments holds
        // both fragments.
        shadowOf(Looper.getMainLooper()).idle();
        boolean home = false;
        boolean mine = false;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            home |= f instanceof HomeFragment;
            mine |= f instanceof MineFragment;
        }
        assertTrue(home && mine);

        // This test never logs in, so selecting 我的 is expected to start LoginActivity.
        tabs.getTabAt(1).select();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * Returns the text of the TextView that findView gives for a predicate accepting any view in
     * the tab's custom view, or null if findView finds none.
     */
    private static String textOf(View view) {
        TextView text = findView(view, TextView.class, v -> true);
        return text == null ? null : text.getText().toString();
    }
}
