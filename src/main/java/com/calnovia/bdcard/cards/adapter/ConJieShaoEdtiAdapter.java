/*
 * Drives a RecyclerView for editing a company introduction: a head row with an intro field and
 * cover preview, then image and video rows, then a foot row of contact fields. All rows come from
 * mDatas, where index 0 is a type-"3" head placeholder and the last item is a type-"4" foot
 * placeholder. New media from PicVedioTakeHelper goes through onselectListener into setmDatas,
 * which keeps the foot last. Row buttons delete an item, move it to index 1 or mark it as cover,
 * then refresh everything. The head and foot views are created once and reused, and their fields
 * are filled from moreLinkBeen on first bind only.
 */
package com.calnovia.bdcard.cards.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hai.mediapicker.entity.Photo;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.cards.helper.PicVedioTakeHelper;
import com.calnovia.bdcard.home.PicturePreViewActivity;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.bdcard.views.IWVideoView;

import java.util.ArrayList;
import java.util.List;

public class ConJieShaoEdtiAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids; HEAD_TYPE and FOOT_TYPE match the placeholder type strings "3" and "4", and
     * IMAGE_TYPE matches the "0" set for images.
     */
    private static final int IMAGE_TYPE = 0;
    private static final int VEDIO_TYPE = 1;
    private static final int HEAD_TYPE = 3;
    private static final int FOOT_TYPE = 4;

    private final LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    private Context mContext;
    /**
     * Set to false after the foot's first bind, so its contact fields are filled from moreLinkBeen
     * at most once.
     */
    private boolean isFirstGOIN = true;
    /**
     * Lets the head's intro be filled from moreLinkBeen on its first bind only.
     */
    private boolean isHeadFirstBind = true;
    /**
     * Starts with the head and foot placeholders added by the constructor; every other item sits
     * between them.
     */
    private List<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto> mDatas = new ArrayList<>();
    /**
     * The first head holder created; any later head holder wraps this same itemView.
     */
    private HeadViewHolder headViewHolder;
    private FootViewHolder footViewHolder;
    private BeidouCompanyPositionInfo.MoreLinkBeen moreLinkBeen = new BeidouCompanyPositionInfo.MoreLinkBeen();
    private PicVedioTakeHelper picVedioTakeHelper;
    private ShowOnBottomDialog sureDialog;

    /**
     * Context must be a BaseActivity for the cast in creatSureDialog, and moreLinkBeen must be
     * non-null because binds read it without a check.
     */
    public ConJieShaoEdtiAdapter(Context context, BeidouCompanyPositionInfo.MoreLinkBeen moreLinkBeen) {
        mContext = context;
        this.moreLinkBeen = moreLinkBeen;
        inflater = LayoutInflater.from(context);
        addHeadFootData();
        picVedioTakeHelper = PicVedioTakeHelper.newInstance();
    }

    private ShowOnBottomDialog showPicsDialog;

    /**
     * Puts the head at index 0 and the foot at index 1, giving the two-item list that setmDatas
     * and the head's size() > 2 check expect.
     */
    private void addHeadFootData() {
        BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto companyPhoto1 = new BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto();
        companyPhoto1.setType("3");
        BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto companyPhoto2 = new BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto();
        companyPhoto2.setType("4");
        mDatas.add(0, companyPhoto1);
        mDatas.add(1, companyPhoto2);
    }

    private void addFootData() {
        BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto companyPhoto1 = new BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto();
        companyPhoto1.setType("4");
        mDatas.add(mDatas.size(), companyPhoto1);
    }

    /**
     * Inserts new items just before the foot by dropping the last item (the foot), appending the
     * new items and adding a fresh foot. Example: [head, A, foot] plus [B, C] gives [head, A, B,
     * C, foot]. On an empty list, as after clearDatas, remove(-1) throws
     * IndexOutOfBoundsException.
     */
    public void setmDatas(List<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto> mDatas) {
        this.mDatas.remove(this.mDatas.size() - 1);
        this.mDatas.addAll(mDatas);
        addFootData();
        notifyDataSetChanged();
    }


    /**
     * Returns the live list, placeholders included, so callers see the adapter's data and can
     * change it.
     */
    public List<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto> getmDatas() {
        return mDatas;
    }

    /**
     * Also removes both placeholders, and sends no change notification.
     */
    public void clearDatas() {
        mDatas.clear();
    }

    public void setItemClikListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns the first head holder created, or null before the head row has been created.
     */
    public HeadViewHolder getHeadViewHolder() {
        return headViewHolder;
    }

    public FootViewHolder getFootViewHolder() {
        return footViewHolder;
    }

    /**
     * Image and video rows get a newly inflated view per holder, while the head and foot each keep
     * a single view.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case IMAGE_TYPE://图片
                View imageView = inflater.inflate(R.layout.item_con_jieshao_image, parent, false);
                holder = new ImageViewHolder(imageView);
                break;
            case VEDIO_TYPE://视频
                View vedioView = inflater.inflate(R.layout.item_con_jieshao_vedio, parent, false);
                holder = new VedioViewHolder(vedioView);
                break;
            case HEAD_TYPE:
                // The head view is inflated once. A later request wraps the same view in a new
                // holder and detaches it from its old parent, because a View can have only one
                // parent. The intro text the user typed therefore stays in place.
                if (headViewHolder == null) {
                    View inflate = inflater.inflate(R.layout.head_con_jieshao, parent, false);
                    holder = new HeadViewHolder(inflate);
                    headViewHolder = (HeadViewHolder) holder;
                } else {
                    holder = new HeadViewHolder(headViewHolder.itemView);
                    removeFromParent(holder.itemView);
                }
                break;
            case FOOT_TYPE:
                // Same reuse as the head, so text typed into the foot's contact fields is kept.
                if (footViewHolder == null) {
                    View footView = inflater.inflate(R.layout.foot_con_jieshao, parent, false);
                    holder = new FootViewHolder(footView);
                    footViewHolder = (FootViewHolder) holder;
                } else {
                    holder = new FootViewHolder(footViewHolder.itemView);
                    removeFromParent(holder.itemView);
                }
                break;
            // Not reached for types from getItemViewType, which returns only the four constants.
            default:
                break;
        }

        return holder;
    }

    /**
     * Detaches v only if it currently has a parent, and assumes that parent is a ViewGroup.
     */
    private void removeFromParent(View v) {
        if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Used by the image and video branches; the head and foot branches don't read this item's
        // URL.
        BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto companyPhoto = mDatas.get(position);
        if (holder instanceof HeadViewHolder) {//头
            HeadViewHolder holder1 = (HeadViewHolder) holder;
            // Filled on the head's first bind only, so a rebind keeps what the user typed.
            if (isHeadFirstBind) {
                isHeadFirstBind = false;
                holder1.etJianjie.setText(moreLinkBeen.getIntro());
            }
            // More than the two placeholders means there is at least one media item, so the cover
            // preview is shown.
            if (mDatas.size() > 2) {
                holder1.ivFengmian.setVisibility(View.VISIBLE);
                boolean hasFengmian = false;
                // Scans only media items, skipping index 0 and the last index; each flagged item
                // starts its own load into the same ImageView.
                for (int i = 0; i < mDatas.size(); i++) {
                    if (i != 0 && i != mDatas.size() - 1) {
                        if (mDatas.get(i).isFengmian()) {
                            // A URL containing "mp4" is treated as video and shown as a captured
                            // frame; any other URL loads through Glide with a placeholder and an
                            // error image.
                            if (mDatas.get(i).getUrl().contains("mp4")) {
                                VideoFrameCapture.loadVideoFrameInfoImageView(holder1.ivFengmian,mDatas.get(i).getUrl(),0);
                            }else {
                                Glide.with(mContext).load(mDatas.get(i).getUrl()).placeholder(R.mipmap.ic_default_merchandise).error(R.mipmap.ic_default_merchandise).into(holder1.ivFengmian);
                            }
                            hasFengmian = true;
                        }
                    }
                }
                // With no flagged item, item 1 (the first media item after the head) becomes the
                // cover and is flagged, so later binds find it.
                if (!hasFengmian) {//赋予默认
                    if (mDatas.get(1).getUrl().contains("mp4")) {
                        VideoFrameCapture.loadVideoFrameInfoImageView(holder1.ivFengmian, mDatas.get(1).getUrl(), 0);
                    } else {
                        Glide.with(mContext).load(mDatas.get(1).getUrl()).into(holder1.ivFengmian);
                    }
                    mDatas.get(1).setFengmian(true);
                }
            } else {
                holder1.ivFengmian.setVisibility(View.GONE);
            }
        } else if (holder instanceof FootViewHolder) {//脚
            // Only the first foot bind fills the fields, and an empty value in moreLinkBeen leaves
            // its field untouched.
            if (isFirstGOIN) {
                FootViewHolder holder1 = (FootViewHolder) holder;
                isFirstGOIN = false;
                if (!TextUtils.isEmpty(moreLinkBeen.getWechat())) {
                    holder1.etWeixin.setText(moreLinkBeen.getWechat());
                }
                if (!TextUtils.isEmpty(moreLinkBeen.getGzNum())) {
                    holder1.etGzhao.setText(moreLinkBeen.getGzNum());
                }
                if (!TextUtils.isEmpty(moreLinkBeen.getWeibo())) {
                    holder1.etWeibo.setText(moreLinkBeen.getWeibo());
                }
                if (!TextUtils.isEmpty(moreLinkBeen.getWebsite())) {
                    holder1.etNet.setText(moreLinkBeen.getWebsite());
                }
                // The foot's own intro field is filled from the same intro value that the head
                // uses.
                if (!TextUtils.isEmpty(moreLinkBeen.getIntro())) {
                    holder1.etJianjie.setText(moreLinkBeen.getIntro());
                }
            }

        } else if (holder instanceof ImageViewHolder) {//图片
            ImageViewHolder holder1 = (ImageViewHolder) holder;
            Glide.with(mContext).load(companyPhoto.getUrl()).into(holder1.ivImge);
        } else {//视频
            VedioViewHolder holder1 = (VedioViewHolder) holder;
            holder1.iwVedio.setData(companyPhoto.getUrl());
        }
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Maps type "3" to HEAD_TYPE, "4" to FOOT_TYPE, "0" to IMAGE_TYPE and any other number to
     * VEDIO_TYPE; a non-numeric or null type throws when parsed. Example: a picked video gets "1",
     * which falls through to VEDIO_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        return Integer.valueOf(mDatas.get(position).getType()) == 3 ? HEAD_TYPE : Integer.valueOf(mDatas.get(position).getType()) == 4 ? FOOT_TYPE : Integer.valueOf(mDatas.get(position).getType()) == 0 ? IMAGE_TYPE : VEDIO_TYPE;
    }

    /******************************委托封装拍照、读取相册选择**************************************/
    public void showGetPVConJieShaoDialog() {
        // The size of mDatas includes the two placeholders, so at most nine media items fit.
        // Example: with three media items the size is 5, and the picker allows 6 more.
        int maxLength = 11 - mDatas.size();
        picVedioTakeHelper.showGetPVConJieshaoDialog(mContext, onselectListener, PicVedioTakeHelper.TYPE_CONJIESHAO, maxLength);
    }

    /**
     * As an inner class it opens the adapter's picker when the add area is tapped;
     * ButterKnife.bind must run first, because it fills rlAddPhotoVedio.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_add_icon)
        ImageView ivAddIcon;
        @BindView(R.id.rl_add_photo_vedio)
        RelativeLayout rlAddPhotoVedio;
        @BindView(R.id.et_jianjie1)
        EditText etJianjie;
        @BindView(R.id.iv_fengmian)
        ImageView ivFengmian;

        HeadViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            rlAddPhotoVedio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showGetPVConJieShaoDialog();
                }
            });
        }

        public View getItem() {
            return itemView;
        }
    }

    /**
     * Static, and holds only the bound contact fields; all filling happens in onBindViewHolder.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.et_jianjie)
        EditText etJianjie;
        @BindView(R.id.et_weixin)
        EditText etWeixin;
        @BindView(R.id.et_gzhao)
        EditText etGzhao;
        @BindView(R.id.et_weibo)
        EditText etWeibo;
        @BindView(R.id.et_net)
        EditText etNet;

        FootViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public View getItem() {
            return itemView;
        }

    }

    /**
     * Each button reads getAdapterPosition at click time and returns on NO_POSITION, which can
     * occur after notifyDataSetChanged and before the next layout.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_imge)
        ImageView ivImge;
        @BindView(R.id.iv_delet)
        ImageView ivDelet;
        @BindView(R.id.iv_set_first_location)
        ImageView ivSetFirstLocation;
        @BindView(R.id.iv_set_fengmian)
        ImageView ivSetFengmian;

        ImageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ivDelet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    creatSureDialog(getAdapterPosition());
                }
            });
            ivSetFengmian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Flags only the clicked item as cover and clears every other item,
                    // placeholders included.
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (i == getAdapterPosition()) {
                            mDatas.get(i).setFengmian(true);
                        } else {
                            mDatas.get(i).setFengmian(false);
                        }
                    }
                    Toast.makeText(mContext, "设置封面成功", Toast.LENGTH_SHORT).show();
                    // The full refresh rebinds the head too, which redraws the cover preview from
                    // the new flag.
                    notifyDataSetChanged();
                }
            });
            ivSetFirstLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Moves the item to index 1, right after the head. Example: in [head, A, B, C,
                    // foot], clicking C at index 3 gives [head, C, A, B, foot].
                    BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto companyPhoto = mDatas.get(getAdapterPosition());
                    mDatas.remove(getAdapterPosition());
                    mDatas.add(1, companyPhoto);
                    notifyDataSetChanged();
                }
            });
            ivImge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Opens a preview holding only this one URL.
                    PicturePreViewActivity.start(mContext,new String[]{mDatas.get(getAdapterPosition()).getUrl()});
                }
            });
        }

    }

    /**
     * Same delete, cover and move-to-front handling as ImageViewHolder, without tap-to-preview.
     */
    class VedioViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iw_vedio)
        IWVideoView iwVedio;
        @BindView(R.id.iv_delet)
        ImageView ivDelet;
        @BindView(R.id.iv_set_first_location)
        ImageView ivSetFirstLocation;
        @BindView(R.id.iv_set_fengmian)
        ImageView ivSetFengmian;

        VedioViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            ivDelet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    creatSureDialog(getAdapterPosition());
                }
            });
            ivSetFengmian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    for (int i = 0; i < mDatas.size(); i++) {
                        if (i == getAdapterPosition()) {
                            mDatas.get(i).setFengmian(true);
                        } else {
                            mDatas.get(i).setFengmian(false);
                        }
                    }
                    Toast.makeText(mContext, "设置封面成功", Toast.LENGTH_SHORT).show();
                    notifyDataSetChanged();
                }
            });
            ivSetFirstLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto companyPhoto = mDatas.get(getAdapterPosition());
                    mDatas.remove(getAdapterPosition());
                    mDatas.add(1, companyPhoto);
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Turns picked media into items, with type "1" when the MIME type contains "mp4" and "0"
     * otherwise, and the file path as URL, then hands them to setmDatas. The local list named
     * mDatas shadows the field, so only setmDatas touches the adapter's data.
     */
    private PicVedioTakeHelper.OnselectListener onselectListener = new PicVedioTakeHelper.OnselectListener() {
        @Override
        public void onSelect(ArrayList<Photo> photoArrayLis) {
            List<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto> mDatas = new ArrayList<>();
            for (Photo photo : photoArrayLis) {
                BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto companyPhoto = new BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto();
                if (photo.getMimetype().contains("mp4")) {
                    companyPhoto.setType("1");
                } else {
                    companyPhoto.setType("0");
                }
                companyPhoto.setUrl(photo.getPath());
                mDatas.add(companyPhoto);
            }
            setmDatas(mDatas);
        }

        @Override
        public void onSelect(Photo photo) {
            BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto companyPhoto = new BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto();
            if (photo.getMimetype().contains("mp4")) {
                companyPhoto.setType("1");
            } else {
                companyPhoto.setType("0");
            }
            companyPhoto.setUrl(photo.getPath());
            List<BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto> mDatas = new ArrayList<>();
            mDatas.add(companyPhoto);
            setmDatas(mDatas);
        }
    };

    /**
     * 删除视频、图片
     */
    private void creatSureDialog(final int position) {
        // The position is captured when the dialog is created, and confirming removes that index.
        // The sureDialog field is replaced on each call, so cancel acts on the latest dialog.
        sureDialog = ((BaseActivity) mContext).creatDialog(R.layout.item_quit, new int[]{R.id.sure, R.id.cancle}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancle:
                        sureDialog.cancel();
                        break;
                    case R.id.sure:
                        mDatas.remove(position);
                        // A full refresh, so positions and the head's cover preview follow the
                        // removal.
                        notifyDataSetChanged();
                        sureDialog.cancel();
                        break;
                }
            }
        }, Gravity.CENTER);
        // Labels, colours and the title are set after creation, through the dialog's own view.
        View showView = sureDialog.getShowView();
        TextView title = showView.findViewById(R.id.dialogTitle);
        TextView cancle = showView.findViewById(R.id.cancle);
        TextView sure = showView.findViewById(R.id.sure);
        cancle.setText("取消");
        sure.setText("确定");
        cancle.setTextColor(mContext.getResources().getColor(R.color.black));
        sure.setTextColor(mContext.getResources().getColor(R.color.color_10c196));
        title.setText("确定删除？");
    }

    private void showLookBigPicDialog(String url) {
        if (showPicsDialog == null) {
            showPicsDialog = ((BaseActivity) mContext).creatDialog(R.layout.picture_bigsize_look_dialog, new int[]{R.id.iv_big}, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPicsDialog.dismiss();
                }
            }, Gravity.CENTER);
        } else {
            showPicsDialog.show();
        }
        View showView = showPicsDialog.getShowView();
        ImageView img = showView.findViewById(R.id.iv_big);
        Glide.with(mContext).load(url).into(img);
    }

    public interface OnItemClickListener {
        void onItemClikListener(int position);
    }
}
