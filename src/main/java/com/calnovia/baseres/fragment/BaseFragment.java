package com.calnovia.baseres.fragment;

import android.support.v4.app.Fragment;

/**
 * Base fragment; its BaseActivity tells it when the logged-in user changes.
 */
public class BaseFragment extends Fragment {

    /**
     * Called by BaseActivity.userIdChanged; hands on to {@link #onUserIdChanged(String)}.
     */
    public void userIdChanged(String userId) {
        onUserIdChanged(userId);
    }

    /**
     * 当userid发生改变的时候通知子类
     */
    protected void onUserIdChanged(String userId) {

    }
}
