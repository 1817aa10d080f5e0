/*
 * Shows a preview list of signboard types for one card. It reads the card id and name from the
 * launching Intent, requests the type list through ApiCall, and splits the entries into parent
 * types and child types grouped by parent. It then inflates one preview row per parent type,
 * sorted by type number. Parsing into both maps finishes before initSignAgeViews runs, because
 * that method reads only parentTypesMap. Each row's make button opens CustomMakeBoardActivity for
 * that row's parent type, and the scan button opens the company card page for the card.
 */
package com.calnovia.bdcard.signboard;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.BoardTypeList;
import com.calnovia.bdcard.cards.activity.CompanyCardInfoActivity;
import com.calnovia.bdcard.net.BoardMakeService;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignagePreviewActivity extends AppBaseActivity {
    @BindView(R.id.title_text_center)
    TextView titleTextCenter;
    @BindView(R.id.title_img_left)
    ImageView titleImgLeft;
    @BindView(R.id.scanToView)
    TextView scanToView;
    @BindView(R.id.container)
    LinearLayout container;

    /**
     * Both values are overwritten in initViews from the Intent extras; getStringExtra returns null
     * for a missing extra, so these defaults do not survive a launch.
     */
    String cardId = "1";
    String cardName = "测试";

    /**
     * Child types keyed by their parent type number, each list in the order the response gave
     * them.
     */
    Map<Integer, List<BoardTypeList.BoardType>> childTypesMap = new HashMap<>();
    /**
     * Parent types keyed by their own type number; a later entry with the same number replaces an
     * earlier one.
     */
    Map<Integer, BoardTypeList.BoardType> parentTypesMap = new HashMap<>();


    /**
     * The extra keys written here must match the ones initViews reads.
     */
    public static void start(Context context,String cardId,String cardName) {
        Intent starter = new Intent(context, SignagePreviewActivity.class);
        starter.putExtra("cardId",cardId);
        starter.putExtra("cardName",cardName);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        cardId = getIntent().getStringExtra("cardId");
        cardName = getIntent().getStringExtra("cardName");
        setContentView(R.layout.activity_signage_preview);
        // Binding has to follow setContentView so the bound views exist; the listener below uses
        // scanToView.
        ButterKnife.bind(this);
        setAppTitle("北斗标识");
        setAppBack();
        scanToView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompanyCardInfoActivity.start(SignagePreviewActivity.this,cardId);
            }
        });
        // The dialog is hidden only on a successful, non-null response; every other outcome closes
        // the activity through getTypeError.
        showLoadingDialog();
        getTypeInfos();
    }

    /**
     * Fetches the type list once per screen; on a usable response it fills both maps and builds
     * the rows, otherwise it reports failure and finishes.
     */
    private void getTypeInfos() {
        ApiCall apiCall = new ApiCall(this);
        apiCall.setShowLoadingDialog(true);
        apiCall.enqueue(Api.getService(BoardMakeService.class).getZlbpPrice(), new ApiCallBack<BoardTypeList>() {
            @Override
            public void onSuccess(@NonNull BoardTypeList boardTypeList) {
                // A null response or null list is handled like a network failure; an empty list
                // passes this check and simply leaves the container empty.
                if(boardTypeList != null && boardTypeList.getList() != null)
                {
                    for (BoardTypeList.BoardType type :boardTypeList.getList()) {
                        // An entry whose parent type equals its own type is top-level: parent 3
                        // with type 3 goes into parentTypesMap under 3, while parent 3 with type 7
                        // is appended to the list under 3.
                        if(type.getZlbpParentType() !=type.getZlbpType())
                        {
                            //子分类
                            List<BoardTypeList.BoardType> typeList = childTypesMap.get(type.getZlbpParentType());
                            // The list for a parent is created on its first child and reused for
                            // later ones.
                            if(typeList == null)
                            {
                                typeList = new ArrayList<>();
                                childTypesMap.put(type.getZlbpParentType(),typeList);
                            }
                            typeList.add(type);
                        }
                        else
                        {
                            parentTypesMap.put(type.getZlbpType(),type);
                        }
                    }

                    // Rows are built only after every entry has been sorted into the maps.
                    initSignAgeViews();
                    hideLoadingDialog();
                }
                else
                {
                    getTypeError();
                }
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                getTypeError();
            }
        });
    }
    /**
     * Shared failure path: a toast, then finish, so the preview screen is closed instead of being
     * left empty.
     */
    private void getTypeError()
    {
        showToast("获取信息失败");
        finish();
    }

    private void initSignAgeViews() {
        // Map values are copied into a list so they can be sorted, since HashMap iteration order
        // is unspecified.
        List<BoardTypeList.BoardType> parentTypesList = new ArrayList<>();
        parentTypesList.addAll(parentTypesMap.values());
        Collections.sort(parentTypesList, new Comparator<BoardTypeList.BoardType>() {
                    @Override
                    public int compare(BoardTypeList.BoardType o1, BoardTypeList.BoardType o2) {
                        // Ascending by type number, so types 5, 1, 3 are shown as 1, 3, 5.
                        return o1.getZlbpType()>o2.getZlbpType()?1:-1;
                    }
                }
        );
        for (final BoardTypeList.BoardType type : parentTypesList) {

            // Inflated with no parent; the layout params are supplied when the row is added to
            // container.
            View signageView = View.inflate(this, R.layout.signage_item_preview, null);
            TextView name = signageView.findViewById(R.id.name);
            TextView toMake = signageView.findViewById(R.id.toMake);
            ImageView img = signageView.findViewById(R.id.img);
            toMake.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type is final so each listener captures its own row; for these parent
                    // entries the parent type equals the row's type.
                    CustomMakeBoardActivity.start(SignagePreviewActivity.this,cardId,cardName,type.getZlbpParentType());
                }
            });
            name.setText(type.getName());
            // The preview image is built from the parent type and the card name.
            BoardImageCreater.loadBoardImage(this,type.getZlbpParentType(),cardName,img);

            // Bottom, left and right margins all use the w20dp dimension, truncated to whole
            // pixels by the int cast.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            params.bottomMargin = (int) (getResources().getDimension(R.dimen.w20dp));
            params.leftMargin = params.bottomMargin;
            params.rightMargin = params.bottomMargin;
            container.addView(signageView, params);

        }
    }

}
