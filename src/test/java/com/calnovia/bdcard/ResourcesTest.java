/*
 * Two independent checks that need no login or server. One compares resource numbers between the
 * app's R and the net library's R, and checks the two mipmap numbers the editors use as literals.
 * The other inflates the title bar under AppTheme and reads its title colour and the app name.
 */
package com.calnovia.bdcard;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The build's resources: the numbers written in the code stay those aapt gives, and the app's layouts
 * inflate through its own theme.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void pinnedNumbersMatchTheHandWrittenNetR() {
        // Each pair compares the net library's R, whose numbers are written by hand, with the
        // app's generated R. A resource added or removed can shift aapt's numbering, and the first
        // pair that drifts fails here.
        assertEquals(com.calnovia.net.R.layout.loading_dialog_layout, R.layout.loading_dialog_layout);
        assertEquals(com.calnovia.net.R.id.loading_ImageView, R.id.loading_ImageView);
        assertEquals(com.calnovia.net.R.string.app_name, R.string.app_name);
        assertEquals(com.calnovia.net.R.color.netLoadingBg, R.color.netLoadingBg);
        assertEquals(com.calnovia.net.R.drawable.dialog_loading, R.drawable.dialog_loading);
        assertEquals(com.calnovia.net.R.drawable.loading_1, R.drawable.loading_1);
        assertEquals(com.calnovia.net.R.drawable.loading_9, R.drawable.loading_9);
        assertEquals(com.calnovia.net.R.drawable.loading_anim, R.drawable.loading_anim);
        assertEquals(com.calnovia.net.R.style.DefaultNetLoadingDialog, R.style.DefaultNetLoadingDialog);
        // the add-picture and add-video tiles, written as numbers in the product editors
        assertEquals(2131427454, R.mipmap.icon_add_pic);
        assertEquals(2131427455, R.mipmap.icon_add_video);
    }

    @Test
    public void titleBarInflatesThroughTheAppTheme() {
        // Wrapping the application in AppTheme lets the layout resolve its theme attributes as the
        // app's own screens do.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View bar = LayoutInflater.from(context).inflate(R.layout.include_title_bar, null);
        TextView title = bar.findViewById(R.id.title_text_center);
        assertNotNull(title);
        // The colour is compared as the resolved colour int, since getCurrentTextColor returns a
        // colour and not a resource id.
        assertEquals(context.getResources().getColor(R.color.black), title.getCurrentTextColor());
        assertEquals("北斗名片", context.getString(R.string.app_name));
    }
}
