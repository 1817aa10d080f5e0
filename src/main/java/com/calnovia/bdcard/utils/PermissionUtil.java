package com.calnovia.bdcard.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission requests with a callback. The host activities don't override
 * onRequestPermissionsResult, so the answer is received by a headless fragment that this util
 * adds to the activity. Permissions that are all granted already are reported at once, inside
 * requestPermission. Android shows one permission prompt at a time, so requests made while one is
 * open wait their turn. Callbacks run on the main thread.
 */
public class PermissionUtil {

    private static final String FRAGMENT_TAG = "com.calnovia.bdcard.utils.PermissionUtil";

    public interface ReqPermisReslutCallBack {
        /**
         * Every permission asked for is granted.
         */
        void success(int requestCode, @NonNull List<String> grantPermissions);

        /**
         * At least one permission is denied; deniedPermissions lists those.
         */
        void fail(int requestCode, @NonNull List<String> deniedPermissions);
    }

    public static void requestPermission(Activity activity, int requestCode, ReqPermisReslutCallBack callBack, String... permissions) {
        List<String> asked = permissions == null ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(permissions));
        List<String> missing = denied(activity, asked);
        if (missing.isEmpty()) {
            if (callBack != null) {
                callBack.success(requestCode, asked);
            }
            return;
        }
        if (activity instanceof FragmentActivity) {
            FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
            if (!manager.isDestroyed()) {
                PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
                if (fragment == null) {
                    fragment = new PermissionFragment();
                    fragment.queue.add(new Request(requestCode, callBack, asked));
                    try {
                        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
                    } catch (IllegalStateException e) {
                        // Asked from inside a running fragment transaction: added a moment later,
                        // and the fragment asks once it is created.
                        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                    }
                } else {
                    fragment.enqueue(new Request(requestCode, callBack, asked));
                }
                return;
            }
        }
        // Without a FragmentActivity the answer can't be received: the prompt is still shown, and
        // the permissions not yet granted are reported as denied.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode & 0xffff);
        if (callBack != null) {
            callBack.fail(requestCode, missing);
        }
    }

    private static List<String> denied(Activity activity, List<String> permissions) {
        List<String> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Granted at install time.
            return result;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                result.add(permission);
            }
        }
        return result;
    }

    private static class Request {
        final int requestCode;
        final ReqPermisReslutCallBack callBack;
        final List<String> permissions;

        Request(int requestCode, ReqPermisReslutCallBack callBack, List<String> permissions) {
            this.requestCode = requestCode;
            this.callBack = callBack;
            this.permissions = permissions;
        }
    }

    /**
     * Invisible fragment that asks for permissions one request at a time and answers the
     * callbacks.
     */
    public static class PermissionFragment extends Fragment {

        /**
         * Code of the prompt opened by this fragment; the caller's code travels in Request.
         */
        private static final int PROMPT_CODE = 0x5e;

        private final ArrayDeque<Request> queue = new ArrayDeque<>();
        private Request current;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            next();
        }

        void enqueue(Request request) {
            queue.add(request);
            next();
        }

        private void next() {
            // Nothing can be asked once the fragment has left its activity.
            while (current == null && !queue.isEmpty() && getActivity() != null) {
                Request request = queue.poll();
                List<String> missing = denied(getActivity(), request.permissions);
                if (missing.isEmpty()) {
                    // Granted meanwhile by an earlier prompt.
                    if (request.callBack != null) {
                        request.callBack.success(request.requestCode, request.permissions);
                    }
                    continue;
                }
                current = request;
                requestPermissions(missing.toArray(new String[missing.size()]), PROMPT_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != PROMPT_CODE || current == null) {
                return;
            }
            Request request = current;
            current = null;
            // The prompt's answer counts for the permissions it lists. A cancelled prompt comes
            // back with empty arrays; then whatever is still not granted counts as denied.
            List<String> answered = Arrays.asList(permissions);
            List<String> stillDenied = new ArrayList<>();
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    stillDenied.add(permissions[i]);
                }
            }
            List<String> unanswered = new ArrayList<>();
            for (String permission : request.permissions) {
                if (!answered.contains(permission)) {
                    unanswered.add(permission);
                }
            }
            stillDenied.addAll(getActivity() == null ? unanswered : denied(getActivity(), unanswered));
            if (request.callBack != null) {
                if (stillDenied.isEmpty()) {
                    request.callBack.success(request.requestCode, request.permissions);
                } else {
                    request.callBack.fail(request.requestCode, stillDenied);
                }
            }
            next();
        }
    }
}
