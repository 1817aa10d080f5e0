/*
 * Stand-in for the zxing QR scanner screen (com.sctek.smartglasses.zxing.CaptureActivity). The
 * camera is a device that cannot run here, so this is a plain screen: the scanned text is typed
 * into a field, and 确定 returns RESULT_OK with it in String extra "name". Back returns
 * RESULT_CANCELED. Layout activity_capture, texts in values/capture.xml.
 */
package com.sctek.smartglasses.zxing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calnovia.bdcard.R;

public class CaptureActivity extends Activity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_HINT = "hint";
    /** The scanned text in the result. */
    private static final String EXTRA_RESULT = "name";

    private EditText etText;

    /**
     * Opens the scanner for a result.
     *
     * @param title the screen's title (default 扫一扫)
     * @param hint  the line shown above the scanned text
     */
    public static void start(Activity activity, String title, String hint, int requestCode) {
        Intent starter = new Intent(activity, CaptureActivity.class);
        starter.putExtra(EXTRA_TITLE, title);
        starter.putExtra(EXTRA_HINT, hint);
        activity.startActivityForResult(starter, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        ((TextView) findViewById(R.id.title_text_center))
                .setText(TextUtils.isEmpty(title) ? getString(R.string.capture_default_title) : title);
        TextView tvHint = findViewById(R.id.capture_hint);
        String hint = getIntent().getStringExtra(EXTRA_HINT);
        tvHint.setText(hint);
        tvHint.setVisibility(TextUtils.isEmpty(hint) ? View.GONE : View.VISIBLE);
        etText = findViewById(R.id.capture_text);

        findViewById(R.id.title_img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.capture_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /** An empty field is refused with a toast; otherwise the trimmed text is returned. */
    private void confirm() {
        String text = etText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, R.string.capture_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent data = new Intent();
        data.putExtra(EXTRA_RESULT, text);
        setResult(RESULT_OK, data);
        finish();
    }
}
