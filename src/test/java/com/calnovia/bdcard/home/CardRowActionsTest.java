/*
 * Exercises the actions of a row on the 首页 list against the stub server. Each test logs a user in,
 * seeds cards (and collects another user's card) through the base helpers, opens MainActivity and
 * waits for the expected row count. It then taps a row's view and checks what follows: the started
 * Intent, the confirmation dialog and toast, or the share sheet. confirmDelete is the shared
 * delete path: it taps 删除, checks the YesOrNoDialog, confirms, and blocks until a new toast
 * appears, so the caller can read that toast right away. The share tests drive each platform's
 * entry activity, or the QQ AssistActivity, so the share result comes back to the screen that
 * opened the sheet.
 */
package com.calnovia.bdcard.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.BDCard;
import com.calnovia.bdcard.cards.activity.CompanyCardInfoActivity;
import com.calnovia.bdcard.cards.activity.PersonalCardInfoActivity;
import com.calnovia.bdcard.views.PTRRecyclerView;
import com.calnovia.bdcard.views.YesOrNoDialog;
import com.calnovia.bdcard.wxapi.SinaEntryActivity;
import com.calnovia.bdcard.wxapi.WXEntryActivity;
import com.tencent.connect.common.AssistActivity;
import com.tencent.connect.share.QQShare;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A row opens its card, 删除 of a row, 分享 of a row, on the 首页 list, and of a card's page.
 */
public class CardRowActionsTest extends CardListTestBase {

    @Test
    public void rowOpensCompanyOrPersonalCardPage() {
        // The user's own personal card and a second user's company card collected by the user give
        // two rows, with the personal card expected at position 0 and the company card at 1.
        String uid = loginAs("13900000801");
        String personal = seedCard(uid, "1", "我的个人名片");
        String company = seedCard(server.login("13900000802")[0], "2", "别人的公司");
        collect(uid, company);
        MainActivity main = openHome();
        PTRRecyclerView list = homeList(main);
        waitForRows(list, 2);

        // Each row click must start the info page matching the card type ("1" personal, "2"
        // company) and pass the card id as the "cardId" extra.
        row(list, 0).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(PersonalCardInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(personal, opened.getStringExtra("cardId"));
        row(list, 1).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(CompanyCardInfoActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(company, opened.getStringExtra("cardId"));
    }

    @Test
    public void deleteAsksThenDeletesMyCardOrRemovesCollect() {
        // Two rows of different kinds are deleted. The user's own card goes first, after which the
        // server lists no cards for the user. The collected card goes next, which only drops the
        // collection, so the company card itself must still exist on the server.
        String uid = loginAs("13900000901");
        seedCard(uid, "1", "要删的名片");
        String collected = seedCard(server.login("13900000902")[0], "2", "收藏的公司");
        collect(uid, collected);
        MainActivity main = openHome();
        PTRRecyclerView list = homeList(main);
        waitForRows(list, 2);

        confirmDelete(list, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        waitForRows(list, 1);
        assertEquals("收藏的公司", rowName(list, 0));
        assertEquals(0, server.cards(uid).size());

        confirmDelete(list, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        waitForEmptyView(list);
        assertEquals(0, server.collectedCards(uid).size());
        assertNotNull(server.card(collected));
    }

    @Test
    public void refusedDeleteShowsItsText() {
        String uid = loginAs("13900000903");
        String mine = seedCard(uid, "1", "已在别处删除");
        MainActivity main = openHome();
        PTRRecyclerView list = homeList(main);
        waitForRows(list, 1);
        // Deleting the card on the server while its row stays on screen makes the confirmed delete
        // meet a refusal, whose text the toast is expected to show after "删除失败,".
        server.post("/BdDirecting/card/deleteBeidouPosition", "cardId", mine, "uid", uid);

        confirmDelete(list, 0);
        assertEquals("删除失败,404", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSheetGoesThroughEachPlatformAndClosesOnSuccess() {
        String uid = loginAs("13900001001");
        seedCard(uid, "2", "分享的公司");
        MainActivity main = openHome();
        PTRRecyclerView list = homeList(main);
        waitForRows(list, 1);

        // The sheet is reopened for every target because a successful share is expected to close
        // it each time.
        int[] targets = {R.id.share_wx, R.id.share_wx_p, R.id.share_wx_minip, R.id.share_qq, R.id.share_sina};
        for (int target : targets) {
            row(list, 0).findViewById(R.id.share).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet.isShowing());
            sheet.findViewById(target).performClick();
            if (target == R.id.share_qq) {
                // The QQ SDK starts AssistActivity for a result; building it and passing its
                // result code and Intent back to main is the round trip after which the sheet must
                // be closed.
                ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
                AssistActivity qq = Robolectric.buildActivity(AssistActivity.class, request.intent).setup().get();
                shadowOf(main).receiveResult(request.intent, shadowOf(qq).getResultCode(),
                        shadowOf(qq).getResultIntent());
            } else {
                // WeChat and Weibo shares start their entry activity from the application context,
                // so the Intent is read from app()'s shadow. share_sina expects SinaEntryActivity
                // and every other non-QQ target expects WXEntryActivity; building that activity
                // delivers the outcome.
                Intent answer = shadowOf(app()).getNextStartedActivity();
                Class<? extends Activity> entry = target == R.id.share_sina ? SinaEntryActivity.class
                        : WXEntryActivity.class;
                assertEquals(entry.getName(), answer.getComponent().getClassName());
                Robolectric.buildActivity(entry, answer).setup();
            }
            assertFalse("sheet still open after " + main.getResources().getResourceEntryName(target),
                    sheet.isShowing());
        }
    }

    @Test
    public void personalCardPageSharesItAsPersonalCard() {
        // The personal card page is opened directly with the card id and is only used once the
        // card's name is displayed, meaning its data has arrived. Its QQ share target URL, read
        // from AssistActivity's params bundle, must carry the card's type and id as query
        // parameters.
        String uid = loginAs("13900001002");
        String cardId = seedCard(uid, BDCard.TYPE_PERSONAL, "分享的个人名片");
        final PersonalCardInfoActivity page = Robolectric.buildActivity(PersonalCardInfoActivity.class,
                new Intent(app(), PersonalCardInfoActivity.class).putExtra("cardId", cardId)).setup().get();
        waitUntil("the card", () -> textWith(page.getWindow().getDecorView(), "分享的个人名片") != null);

        page.findViewById(R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        Bundle qq = shadowOf(page).getNextStartedActivityForResult().intent.getBundleExtra(AssistActivity.EXTRA_PARAMS);
        Uri link = Uri.parse(qq.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals(BDCard.TYPE_PERSONAL, link.getQueryParameter("cardType"));
        assertEquals(cardId, link.getQueryParameter("cardId"));
    }

    /**
     * Taps the row's 删除, checks that the confirmation dialog is showing with its question, and
     * confirms with btn_yes.
     */
    private static void confirmDelete(PTRRecyclerView list, int position) {
        row(list, position).findViewById(R.id.delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof YesOrNoDialog && dialog.isShowing());
        assertNotNull(textWith(dialog.getWindow().getDecorView(), "您确定要删除吗?"));
        // The toast count is taken before the tap so the wait ends only on a toast shown after it.
        // For example, the second call in the deletion test starts from a count that already
        // includes the first 删除成功, so it waits for one more.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.btn_yes).performClick();
        waitUntil("delete answer", () -> ShadowToast.shownToastCount() > toasts);
    }
}
