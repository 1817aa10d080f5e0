package com.calnovia.bdcard.cards;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.google.gson.JsonObject;
import com.hai.mediapicker.activity.MediaPickerActivity;
import com.hai.mediapicker.entity.Photo;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens are tall, so whole lists are laid out. Steps the company card job tests share: opening the screen another one started, picking media
 * through the mediapicker stand-in, tapping grid tiles, and seeding a card on the server.
 */
@Config(qualifiers = "h2000dp")
public abstract class CompanyTestBase extends AppTestBase {

    /** A 1x1 PNG, the smallest picture a user could pick. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Before
    public void grantMediaPermissions() {
        // The media popup asks for the microphone too.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Puts a small picture into the device's DCIM folder, where the picker finds it. */
    protected static File putImage(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = new FileOutputStream(file);
        out.write(Base64.decode(PNG, Base64.DEFAULT));
        out.close();
        return file;
    }

    /** Asserts the screen the activity started last and answers its Intent. */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + screen.getSimpleName(), intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the activity started last, as the system would. */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /** Hands a finished child screen's result back to the screen that started it. */
    protected static void returnTo(Activity parent, Intent started, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    protected static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a while, so an answer that would come has come. */
    protected static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the date field and sets the day in the picker it opens (month 0-based, as the picker). */
    protected static void pickDate(Activity activity, int field, int year, int month, int day) {
        click(activity, field);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps an item of the bottom popup PicVedioTakeHelper shows. */
    protected static void popupItem(int id) {
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
        idle();
    }

    /** 相册: chooses the named files in the picker the activity opened, then 完成. */
    protected static void pickFromAlbum(Activity from, String... names) {
        popupItem(R.id.tv_select_xiangce);
        MediaPickerActivity picker = open(from, MediaPickerActivity.class);
        ListView list = picker.findViewById(R.id.mp_list);
        for (String name : names) {
            boolean found = false;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (((Photo) list.getAdapter().getItem(i)).getPath().endsWith("/" + name)) {
                    list.performItemClick(null, i, i);
                    found = true;
                }
            }
            assertTrue(name + " not offered", found);
        }
        click(picker, R.id.mp_done);
    }

    /** 拍摄视频: the stand-in camera records into DCIM and hands the file on. */
    protected static void recordVideo(Activity from) {
        popupItem(R.id.tv_take_vedio);
        MediaPickerActivity camera = open(from, MediaPickerActivity.class);
        click(camera, R.id.mp_shutter);
    }

    /** Taps a grid tile the way a finger does (the grids listen to touches, not clicks). */
    protected static void tapTile(RecyclerView grid, int position) {
        idle();
        View tile = grid.getLayoutManager().findViewByPosition(position);
        assertNotNull("no tile " + position, tile);
        float x = tile.getLeft() + tile.getWidth() / 2f;
        float y = tile.getTop() + tile.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        grid.dispatchTouchEvent(down);
        grid.dispatchTouchEvent(up);
        idle();
    }

    /** Whether some shown TextView under root holds the text. */
    protected static boolean shows(View root, String text) {
        return findView(root, TextView.class, v -> v.isShown() && v.getText().toString().contains(text)) != null;
    }

    /** The latest shown dialog holding a view of this id (loading dialogs come and go between). */
    protected static android.app.Dialog dialogWith(int id) {
        java.util.List<android.app.Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).getWindow().getDecorView().findViewById(id) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shown with view " + id);
    }

    protected static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /**
     * Saves a company card as the create screen would, with media already on the file host, one
     * product (two pictures) and a coupon of 10 off, 5 to be had, valid till 2099; answers its id.
     */
    protected static String seedCard(String uid, String cardName, String productName) {
        String media = "http://qiniu.files.example/bdcard/";
        String produce = "[{\"produceName\":\"" + productName + "\",\"producePrice\":88.0,"
                + "\"produceIntro\":\"手工制作\",\"producePhotos\":[{\"type\":\"0\",\"url\":\"" + media + "p1.jpg\"},"
                + "{\"type\":\"0\",\"url\":\"" + media + "p2.jpg\"}],"
                + "\"discountCoupon\":{\"money\":10.0,\"totalnumbers\":5,\"times\":\"2020-1-1|2099-12-31\"}}]";
        JsonObject answer = server.post("/BdDirecting/card/saveOrUpdateBeidouCompanyPosition",
                "cardType", "2", "cardName", cardName, "uid", uid, "address", "北京市海淀区中关村大街1号",
                "contact", "王经理", "tel", "010-62345678", "lng", "116.3162", "lat", "39.9841",
                "moreLink", "{\"intro\":\"百年老店\",\"wechat\":\"wx_shop\",\"gzNum\":\"gz_shop\",\"weibo\":\"wb_shop\",\"website\":\"www.shop.example\"}",
                "companyintroduction", "{\"isexistMap\":\"01\",\"companyPhotos\":[{\"type\":\"0\",\"url\":\"" + media + "c1.jpg\"}]}",
                "produce", produce, "logoUrl", media + "logo.jpg", "coverPhoto", media + "c1.jpg",
                "producePhotos", media + "p1.jpg").getAsJsonObject();
        assertEquals("200", answer.get("server_status").getAsString());
        return answer.getAsJsonObject("data").get("cardId").getAsString();
    }

    /** The id of the card's first product, as the server holds it. */
    protected static String firstProductId(String cardId) {
        return server.card(cardId).getAsJsonArray("produce").get(0).getAsJsonObject().get("produceId").getAsString();
    }
}
