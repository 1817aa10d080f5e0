/*
 * Exercises how ApiCall hands answers to a callback on a bare activity, with each test logged in
 * first. Recorder appends whatever arrives, data or failure, to one list, so a test waits for a
 * count and then checks the type of the first answer. A 404 must come as HttpException, a missing
 * body as ResponseBodyNullException and a closed port as IOException. The last test shows that
 * release() closes the loading dialog and drops the pending answer, while the same ApiCall still
 * serves a new call.
 */
package com.calnovia.net;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.bean.BDCard;
import com.calnovia.bdcard.bean.BaseList;
import com.calnovia.bdcard.net.HomeService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * ApiCall's answers on a screen: the failure paths the screens tell apart, and release().
 */
public class ApiCallTest extends AppTestBase {

    /** Requests the app's services never make: a missing path, and an answer read as no body. */
    interface Probe {
        /**
         * The server has no such route, so this call answers with HTTP 404.
         */
        @POST("/BdDirecting/card/noSuchPath")
        Call<BaseList<BDCard>> missing();

        /**
         * A real route read as Call<Void>: Retrofit gives a Void answer a null body, which ApiCall
         * reports as ResponseBodyNullException.
         */
        @FormUrlEncoded
        @POST("/BdDirecting/card/getBeidouPositionList")
        Call<Void> homeListWithoutBody(@Field("pageSize") int pageSize, @Field("pageNum") int pageNum, @Field("uid") String uid);
    }

    /**
     * Answers from every Recorder in a test, in arrival order, so index 0 is the first.
     */
    private final List<Object> answers = new ArrayList<>();
    private ApiCall apiCall;
    private String uid;

    @Before
    public void open() {
        uid = loginAs("13811110002");
        // A plain activity is enough to host ApiCall and its loading dialog.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        apiCall = new ApiCall(activity);
    }

    @Test
    public void httpErrorIsAFailure() {
        apiCall.enqueue(Api.getService(Probe.class).missing(), new Recorder<BaseList<BDCard>>());
        awaitAnswers(1);

        assertTrue(answers.get(0) instanceof HttpException);
        assertEquals(404, ((HttpException) answers.get(0)).code());
    }

    @Test
    public void answerWithoutBodyIsResponseBodyNull() {
        apiCall.enqueue(Api.getService(Probe.class).homeListWithoutBody(10, 1, uid), new Recorder<Void>());
        awaitAnswers(1);

        assertTrue(answers.get(0) instanceof ResponseBodyNullException);
    }

    @Test
    public void unreachableServerIsAFailure() {
        // Port 0 lets the system pick a free port, and stopping at once leaves a base URL nothing
        // listens on.
        StubServer dead = StubServer.start(0);
        dead.stop();
        System.setProperty("bdcard.server", dead.baseUrl());
        try {
            apiCall.enqueue(homeList(), new Recorder<BaseList<BDCard>>());
        } finally {
            // Restored in finally so later calls and tests reach the live server; only building
            // and enqueuing this call see the dead address.
            System.setProperty("bdcard.server", server.baseUrl());
        }
        awaitAnswers(1);

        assertTrue(answers.get(0) instanceof IOException);
    }

    @Test
    public void releaseDropsPendingCallsAndStaysUsable() throws InterruptedException {
        apiCall.setShowLoadingDialog(true);
        apiCall.enqueue(homeList(), new Recorder<BaseList<BDCard>>());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        apiCall.release();
        assertFalse(loading.isShowing());

        apiCall.enqueue(homeList(), new Recorder<BaseList<BDCard>>());
        awaitAnswers(1);
        // The pause and idle give a late answer from the released call time to arrive; a count of
        // 1 shows none did.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        assertTrue(answers.get(0) instanceof BaseList);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private Call<BaseList<BDCard>> homeList() {
        return Api.getService(HomeService.class).getBDCardList(10, 1, uid);
    }

    private void awaitAnswers(final int count) {
        waitUntil(count + " answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check is >= rather than ==, so an extra answer can't stall the wait; tests
                // check the exact size where it matters.
                return answers.size() >= count;
            }
        });
    }

    /** Keeps the data or the failure it is handed. */
    private class Recorder<T> implements ApiCallBack<T> {
        @Override
        public void onSuccess(@NonNull T data) {
            answers.add(data);
        }

        @Override
        public void onFailure(@Nullable Throwable t) {
            // The Throwable is kept as it is, null included, so failures and data share one
            // ordered list.
            answers.add(t);
        }
    }
}
