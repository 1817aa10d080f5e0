/*
 * Lets the user order a sign board for a card: they pick one of seven board types, optionally a
 * sub-type and a size, and a count, then either add it to the shopping cart or go straight to
 * payment. On start the screen requests the price list. getTypeInfos splits its entries into
 * parent types and children grouped by parent, and changeChoose uses those two maps to label the
 * type buttons, choose which price and size widgets are visible, and fill the sub-type buttons.
 * Each tap on a type redraws the preview through BoardImageCreater and runs changeChoose again.
 * addZlbpShoppingCart reads the parent type from the checked button's tag, so nothing can be
 * ordered until the price list has been applied.
 */
package com.calnovia.bdcard.signboard;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.BoardTypeList;
import com.calnovia.bdcard.bean.SignageAddShoppingCart;
import com.calnovia.bdcard.cards.activity.CompanyCardInfoActivity;
import com.calnovia.bdcard.home.mine.MyShoppingCartActivity;
import com.calnovia.bdcard.net.BoardMakeService;
import com.calnovia.bdcard.pay.ConfirmOrderActivity;
import com.calnovia.bdcard.views.NumberInputBox;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CustomMakeBoardActivity extends AppBaseActivity {

    public static final String CARD_ID = "cardId";
    public static final String CARD_NAME = "cardName";
    public static final String CHOOSE_TYPE_ID = "chooseTypeId";

    /**
     * Opens the screen with the first board type preselected.
     */
    public static void start(Context context, String cardId, String cardName) {
        start(context, cardId, cardName, 0);
    }

    /**
     * The extras are read back in initViews and initChoose; a chooseTypeId outside 0 to 6 leaves
     * every type button unchecked.
     */
    public static void start(Context context, String cardId, String cardName, int chooseTypeId) {
        Intent intent = new Intent(context, CustomMakeBoardActivity.class);
        intent.putExtra(CARD_ID, cardId);
        intent.putExtra(CARD_NAME, cardName);
        intent.putExtra(CHOOSE_TYPE_ID, chooseTypeId);
        context.startActivity(intent);
    }
    @BindView(R.id.title_text_center)
    TextView titleTextCenter;
    @BindView(R.id.title_img_right)
    ImageView titleImgRight;
    @BindView(R.id.boardType0)
    CheckedTextView boardType0;
    @BindView(R.id.boardType1)
    CheckedTextView boardType1;
    @BindView(R.id.boardType2)
    CheckedTextView boardType2;
    @BindView(R.id.boardType3)
    CheckedTextView boardType3;
    @BindView(R.id.boardType4)
    CheckedTextView boardType4;
    @BindView(R.id.boardType5)
    CheckedTextView boardType5;
    @BindView(R.id.boardType6)
    CheckedTextView boardType6;
    @BindView(R.id.show)
    ImageView show;
    @BindView(R.id.shoppingCart)
    ImageView shoppingCart;
    @BindView(R.id.preView)
    TextView preView;
    @BindView(R.id.priceTips)
    TextView priceTips;
    @BindView(R.id.singleChildType0)
    CheckedTextView singleChildType0;
    @BindView(R.id.singleChildType1)
    CheckedTextView singleChildType1;
    @BindView(R.id.singleChildType2)
    CheckedTextView singleChildType2;
    @BindView(R.id.childTypes)
    LinearLayout childTypes;
    @BindView(R.id.confirmPayment)
    TextView confirmPayment;
    @BindView(R.id.singleChildTypeText)
    CheckedTextView singleChildTypeText;
    @BindView(R.id.childType)
    LinearLayout childType;
    @BindView(R.id.width)
    NumberInputBox width;
    @BindView(R.id.height)
    NumberInputBox height;
    @BindView(R.id.sizeChoose)
    LinearLayout sizeChoose;
    @BindView(R.id.count)
    NumberInputBox count;
    @BindView(R.id.intoShoppingCart)
    TextView intoShoppingCart;

    /**
     * The seven type buttons in order. A button's index is also the board type passed to
     * BoardImageCreater and the key looked up in parentTypesMap, and changeChoose stores each
     * parent's BoardType in that button's tag.
     */
    CheckedTextView[] chooseTypes;
    /**
     * Up to three sub-type buttons; the position of the checked button selects the child at the
     * same position in the parent's child list.
     */
    CheckedTextView[] childChooseTypes;

    /**
     * Replaced in initViews by the intent extra, which is null if the caller did not supply one.
     */
    String cardId = "1";
    String cardName = "";
    /**
     * Maps a parent zlbp type to its children in response order; a parent with no entry has no
     * sub-types.
     */
    Map<Integer, List<BoardTypeList.BoardType>> childTypesMap = new HashMap<>();
    /**
     * Maps a parent zlbp type to the parent entry; both maps are filled only by getTypeInfos.
     */
    Map<Integer, BoardTypeList.BoardType> parentTypesMap = new HashMap<>();
    int defaultChooseTypeId;

    @Override
    protected void initViews() {
        // The layout must be set before ButterKnife.bind, because the binding looks views up in
        // the window.
        setContentView(R.layout.activity_custommake_board);
        ButterKnife.bind(this);
        setAppTitle("指路标牌定制");
        setAppBack();

        cardId = getIntent().getStringExtra(CARD_ID);
        cardName = getIntent().getStringExtra(CARD_NAME);

        show.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The first preview always uses type 0, whichever type the intent preselects; later taps
        // redraw with the tapped index.
        BoardImageCreater.loadBoardImage(this, 0, cardName, show);
        initChoose();

        // Returns true for every change to width, height and count, and does nothing on a forced
        // change.
        NumberInputBox.Function function = new NumberInputBox.Function() {
            @Override
            public boolean onNumberChanged(NumberInputBox box, int currentNumber, int checkedNumber) {
                return true;
            }

            @Override
            public void onNumberForceChanged(NumberInputBox box, int currentNumber, int checkedNumber) {
            }
        };
        width.setFunction(function);
        height.setFunction(function);
        count.setFunction(function);

        // Runs last, so by the time its callback arrives the buttons and the preselected check are
        // already in place.
        getTypeInfos();
    }

    private void initChoose() {
        defaultChooseTypeId = getIntent().getIntExtra(CHOOSE_TYPE_ID, 0);
        chooseTypes = new CheckedTextView[]{boardType0, boardType1, boardType2, boardType3, boardType4, boardType5,
                boardType6};
        childChooseTypes = new CheckedTextView[]{singleChildType0, singleChildType1, singleChildType2};

        // Works like a radio group: it unchecks every other type button, checks the tapped one,
        // redraws the preview with the tapped index as the board type, and updates the price
        // widgets through changeChoose.
        View.OnClickListener chooseClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < chooseTypes.length; i++) {
                    CheckedTextView choose = chooseTypes[i];
                    if (v != choose) {
                        choose.setChecked(false);
                    } else {
                        ((CheckedTextView) v).setChecked(true);
                        BoardImageCreater.loadBoardImage(CustomMakeBoardActivity.this, i, cardName, show);
                        changeChoose(i);
                    }
                }
            }
        };
        // Only the intent's chooseTypeId starts checked; labels and tags arrive later, in
        // changeChoose.
        for (int i = 0; i < chooseTypes.length; i++) {
            CheckedTextView choose = chooseTypes[i];
            choose.setOnClickListener(chooseClick);
            if (defaultChooseTypeId == i) {
                choose.setChecked(true);
            } else {
                choose.setChecked(false);
            }
        }

        // Gives the sub-types the same radio behaviour. It changes only the checked state, which
        // addZlbpShoppingCart reads when ordering.
        View.OnClickListener childChooseClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < childChooseTypes.length; i++) {
                    CheckedTextView choose = childChooseTypes[i];
                    if (v != choose) {
                        choose.setChecked(false);
                    } else {
                        ((CheckedTextView) v).setChecked(true);
                    }
                }
            }
        };
        for (int i = 0; i < childChooseTypes.length; i++) {
            CheckedTextView choose = childChooseTypes[i];
            choose.setOnClickListener(childChooseClick);
        }
    }

    private void changeChoose(int index) {
        // Labels the first n buttons, where n is the number of parents, by looking parents up
        // under keys 0 to n-1, so parent zlbp types have to equal button positions. For example,
        // parents 0, 1 and 2 label buttons 0 to 2 and leave buttons 3 to 6 untagged.
        Set<Integer> keyValues = parentTypesMap.keySet();
        for (int i = 0; i < keyValues.size(); i++) {
            BoardTypeList.BoardType type = parentTypesMap.get(i);
            chooseTypes[i].setTag(type);
            chooseTypes[i].setText(type.getName());
        }
        // sizeType 0 hides the width and height inputs and any other value shows them. Each branch
        // below resets both child containers, so only sizeChoose keeps the visibility set here.
        if (((BoardTypeList.BoardType) chooseTypes[index].getTag()).getSizeType() == 0) {
            childTypes.setVisibility(View.VISIBLE);
            childType.setVisibility(View.GONE);
            sizeChoose.setVisibility(View.GONE);
        } else {
            childTypes.setVisibility(View.GONE);
            childType.setVisibility(View.VISIBLE);
            sizeChoose.setVisibility(View.VISIBLE);
        }
        // This local list shadows the childTypes layout field, which is why the layout is reached
        // through this.childTypes below. Both lookups use the checked button, which equals index
        // when the call comes from a tap.
        List<BoardTypeList.BoardType> childTypes = childTypesMap.get(getCurrentSelect());
        BoardTypeList.BoardType parentType = parentTypesMap.get(getCurrentSelect());
        if (childTypes != null && childTypes.size() > 0) {
            if (childTypes.size() > 1) {
                this.childTypes.setVisibility(View.VISIBLE);
                childType.setVisibility(View.GONE);
                // At most three children are shown, one per button, and the first is preselected.
                // With two children the third button is hidden.
                childChooseTypes[2].setVisibility(childTypes.size() > 2 ? View.VISIBLE : View.GONE);
                for (int i = 0; i < 3 && i < childTypes.size(); i++) {
                    BoardTypeList.BoardType type = childTypes.get(i);
                    // Each button reads name(price unit); name A, price 20 and unit /m give
                    // A(20/m).
                    childChooseTypes[i].setText(type.getName() + "(" + type.getPrice() + type.getUnit() + ")");
                    if (i == 0) {
                        childChooseTypes[i].setChecked(true);
                    } else {
                        childChooseTypes[i].setChecked(false);
                    }
                }
                priceTips.setText(parentType.getCaption());
            } else {
                // A single child is shown as plain text, e.g. price 20, unit /m and caption X give
                // 20/m(X), and the caption moves out of priceTips.
                BoardTypeList.BoardType type = childTypes.get(0);
                this.childTypes.setVisibility(View.GONE);
                childType.setVisibility(View.VISIBLE);
                singleChildTypeText.setText(type.getPrice() + type.getUnit() + "(" + parentType.getCaption() + ")");
                priceTips.setText("");
                // The only child is the one ordered, through button 0 (see addZlbpShoppingCart).
                childChooseTypes[0].setChecked(true);
            }
        } else {
            // With no children, the parent's own price is shown in the same text form, and the
            // parent is the type that gets ordered.
            this.childTypes.setVisibility(View.GONE);
            childType.setVisibility(View.VISIBLE);
            singleChildTypeText.setText(parentType.getPrice() + parentType.getUnit() + "(" + parentType
                    .getCaption() + ")");
            priceTips.setText("");
        }

    }

    private void getTypeInfos() {
        ApiCall api = new ApiCall(this);
        api.setShowLoadingDialog(true);
        api.enqueue(Api.getService(BoardMakeService.class).getZlbpPrice(), new ApiCallBack<BoardTypeList>() {
            @Override
            public void onSuccess(@NonNull BoardTypeList boardTypeList) {
                // A missing list is handled like a network failure: show a toast and close.
                if (boardTypeList == null || boardTypeList.getList() == null) {
                    getTypeError();
                    return;
                }
                for (BoardTypeList.BoardType type : boardTypeList.getList()) {
                    // An entry whose parent type differs from its own type is a child; type 7 with
                    // parent 3 joins the list under 3. An entry naming itself as parent, such as 3
                    // with parent 3, is a parent, and if a parent appears twice the later entry is
                    // kept.
                    if (type.getZlbpParentType() != type.getZlbpType()) {
                        List<BoardTypeList.BoardType> childTypes = childTypesMap.get(type.getZlbpParentType());
                        if (childTypes == null) {
                            childTypes = new ArrayList<>();
                            childTypesMap.put(type.getZlbpParentType(), childTypes);
                        }
                        childTypes.add(type);
                    } else {
                        parentTypesMap.put(type.getZlbpType(), type);
                    }
                }
                // Applies the preselected type now that the maps are filled; the tags it sets are
                // what ordering depends on.
                changeChoose(getCurrentSelect());
            }

            @Override
            public void onFailure(@Nullable Throwable throwable) {
                getTypeError();
            }
        });
    }

    /**
     * The screen cannot work without the price list, so it closes.
     */
    private void getTypeError() {
        showToast("获取信息失败");
        finish();
    }

    /**
     * Returns the index of the first checked type button, or 0 when none is checked.
     */
    private int getCurrentSelect() {
        for (int i = 0; i < chooseTypes.length; i++) {
            CheckedTextView choose = chooseTypes[i];
            if (choose.isChecked()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sends the current selection to the cart. goToOrder true continues to order confirmation, and
     * false opens the cart.
     */
    private void addZlbpShoppingCart(final boolean goToOrder) {
        String userId = IApplication.getInstance().getUId();
        String zlbpType = "";
        String width = "";
        String height = "";

        BoardTypeList.BoardType typeParent = null;
        for (int i = 0; i < chooseTypes.length; i++) {
            if (chooseTypes[i].isChecked()) {
                typeParent = (BoardTypeList.BoardType) chooseTypes[i].getTag();
                break;
            }
        }
        // Ordering stops here when no button is checked, or when the checked button has no tag
        // because the price list has not been applied yet.
        if (typeParent == null) {
            Log.e("error", "addZlbpShoppingCart unknown error");
            return;
        }
        // Without children the parent's own type is ordered. Otherwise the child at the checked
        // sub-type button's position is ordered, and zlbpType stays empty if no button within the
        // child count is checked.
        List<BoardTypeList.BoardType> childTypes = childTypesMap.get(typeParent.getZlbpType());
        if (childTypes == null || childTypes.size() == 0) {
            zlbpType = typeParent.getZlbpType() + "";
        } else {
            for (int i = 0; i < childTypes.size(); i++) {
                if (childChooseTypes[i].isChecked()) {
                    zlbpType = childTypes.get(i).getZlbpType() + "";
                    break;
                }
            }
        }
        String count = this.count.getNumber() + "";
        // Width and height are sent only for sizeType 1; otherwise both stay empty strings. Every
        // number is sent as text.
        if (typeParent.getSizeType() == 1) {
            width = this.width.getNumber() + "";
            height = this.height.getNumber() + "";
        }
        ApiCall api = new ApiCall(this);
        api.setShowLoadingDialog(true);
        // The last argument is 0 when heading to payment and 1 when only adding to the cart.
        api.enqueue(Api.getService(BoardMakeService.class).addZlbpShoppingCart(userId, cardId, cardName, zlbpType,
                        count, width, height, goToOrder ? 0 : 1),
                new ApiCallBack<SignageAddShoppingCart>() {
                    @Override
                    public void onSuccess(@NonNull SignageAddShoppingCart signageAddShoppingCart) {
                        // Only status 200 moves on; any other status leaves the screen as it is.
                        if (signageAddShoppingCart.getServer_status() == 200) {
                            if (goToOrder) {
                                goToOrder(signageAddShoppingCart.getCartId());
                            } else {
                                MyShoppingCartActivity.start(CustomMakeBoardActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Throwable throwable) {

                    }
                });
    }

    private void goToOrder(String cartId) {
        // PAY_REQUEST is matched in onActivityResult, where RESULT_OK closes this screen as
        // well.
        ConfirmOrderActivity.start(this, cartId, ConfirmOrderActivity.PAY_REQUEST);
    }

    @OnClick({R.id.shoppingCart, R.id.preView, R.id.intoShoppingCart, R.id.confirmPayment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shoppingCart:
                MyShoppingCartActivity.start(this);
                break;
            case R.id.preView:
                CompanyCardInfoActivity.start(this, cardId);
                break;
            case R.id.intoShoppingCart:
                addZlbpShoppingCart(false);
                break;
            case R.id.confirmPayment:
                addZlbpShoppingCart(true);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ConfirmOrderActivity.PAY_REQUEST && resultCode == RESULT_OK) {
            finish();
        }
    }
}
