package com.calnovia.bdcard;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThemeInflateTest {

    @Test
    public void titleBarInflatesThroughTheAppTheme() {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View bar = LayoutInflater.from(context).inflate(R.layout.include_title_bar, null);
        TextView title = bar.findViewById(R.id.title_text_center);
        assertNotNull(title);
        assertEquals(context.getResources().getColor(R.color.black), title.getCurrentTextColor());
        assertEquals("北斗名片", context.getString(R.string.app_name));
    }
}
