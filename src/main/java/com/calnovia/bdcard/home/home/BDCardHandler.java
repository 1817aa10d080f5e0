/*
 * Carries out the per-card actions of the home card list and the card-creation entry point for a
 * host Activity. The constructor sends item clicks on the adapter to the company or personal
 * detail screen, while delete, share, edit, remark and createSignage answer the
 * HomeCardAdapter.Function callbacks. Dialogs and the share helper are built on first use and then
 * reused, so release must be called when the host goes away. The host must also forward
 * onActivityResult, so that a finished create or edit screen triggers adapter.reload and the share
 * helper sees its results.
 */
package com.calnovia.bdcard.home.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.pridetra.libumengshare.ShareContent;

import com.calnovia.baseres.adapter.AbstractRecyclerViewAdapter;
import com.calnovia.baseres.utils.L;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.bean.BDCard;
import com.calnovia.bdcard.bean.BaseObj;
import com.calnovia.bdcard.bean.BaseResponse;
import com.calnovia.bdcard.cards.activity.CompanyCardInfoActivity;
import com.calnovia.bdcard.cards.activity.ConCardCreateActivity;
import com.calnovia.bdcard.cards.activity.PerCardCreateActivity;
import com.calnovia.bdcard.cards.activity.PersonalCardInfoActivity;
import com.calnovia.bdcard.config.Const;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.share.GeneralShareHelper;
import com.calnovia.bdcard.signboard.CustomMakeBoardActivity;
import com.calnovia.bdcard.views.CreateCardEntranceDialog;
import com.calnovia.bdcard.views.RemarkDialog;
import com.calnovia.bdcard.views.YesOrNoDialog;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import retrofit2.Call;

public class BDCardHandler implements HomeCardAdapter.Function {
    /**
     * Request codes handed to the create and edit screens; onActivityResult reloads the list only
     * when one of these four comes back with RESULT_OK.
     */
    private static final int REQUEST_CREATE_CARD = 17;
    private static final int REQUEST_CREATE_PERSONAL_CARD = 18;
    private static final int REQUEST_EDIT_CARD = 19;
    private static final int REQUEST_EDIT_PERSONAL_CARD = 20;

    private Activity activity;
    private HomeCardAdapter adapter;
    private CreateCardEntranceDialog createCardEntranceDialog;
    private GeneralShareHelper shareHelper;
    private RemarkDialog remarkDialog;
    private ApiCall apiCall;
    private YesOrNoDialog deleteDialog;

    public BDCardHandler(Activity activity, HomeCardAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
        // A single ApiCall is used for the delete request and is also handed to the remark dialog,
        // so both are tied to the one release call below.
        apiCall = new ApiCall(activity);
        AbstractRecyclerViewAdapter.OnItemClickListener mOnItemClickListener = new AbstractRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                BDCard item = adapter.getItem(position);
                if (item != null) {
                    // A card whose type is neither company nor personal gets no click action.
                    switch (item.getCardType()) {
                        case BDCard.TYPE_COMPANY:
                            //企业名片
                            CompanyCardInfoActivity.start(activity, item.getCardId());
                            break;
                        case BDCard.TYPE_PERSONAL:
                            //个人名片
                            PersonalCardInfoActivity.start(activity, item.getCardId());
                            break;
                    }
                }
            }
        };

        adapter.setOnItemClickListener(mOnItemClickListener);
    }

    public void release() {
        // Each dialog and the share helper stay null until first used, hence the null checks.
        apiCall.release();
        if (createCardEntranceDialog != null) {
            createCardEntranceDialog.dismiss();
        }
        if (shareHelper != null) {
            shareHelper.onDestroy();
        }
        if (remarkDialog != null) {
            remarkDialog.dismiss();
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    @Override
    public void delete(BDCard bdCard) {
        // The confirm dialog is created once; show receives the card and clickYes gets it back as
        // data, so each confirmation deletes the card the dialog was last shown for.
        if (deleteDialog == null) {
            deleteDialog = new YesOrNoDialog(activity, "您确定要删除吗?", new YesOrNoDialog.SimpleICallback() {
                @Override
                public void clickYes(Object data) {
                    realDelete(data);
                }
            });
        }
        deleteDialog.show(bdCard);
    }

    @Override
    public void share(BDCard bdCard) {
        if (shareHelper == null) {
            shareHelper = new GeneralShareHelper(activity);
        }

        // The title and content carry the card name, and the launcher icon is used as the share
        // image.
        ShareContent shareContent = new ShareContent();
        shareContent.setTitle("【北斗名片】" + bdCard.getCardName());
        shareContent.setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher));

        String uid = IApplication.getInstance().getUId();
        String shareContentStrings;
        String actionUrl;
        String wxMiniProgramPath;
        // Any type other than company takes the personal branch. Example: a company card with id 5
        // gets a web link carrying uid, cardType and cardId=5, plus a path for
        // setWxMiniProgramPath carrying id=5.
        if (TextUtils.equals(bdCard.getCardType(), BDCard.TYPE_COMPANY)) {
            //企业名片
            shareContentStrings = bdCard.getCardName() + "的企业名片";
            actionUrl = Const.newShareUrlBuilder("https://www.cardshare.example//BdDirecting/firm.html?")
                                      .set("uid", uid).set("cardType", bdCard.getCardType())
                                      .set("cardId", bdCard.getCardId()).build();

            wxMiniProgramPath = Const.newShareUrlBuilder("pages/look-over/look-over")
                                        .set("id", bdCard.getCardId()).build();
        } else {
            //个人名片
            shareContentStrings = bdCard.getCardName() + "的个人名片";
            actionUrl = Const.newShareUrlBuilder("https://www.cardshare.example//BdDirecting/person.html?")
                                      .set("uid", uid).set("cardType", bdCard.getCardType())
                                      .set("cardId", bdCard.getCardId()).build();

            wxMiniProgramPath = Const.newShareUrlBuilder("pages/business-card-view/business-card-view")
                                        .set("id", bdCard.getCardId()).build();
        }
        shareContent.setActionurl(actionUrl);
        shareContent.setContent(shareContentStrings);
        shareContent.setWxMiniProgramPath(wxMiniProgramPath);

        L.d("分享名片:" + shareContent.toString());
        // Content is set again on every call because the helper is reused across cards.
        shareHelper.setShareContent(shareContent);
        shareHelper.showShare();
    }

    @Override
    public void edit(BDCard bdCard) {
        // The edit request codes are used so that onActivityResult reloads the list after a
        // successful save.
        if (TextUtils.equals(bdCard.getCardType(), BDCard.TYPE_COMPANY)) {
            //企业名片
            ConCardCreateActivity.startEdit(activity, REQUEST_EDIT_CARD, bdCard.getCardId());
        } else {
            //个人名片
            PerCardCreateActivity.startEdit(activity, REQUEST_EDIT_PERSONAL_CARD, bdCard.getCardId());
        }
    }

    @Override
    public void createSignage(BDCard bdCard) {
        CustomMakeBoardActivity.start(activity, bdCard.getCardId(), bdCard.getCardName());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded for every request code and result code, before the card checks, so the share
        // helper receives results whatever they are.
        if (shareHelper != null) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CREATE_CARD:
                case REQUEST_CREATE_PERSONAL_CARD:
                case REQUEST_EDIT_CARD:
                case REQUEST_EDIT_PERSONAL_CARD:
                    // The whole list is fetched again rather than patching one row.
                    adapter.reload();
                    break;
            }
        }
    }

    @Override
    public void remark(BDCard bdCard) {
        // The callback is attached once, when the dialog is first built, and serves every later
        // remark.
        if (remarkDialog == null) {
            remarkDialog = new RemarkDialog(activity, apiCall);
            remarkDialog.setCallback(new RemarkDialog.Callback() {
                @Override
                public void onEditRemarkResult(boolean success, String server_error) {
                    if (success) {
                        ToastUtil.showToastShort("修改成功");
                        // Reload so the row shows the new remark; on failure the server's error
                        // text is appended to the toast.
                        adapter.reload();
                    } else {
                        ToastUtil.showToastShort("修改失败，" + server_error);
                    }
                }
            });
        }
        remarkDialog.remark(bdCard);
    }

    public void createMyCard() {
        // Built on first use; each choice opens its create screen with a create request code, so a
        // successful creation reloads the list.
        if (createCardEntranceDialog == null) {
            createCardEntranceDialog = new CreateCardEntranceDialog(activity);
            createCardEntranceDialog.setCallback(new CreateCardEntranceDialog.Callback() {
                @Override
                public void createPersonalCard() {
                    PerCardCreateActivity.start(activity, REQUEST_CREATE_PERSONAL_CARD);
                }

                @Override
                public void createCompanyCard() {
                    ConCardCreateActivity.start(activity, REQUEST_CREATE_CARD);
                }
            });
        }
        createCardEntranceDialog.show();
    }

    private void realDelete(Object data) {
        // Only a BDCard handed back by the dialog is acted on; anything else is ignored.
        if (data != null && data instanceof BDCard) {
            BDCard bdCard = (BDCard) data;
            String uId = IApplication.getInstance().getUId();

            Call<BaseObj<BaseResponse>> call;
            // An empty collect id marks one of the user's own cards, deleted by card id; otherwise
            // the entry is a collected card and only the collection record is removed, by collect
            // id.
            if (TextUtils.isEmpty(bdCard.getCollectId())) {
                //删除我的名片
                call = Api.getService(HomeService.class).deleteBDCard(bdCard.getCardId(), uId);
            } else {
                //删除收藏
                call = Api.getService(HomeService.class).deleteCollectCard(bdCard.getCollectId(), uId);
            }
            apiCall.enqueue(call, new ApiCallBack<BaseObj<BaseResponse>>() {
                @Override
                public void onSuccess(@NonNull BaseObj<BaseResponse> baseObj) {
                    BaseResponse response = baseObj.getData();
                    // Success needs both a data body and isSuccess; otherwise the server status is
                    // shown in the toast and the list is left as it is.
                    if (response != null && response.isSuccess()) {
                        ToastUtil.showToastShort("删除成功");
                        adapter.reload();
                    } else {
                        ToastUtil.showToastShort("删除失败,"+baseObj.getServer_status());
                    }
                }

                @Override
                public void onFailure(@Nullable Throwable throwable) {
                    // Network failures show a fixed message; the list is not reloaded.
                    ToastUtil.showToastShort("删除失败,网络异常");
                }
            });
        }
    }
}
