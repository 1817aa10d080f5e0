/*
 * Backs a RecyclerView grid of media picked for a post, binding each string path in the list to a
 * Glide-loaded image or, when type is nonzero, possibly to an IWVideoView. The adapter holds the
 * very list passed to its constructor, so the delete icon removes entries from the caller's list,
 * and getmDatas returns that same list. Tapping an image opens one reused full-size dialog, built
 * on first use through the hosting BaseActivity.
 */
package com.calnovia.bdcard.cards.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.views.IWVideoView;

import java.util.List;

public class PostArticleImgAdapter extends RecyclerView.Adapter<PostArticleImgAdapter.MyViewHolder> {

    private final Context mContext;
    private List<String> mDatas;
    private final LayoutInflater mLayoutInflater;
    /**
     * Positions at or past this index get their image hidden in onBindViewHolder; 9 is only a
     * default, since the constructor always overwrites it.
     */
    private int maxSize = 9;
    /**
     * 0 selects the image-only binding; any other value selects the branch that shows resource
     * URIs as images and every other path in the video view.
     */
    private int type = 0;
    /**
     * Built lazily by showLookBigPicDialog and reused for every later tap.
     */
    private ShowOnBottomDialog showPicsDialog;
    /**
     * The context must be a BaseActivity, because showLookBigPicDialog casts it to one to build
     * the dialog.
     */
    public PostArticleImgAdapter(Context context, List<String> datas, int maxSize, int type) {
        super();
        this.maxSize = maxSize;
        this.mDatas = datas;
        this.mContext = context;
        this.type = type;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public List<String> getmDatas() {
        return mDatas;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            deletIv = itemView.findViewById(R.id.iv_delet);
            iwvVideo = itemView.findViewById(R.id.iwv_video);
            //添加删除图片监听
            deletIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the entry at the holder's current adapter position, then rebinds
                    // everything so the positions of all later entries shift down. Until the next
                    // layout the position is NO_POSITION, and the tap is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    mDatas.remove(getAdapterPosition());
                    notifyDataSetChanged();
                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last entry never opens the preview because the check requires a position
                    // below size - 1; with three entries only positions 0 and 1 respond.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < mDatas.size() - 1)
                        showLookBigPicDialog(mDatas.get(getAdapterPosition()));
                }
            });
        }

        ImageView imageView;
        ImageView deletIv;
        IWVideoView iwvVideo;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        //        动态发布的View
        view = mLayoutInflater.inflate(R.layout.item_fabu_dongtai_img, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        String s = mDatas.get(position);//获取当前路径
        if (type == 0) {
            //是否显示删除图标
            if (s.contains("android.resource://"))
                holder.deletIv.setVisibility(View.GONE);
            else
                holder.deletIv.setVisibility(View.VISIBLE);
            //当前size 大于最大size 的时候  +号不显示
            if (position >= maxSize)
                holder.imageView.setVisibility(View.GONE);
            else
                holder.imageView.setVisibility(View.VISIBLE);
            // The path is loaded even when the image was just hidden, and DiskCacheStrategy.ALL
            // keeps both the source and the transformed result on disk.
            Glide.with(mContext)
                    .load(mDatas.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.imageView);
        } else {
            // Resource-URI entries show as a plain image with no video or delete icon; every other
            // entry is handed to the video view, with the image hidden and delete shown.
            if (s.contains("android.resource://")) {
                holder.deletIv.setVisibility(View.GONE);
                holder.iwvVideo.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(mDatas.get(position))
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imageView);
            } else {
                holder.deletIv.setVisibility(View.VISIBLE);
                holder.iwvVideo.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.iwvVideo.setData(mDatas.get(position));
            }
            // Runs after the branch above, so a position at or past maxSize ends hidden even if
            // the resource branch made it visible; with maxSize 9, position 9 is hidden.
            if (position >= maxSize)
                holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no binding, and with it no mDatas.get, takes place.
        return mDatas == null ? 0 : mDatas.size();
    }


    private void showLookBigPicDialog(String imgUrl) {
        // The first call builds the dialog with iv_big as its clickable view and a listener that
        // dismisses it; later calls only show it again.
        if (showPicsDialog == null)
            showPicsDialog = ((BaseActivity) mContext).creatDialog(R.layout.picture_bigsize_look_dialog,
                    new int[]{R.id.iv_big}, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showPicsDialog.dismiss();
                        }
                    }, Gravity.CENTER);
        else
            showPicsDialog.show();
        // The image is loaded on both paths, so a reused dialog displays the path of the latest
        // tap rather than the first one.
        View showView = showPicsDialog.getShowView();
        ImageView img = showView.findViewById(R.id.iv_big);
        Glide.with(mContext)
                .load(imgUrl)
                .into(img);
    }
}
