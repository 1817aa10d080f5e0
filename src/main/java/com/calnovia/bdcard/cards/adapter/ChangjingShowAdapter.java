/*
 * Shows a mixed list of images and videos, lets the user pick more media through a picker dialog,
 * and edits the list in place from buttons on each row. The list is the same object passed to the
 * constructor, so the caller sees every removal, reorder and flag change. Picked media arrive
 * through onselectListener, become entries with type "1" for mp4 and "0" otherwise, and are put at
 * the front by setDatas. getItemViewType reads each entry's type to choose an image or a video
 * holder, and only image taps go to itemOnclickListener.
 */
package com.calnovia.bdcard.cards.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.hai.mediapicker.entity.Photo;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.been.PerSonalCardInfoBeen;
import com.calnovia.bdcard.cards.helper.PicVedioTakeHelper;
import com.calnovia.bdcard.views.IWVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @describe: 场景展示列表Adapter
 */

public class ChangjingShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * View types returned by getItemViewType: entries with type "0" use IMAGE_TYPE, and every other
   * type uses VEDIO_TYPE.
   */
  private static final int IMAGE_TYPE = 0x0;
  private static final int VEDIO_TYPE = 0x1;

  private Context mContext;
  private LayoutInflater inflater;
  private List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> mDatas;
  private ChangjingShowAdapter changjingShowAdapter;

  private PicVedioTakeHelper picVedioTakeHelper;
  private ItemOnclickListener itemOnclickListener;

  /**
   * 选择照片完成后回调
   */
  private PicVedioTakeHelper.OnselectListener onselectListener =
      new PicVedioTakeHelper.OnselectListener() {
        @Override public void onSelect(ArrayList<Photo> photoArrayLis) {
          List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> mDatas = new ArrayList<>();
          for (Photo photo : photoArrayLis) {
            PerSonalCardInfoBeen.PerSonalCardBeen.Photo con_photo =
                new PerSonalCardInfoBeen.PerSonalCardBeen.Photo();
            if (photo.getMimetype().contains("mp4")) {
              con_photo.setType("1");
            } else {
              con_photo.setType("0");
            }
            con_photo.setUrl(photo.getPath());
            mDatas.add(con_photo);
          }
          setDatas(mDatas);
        }

        @Override public void onSelect(Photo photo) {
          PerSonalCardInfoBeen.PerSonalCardBeen.Photo con_photo =
              new PerSonalCardInfoBeen.PerSonalCardBeen.Photo();
          if (photo.getMimetype().contains("mp4")) {
            con_photo.setType("1");
          } else {
            con_photo.setType("0");
          }
          con_photo.setUrl(photo.getPath());
          List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> mDatas = new ArrayList<>();
          mDatas.add(con_photo);
          setDatas(mDatas);
        }
      };

  public ChangjingShowAdapter(Context context,
      List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> mDatas) {
    mContext = context;
    changjingShowAdapter = this;
    inflater = LayoutInflater.from(context);
    picVedioTakeHelper = PicVedioTakeHelper.newInstance();
    this.mDatas = mDatas;
  }

  public List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> getmDatas() {
    return this.mDatas;
  }

  /**
   * 显示摄像视频照相Dialog
   */
  public void showGetPVConJieShaoDialog() {
    // Caps the picker so that picking can bring the list to at most nine entries: with 3 entries
    // shown, up to 6 more may be chosen.
    int maxSize = 9 - mDatas.size();
    picVedioTakeHelper.showGetPVConJieshaoDialog(mContext, onselectListener, PicVedioTakeHelper.TYPE_PERSONAL, maxSize);
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder mViewHolder;
    if (viewType == IMAGE_TYPE) {
      View view = inflater.inflate(R.layout.item_con_jieshao_image, parent, false);
      mViewHolder = new ImageViewHolder(view);
    } else {
      View view = inflater.inflate(R.layout.item_con_jieshao_vedio, parent, false);
      mViewHolder = new VedioViewHolder(view);
    }
    return mViewHolder;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    PerSonalCardInfoBeen.PerSonalCardBeen.Photo photo = mDatas.get(position);

    // getItemViewType fixed the holder class for this position, so an image holder gets the url
    // through Glide and any other holder is a video holder given the url directly.
    if (holder instanceof ImageViewHolder) {
      ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
      Glide.with(mContext).load(photo.getUrl()).into(imageViewHolder.ivImge);
    } else {
      VedioViewHolder vedioViewHolder = (VedioViewHolder) holder;
      vedioViewHolder.iwVedio.setData(photo.getUrl());
    }
  }

  @Override public int getItemCount() {
    // Counts zero when no list was given.
    return mDatas == null ? 0 : mDatas.size();
  }

  @Override public int getItemViewType(int position) {
    if (mDatas.get(position).getType().equals("0")) {
      return IMAGE_TYPE;
    } else {
      return VEDIO_TYPE;
    }
  }

  /**
   * 设置图片， 在最前面添加图片
   *
   * @param con_photos
   */
  private void setDatas(List<PerSonalCardInfoBeen.PerSonalCardBeen.Photo> con_photos) {
    // Reversing, appending and reversing again puts the new entries at the front in reverse order.
    // With [A, B] shown and [X, Y] picked, the list becomes [B, A], then [B, A, X, Y], then [Y, X,
    // A, B].
    Collections.reverse(mDatas);
    mDatas.addAll(con_photos);
    Collections.reverse(mDatas);
    notifyDataSetChanged();
  }

  public void setItemOnclickListener(ItemOnclickListener itemOnclickListener) {
    this.itemOnclickListener = itemOnclickListener;
  }

  /**
   * Image row whose four bound views edit mDatas in place through the listeners wired in the
   * constructor.
   */
  class ImageViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iv_imge) ImageView ivImge;
    @BindView(R.id.iv_delet) ImageView ivDelet;
    @BindView(R.id.iv_set_first_location) ImageView ivSetFirstLocation;
    @BindView(R.id.iv_set_fengmian) ImageView ivSetFengmian;

    ImageViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      ivDelet.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Removes the item at the holder's current position, then redraws the whole list. Until
          // the next layout after a redraw the position is NO_POSITION, and the tap is ignored.
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          mDatas.remove(getAdapterPosition());
          notifyDataSetChanged();
        }
      });

      ivSetFengmian.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          // Leaves exactly one entry flagged: the tapped one is set true and every other is set
          // false. Only flags change, so the list is not redrawn.
          for (int i = 0; i < mDatas.size(); i++) {
            if (i == getAdapterPosition()) {
              mDatas.get(getAdapterPosition()).setFengmian(true);
            } else {
              mDatas.get(i).setFengmian(false);
            }
          }
          Toast.makeText(mContext, "设置封面成功", Toast.LENGTH_SHORT).show();
        }
      });

      ivSetFirstLocation.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          // Reads the entry before removing it, then inserts it at index 0: tapping C in [A, B, C]
          // gives [C, A, B].
          PerSonalCardInfoBeen.PerSonalCardBeen.Photo photo = mDatas.get(getAdapterPosition());
          mDatas.remove(getAdapterPosition());
          mDatas.add(0, photo);
          notifyDataSetChanged();
        }
      });

      ivImge.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          // Only image rows report taps, passing the index of the tapped entry in the list.
          itemOnclickListener.itemOnclickListener(getAdapterPosition());
        }
      });
    }
  }

  class VedioViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.iw_vedio) IWVideoView iwVedio;
    @BindView(R.id.iv_delet) ImageView ivDelet;
    @BindView(R.id.iv_set_first_location) ImageView ivSetFirstLocation;
    @BindView(R.id.iv_set_fengmian) ImageView ivSetFengmian;

    VedioViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
      ivDelet.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Same removal as the image row's delete button, guarded the same way.
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          mDatas.remove(getAdapterPosition());
          notifyDataSetChanged();
        }
      });

      ivSetFengmian.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          // Same single-flag rule as the image row: the tapped entry becomes true and all others
          // become false.
          for (int i = 0; i < mDatas.size(); i++) {
            if (i == getAdapterPosition()) {
              mDatas.get(getAdapterPosition()).setFengmian(true);
            } else {
              mDatas.get(i).setFengmian(false);
            }
          }
          Toast.makeText(mContext, "设置封面成功", Toast.LENGTH_SHORT).show();
        }
      });

      ivSetFirstLocation.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
          // Same move-to-front as the image row; reading the entry before removing it keeps it
          // available to reinsert.
          PerSonalCardInfoBeen.PerSonalCardBeen.Photo photo = mDatas.get(getAdapterPosition());
          mDatas.remove(getAdapterPosition());
          mDatas.add(0, photo);
          notifyDataSetChanged();
        }
      });
    }
  }

  /**
   * Receives the list index of a tapped image.
   */
  public interface ItemOnclickListener {
    void itemOnclickListener(int position);
  }
}
