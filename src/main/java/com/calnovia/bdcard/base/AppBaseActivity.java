/*
 * Base activity for the app's screens. It runs a one-time hook on the first resume and reports
 * every resume and pause to Umeng analytics through MobclickAgent. Title-bar helpers look up fixed
 * view ids and quietly do nothing when the layout lacks them. Fragments shown through showFragment
 * are kept in a set so that each call shows one fragment and hides the rest. A static helper reads
 * photo paths from a result intent and falls back to a single Uri path.
 */
package com.calnovia.bdcard.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.utils.AppPhoneMgr;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 基础的Activity
 */

public abstract class AppBaseActivity extends BaseActivity {

  /**
   * Set back to false before the hook runs, so firstOnResume fires once per activity instance; a
   * recreated activity is a new instance and fires it again.
   */
  private boolean firstOnResume = true;
  /**
   * Created lazily by showFragment, so getFragments returns null until the first showFragment
   * call.
   */
  private Set<Fragment> fragments;

  /**
   * Extras key under which a result intent carries a Serializable list of photo paths, read by
   * getPhotoSelectResult.
   */
  public static final String DATA_PHOTOS = "photos";
  public static final int REQUEST_TAKE_PHOTO = 20;
  public static final int REQUEST_SELECT_PHOTO = 21;

  /**
   * Calls super first, then the one-time hook, then the analytics report, so the hook sees a fully
   * resumed base class.
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (firstOnResume) {
      firstOnResume = false;
      firstOnResume();
    }
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * No-op by default; subclasses override it for work that must happen only on the first resume.
   */
  protected void firstOnResume() {
  }

  protected final ImageView setAppBack() {
    return setAppBack(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  /**
   * Returns null when the current layout has no title_img_left, so callers must null-check the
   * returned view.
   */
  protected final ImageView setAppBack(View.OnClickListener onClickListener) {
    ImageView view = findViewById(R.id.title_img_left);
    if (view != null) {
      view.setImageResource(R.mipmap.icon_back);
      view.setOnClickListener(onClickListener);
    }
    return view;
  }

  protected final TextView setAppTitle(String text) {
    TextView view = findViewById(R.id.title_text_center);
    if (view != null) {
      view.setText(text);
    }
    return view;
  }

  protected final TextView setAppTitleLeft(String text) {
    TextView view = findViewById(R.id.title_title_left);
    if (view != null) {
      view.setText(text);
    }
    return view;
  }

  /**
   * Uses the same view as setAppBack, so whichever of the two is called last sets the icon and the
   * click listener.
   */
  protected final ImageView setAppLeft(@DrawableRes int icon, View.OnClickListener onClickListener) {
    ImageView view = findViewById(R.id.title_img_left);
    if (view != null) {
      view.setImageResource(icon);
      view.setOnClickListener(onClickListener);
    }
    return view;
  }

  protected final TextView setAppLeft(String text, View.OnClickListener onClickListener) {
    TextView view = findViewById(R.id.title_text_left);
    if (view != null) {
      view.setText(text);
      view.setOnClickListener(onClickListener);
    }
    return view;
  }

  protected final ImageView setAppRight(@DrawableRes int icon, View.OnClickListener onClickListener) {
    ImageView view = findViewById(R.id.title_img_right);
    if (view != null) {
      view.setImageResource(icon);
      view.setOnClickListener(onClickListener);
    }
    return view;
  }

  protected final TextView setAppRight(String text, View.OnClickListener onClickListener) {
    TextView view = findViewById(R.id.title_text_right);
    if (view != null) {
      view.setText(text);
      view.setOnClickListener(onClickListener);
    }
    return view;
  }

  public final Set<Fragment> getFragments() {
    return fragments;
  }

  /**
   * Adds the fragment only the first time, tagged with its simple class name, then shows it and
   * hides every other tracked fragment in one transaction; for example, with A and B tracked,
   * showFragment(B) shows B and hides A.
   */
  public final void showFragment(Fragment fragment, @IdRes int containerResId) {
    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
    if (fragments == null) {
      fragments = new HashSet<>();
    }
    if (!fragments.contains(fragment)) {
      fragments.add(fragment);
      mFragmentTransaction.add(containerResId, fragment, fragment.getClass().getSimpleName());
    }
    for (Fragment fragmentTemp : fragments) {
      if (fragmentTemp.equals(fragment)) {
        mFragmentTransaction.show(fragmentTemp);
      } else {
        mFragmentTransaction.hide(fragmentTemp);
      }
    }
    // Allows the commit after the state has been saved, at the cost that the change can be lost if
    // the activity is later restored.
    mFragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * Does not remove the fragment from the tracked set, so a later showFragment still includes it
   * in its hide loop.
   */
  public final void hideFragment(Fragment fragment) {
    FragmentTransaction mFragmentTransaction = getSupportFragmentManager().beginTransaction();
    mFragmentTransaction.hide(fragment);
    mFragmentTransaction.commitAllowingStateLoss();
  }

  /**
   * 从[拍照/相册选择]中获取图片,{@code dstRequestCode}为发起请求时的传值, 否则会被认为不处理
   *
   * @param requestCode    返回的请求CODE
   * @param dstRequestCode 需要处理的请求CODE
   * @param resultCode     返回的操作CODE
   * @param data           影响返回内容的参数
   */
  @NonNull
  public static ArrayList<String> getPhotoSelectResult(int requestCode, int dstRequestCode, int resultCode, Intent data) {
    // Stays empty when the request code does not match or the result is not RESULT_OK.
    ArrayList<String> paths = new ArrayList<>();
    if (requestCode == dstRequestCode && resultCode == Activity.RESULT_OK) {
      if (data != null) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
          // Any failure while reading or casting the extra is printed and leaves paths empty,
          // which sends control to the Uri fallback below.
          try {
            Serializable serializable = bundle.getSerializable(DATA_PHOTOS);
            if (serializable instanceof List) {
              paths.addAll((List<String>) serializable);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
      // Without a list, exactly one entry comes from parseActivityResult, and that entry can be
      // null, so callers may receive a one-element list holding null.
      if (ParamChecker.isEmpty(paths)) {
        paths.addAll(Collections.singletonList(parseActivityResult(data)));
      }
    }
    return paths;
  }

  /**
   * Prefers the intent's data Uri, otherwise uses AppPhoneMgr.photoUri, and returns only the Uri's
   * path component, or null when neither Uri exists.
   */
  private static String parseActivityResult(Intent data) {
    Uri uri = null;
    if (data != null && data.getData() != null) {
      uri = data.getData();
    }
    if (uri == null && AppPhoneMgr.photoUri != null) {
      uri = AppPhoneMgr.photoUri;
    }
    return uri != null ? uri.getPath() : null;
  }
}
