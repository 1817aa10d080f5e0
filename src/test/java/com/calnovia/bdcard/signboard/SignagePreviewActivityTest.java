/*
 * Follows the owner from the company card screen into the board previews and on to the maker. The
 * intent the card screen starts is built into a real preview activity. The preview's seven rows
 * are then checked in order against the type names and against the bitmaps BoardImageCreater
 * caches under the type index and card name. Tapping one row's make button must start the maker
 * with the card id, the card name and that row's index as the chosen type.
 */
package com.calnovia.bdcard.signboard;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.bdcard.AppTestBase;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.activity.CompanyCardInfoActivity;
import com.calnovia.bdcard.pay.Shop;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The owner's company card opens the board types, one preview per type with the card name
 * drawn on it; 立即制作 opens the maker for that type.
 */
public class SignagePreviewActivityTest extends AppTestBase {

    @Test
    public void ownerSeesOnePreviewPerTypeAndMakesOne() {
        String uid = loginAs("13700000028");
        String cardId = Shop.companyCard(server, uid, "北斗咖啡");
        Intent open = new Intent(app(), CompanyCardInfoActivity.class).putExtra("cardId", cardId);
        CompanyCardInfoActivity card = Robolectric.buildActivity(CompanyCardInfoActivity.class, open).setup().get();
        TextView cardName = card.findViewById(R.id.tv_card_name);
        // The card loads from the server, and its board icon is tapped only once the name shows.
        waitUntil("card", () -> "北斗咖啡".contentEquals(cardName.getText()));

        card.findViewById(R.id.image_beidou).performClick();
        // The start is only recorded, so the preview activity is built from that intent by hand.
        Intent preview = shadowOf(card).getNextStartedActivity();
        assertEquals(SignagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        SignagePreviewActivity activity = Robolectric.buildActivity(SignagePreviewActivity.class, preview)
                .setup().get();
        ViewGroup container = activity.findViewById(R.id.container);
        // The rows are added once the server answers with the types, and seven are expected.
        waitUntil("board types", () -> container.getChildCount() == 7);

        String[] names = {"门头招牌", "北斗门牌", "桌牌", "立式指示牌", "灯箱", "二维码贴", "墙体喷绘"};
        for (int i = 0; i < names.length; i++) {
            ViewGroup row = (ViewGroup) container.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
            // the board of type i, drawn with the card's name
            BitmapDrawable board = (BitmapDrawable) ((ImageView) row.findViewById(R.id.img)).getDrawable();
            assertNotNull(board);
            // assertSame demands the very bitmap held in the cache, for example under "3_北斗咖啡" for
            // 立式指示牌, not just an equal copy.
            assertSame(BoardImageCreater.cache.get(i + "_北斗咖啡").get(), board.getBitmap());
        }

        container.getChildAt(3).findViewById(R.id.toMake).performClick();
        Intent make = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomMakeBoardActivity.class.getName(), make.getComponent().getClassName());
        assertEquals(cardId, make.getStringExtra(CustomMakeBoardActivity.CARD_ID));
        assertEquals("北斗咖啡", make.getStringExtra(CustomMakeBoardActivity.CARD_NAME));
        // The default of -1 makes a missing extra fail instead of passing as 0.
        assertEquals(3, make.getIntExtra(CustomMakeBoardActivity.CHOOSE_TYPE_ID, -1));
    }
}
