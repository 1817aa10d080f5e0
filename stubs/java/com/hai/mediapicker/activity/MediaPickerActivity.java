// Stand-in for mediapicker's screens. Select mode: a plain list of the device's media files of the
// asked type (GalleryFinal.queryMedias), tap to choose up to the maximum, 完成 hands the chosen
// ones to GalleryFinal's listener. Capture mode: the camera is a device, so this is a stand-in
// camera whose shutter writes a blank photo (JPEG) or a blank, empty recording (MP4 with no track)
// into the asked folder and hands it on.
package com.hai.mediapicker.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.calnovia.bdcard.R;
import com.hai.mediapicker.entity.Photo;
import com.hai.mediapicker.util.GalleryFinal;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediaPickerActivity extends Activity {
    public static final String EXTRA_MODE = "mediapicker.mode";
    public static final String EXTRA_TYPE = "mediapicker.type";
    public static final String EXTRA_MAX = "mediapicker.max";
    public static final String EXTRA_DIR = "mediapicker.dir";
    public static final int MODE_SELECT = 0;
    public static final int MODE_CAPTURE = 1;

    private static final String STATE_CHOSEN = "mediapicker.chosen";

    private int type;
    private int max;
    private final List<Photo> medias = new ArrayList<>();
    private ArrayList<Photo> chosen = new ArrayList<>();
    private TextView tvDone;
    private MediaAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        type = getIntent().getIntExtra(EXTRA_TYPE, GalleryFinal.TYPE_IMAGE);
        if (getIntent().getIntExtra(EXTRA_MODE, MODE_SELECT) == MODE_CAPTURE) {
            initCapture();
            return;
        }
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        if (savedInstanceState != null && savedInstanceState.getSerializable(STATE_CHOSEN) != null) {
            chosen = (ArrayList<Photo>) savedInstanceState.getSerializable(STATE_CHOSEN);
        }
        initSelect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_CHOSEN, chosen);
    }

    // ---- select ----

    private void initSelect() {
        setContentView(R.layout.mediapicker_activity_picker);
        TextView tvTitle = findViewById(R.id.mp_title);
        tvTitle.setText(type == GalleryFinal.TYPE_VIDEO ? R.string.mp_title_video
                : type == GalleryFinal.TYPE_ALL ? R.string.mp_title_all : R.string.mp_title_image);
        tvDone = findViewById(R.id.mp_done);
        findViewById(R.id.mp_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chosen.isEmpty()) return;
                GalleryFinal.deliverSelection(new ArrayList<>(chosen));
                finish();
            }
        });

        medias.addAll(GalleryFinal.queryMedias(this, type));
        // Drop earlier choices whose files are gone.
        chosen.retainAll(medias);
        ListView list = findViewById(R.id.mp_list);
        adapter = new MediaAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(medias.get(position));
            }
        });
        boolean empty = medias.isEmpty();
        list.setVisibility(empty ? View.GONE : View.VISIBLE);
        findViewById(R.id.mp_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        updateDone();
    }

    private void toggle(Photo photo) {
        if (chosen.contains(photo)) {
            chosen.remove(photo);
        } else if (chosen.size() >= max) {
            Toast.makeText(this, getString(R.string.mp_max_reached, max), Toast.LENGTH_SHORT).show();
            return;
        } else {
            chosen.add(photo);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        tvDone.setText(getString(R.string.mp_done, chosen.size(), max));
        tvDone.setEnabled(!chosen.isEmpty());
        tvDone.setTextColor(getResources().getColor(chosen.isEmpty() ? R.color.mp_bar_text_disabled : R.color.mp_bar_text));
    }

    private class MediaAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return medias.size();
        }

        @Override
        public Photo getItem(int position) {
            return medias.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(MediaPickerActivity.this).inflate(R.layout.mediapicker_item_media, parent, false);
            Photo photo = medias.get(position);
            File file = new File(photo.getPath());
            ((TextView) view.findViewById(R.id.mp_item_name)).setText(file.getName());
            boolean video = photo.getMimetype() != null && photo.getMimetype().startsWith("video/");
            ((TextView) view.findViewById(R.id.mp_item_info)).setText(
                    getString(video ? R.string.mp_video : R.string.mp_image) + " · " + formatSize(photo.getSize()));
            ((CheckBox) view.findViewById(R.id.mp_item_check)).setChecked(chosen.contains(photo));
            ImageView thumb = view.findViewById(R.id.mp_item_thumb);
            Glide.with(MediaPickerActivity.this).load(file).centerCrop().into(thumb);
            return view;
        }
    }

    private static String formatSize(long bytes) {
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }

    // ---- capture ----

    private void initCapture() {
        setContentView(R.layout.mediapicker_activity_capture);
        final boolean video = type == GalleryFinal.TYPE_VIDEO;
        TextView shutter = findViewById(R.id.mp_shutter);
        shutter.setText(video ? R.string.mp_camera_video : R.string.mp_camera_photo);
        findViewById(R.id.mp_capture_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File dir = captureDir(getIntent().getStringExtra(EXTRA_DIR));
                String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
                File file = uniqueFile(dir, (video ? "VID_" : "IMG_") + stamp, video ? ".mp4" : ".jpg");
                try {
                    if (video) {
                        writeBlankVideo(file);
                    } else {
                        writeBlankPhoto(file, stamp);
                    }
                } catch (IOException e) {
                    Toast.makeText(MediaPickerActivity.this, R.string.mp_capture_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                GalleryFinal.deliverCapture(new Photo(0, file.getAbsolutePath(), video ? "video/mp4" : "image/jpeg",
                        file.length(), file.lastModified()));
                finish();
            }
        });
    }

    /** The asked folder if it can be written, else the app's own pictures folder. */
    private File captureDir(String path) {
        if (!TextUtils.isEmpty(path)) {
            File dir = new File(path);
            if ((dir.isDirectory() || dir.mkdirs()) && dir.canWrite()) {
                return dir;
            }
        }
        File own = getExternalFilesDir(android.os.Environment.DIRECTORY_DCIM);
        if (own == null) own = new File(getFilesDir(), "DCIM");
        own.mkdirs();
        return own;
    }

    private static File uniqueFile(File dir, String base, String ext) {
        File file = new File(dir, base + ext);
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "_" + i + ext);
        }
        return file;
    }

    /** A grey 1280x960 frame with the time written on it. */
    private static void writeBlankPhoto(File file, String stamp) throws IOException {
        // Unlike a camera photo, this JPEG from Bitmap.compress carries no EXIF block, so reading
        // orientation or capture date from EXIF finds nothing. The time exists only as drawn text.
        Bitmap bitmap = Bitmap.createBitmap(1280, 960, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0x80, 0x80, 0x80));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(48f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(stamp, 640f, 480f, paint);
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("compress failed");
            }
        } finally {
            out.close();
            bitmap.recycle();
        }
    }

    /** An MP4 file with a file type box and a movie header of no duration and no track. */
    private static void writeBlankVideo(File file) throws IOException {
        // A real recording also holds trak and mdat boxes. This file is only ftyp (24 bytes: 8 of
        // header, major brand, minor version and two compatible brands) plus moov (116 bytes). So
        // file.length() reports 140, and players see zero duration and no stream.
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            // ftyp
            out.writeInt(24);
            out.writeBytes("ftyp");
            out.writeBytes("isom");
            out.writeInt(0x200);
            out.writeBytes("isom");
            out.writeBytes("mp41");
            // moov > mvhd (version 0)
            out.writeInt(8 + 108);
            out.writeBytes("moov");
            // The 108 bytes are an 8-byte box header plus a 100-byte body: 4 for version and
            // flags, 3×4 for the two times and the time scale, 4 for duration, 4 for rate, 2 for
            // volume, 10 reserved, 36 for the matrix, 24 pre-defined and 4 for the next track id.
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);            // version, flags
            out.writeInt(0);            // creation time
            out.writeInt(0);            // modification time
            out.writeInt(1000);         // time scale
            out.writeInt(0);            // duration
            out.writeInt(0x00010000);   // rate 1.0
            out.writeShort(0x0100);     // volume 1.0
            out.write(new byte[10]);    // reserved
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int m : matrix) {
                out.writeInt(m);
            }
            out.write(new byte[24]);    // pre-defined
            out.writeInt(1);            // next track id
        } finally {
            out.close();
        }
    }
}
