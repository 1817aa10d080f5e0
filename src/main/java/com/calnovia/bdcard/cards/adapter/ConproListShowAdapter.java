/*
 * Shows a list of product records in a RecyclerView, each as a row built by one of three holder
 * types. getItemViewType picks the type, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills that holder from the product at the same position, hiding
 * rows whose delete flag is "1". Row taps reach a single static OnItemClickListener shared by
 * every adapter instance. Holders call that listener directly, so setItemClikListener must run
 * before the user can tap a row.
 */
package com.calnovia.bdcard.cards.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.bdcard.views.IWVideoView;

import java.util.List;

/**
 * 商品列表显示
 */

public   class ConproListShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list is stored as passed and read by position, so changes to it show only after
     * the caller notifies the adapter.
     */
    private List<BeidouCompanyPositionInfo.Produce> mData;
    private static final int TYPE_1=0;
    private static final int TYPE_2=1;
    private static final int TYPE_3 = 3;
    private Context mContext;
    private final LayoutInflater inflater;

    public ConproListShowAdapter(Context context, List<BeidouCompanyPositionInfo.Produce> data){
        this.mData=data;
        this.mContext=context;
        inflater=LayoutInflater.from(mContext);
    }



    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType==TYPE_1){
            View view = inflater.inflate(R.layout.item_pro_list1, parent, false);
            holder = new Type1ViewHolder(view);
        }else if (viewType==TYPE_2){
            View view2 = inflater.inflate(R.layout.item_pro_list2, parent, false);
            holder = new Type2ViewHolder(view2);
        }else {
            View view3 = inflater.inflate(R.layout.item_pro_list3, parent, false);
            holder = new Type3ViewHolder(view3);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The branch is chosen by the holder's class, which onCreateViewHolder fixed from the view
        // type, so each branch touches only the fields its holder declares.
        BeidouCompanyPositionInfo.Produce produce = mData.get(position);
        if (holder instanceof  Type1ViewHolder){
            Type1ViewHolder holder1= (Type1ViewHolder) holder;
            // With no photos a placeholder drawable is loaded, which also replaces any image left
            // over from a recycled row.
            if (produce.getProducePhotos()==null||produce.getProducePhotos().size()==0){
                Glide.with(mContext).load(R.mipmap.ic_collect_no_data).into(holder1.ivMage);
            }else {
                // Only the first photo is shown. A URL containing "mp4" anywhere, for example
                // ".../a.mp4?x=1", is handed to VideoFrameCapture instead of Glide.
                if (produce.getProducePhotos().get(0).getUrl().contains("mp4")){
                    VideoFrameCapture.loadVideoFrameInfoImageView(holder1.ivMage,produce.getProducePhotos().get(0).getUrl(),0);
                }else {
                    Glide.with(mContext).load(produce.getProducePhotos().get(0).getUrl()).into(holder1.ivMage);
                }

            }
            // Name and price are always reset, so a recycled row never keeps another product's.
            if (!TextUtils.isEmpty(produce.getProduceName())){
            holder1.tvName.setText(produce.getProduceName());}else {
                holder1.tvName.setText("");
            }
            // Price becomes text by string concatenation, so a price of 12.5 shows as "12.5" with
            // no formatting added.
            if (produce.getProducePrice()!=null){
                holder1.tvPrice.setText(""+produce.getProducePrice());
            }else {
                holder1.tvPrice.setText("");
            }

            // The coupon label appears only when the product has a coupon object; any non-null
            // value counts.
            if (produce.getDiscountCoupon()==null){
                holder1.tvYouhuiquan.setVisibility(View.GONE);
            }else {
                holder1.tvYouhuiquan.setVisibility(View.VISIBLE);
            }
            // An empty card name still sets text, a run of spaces, so a recycled row never keeps
            // another product's card name.
            if (TextUtils.isEmpty(produce.getCardName())){
                holder1.tvMarket.setText("      ");
            }else {
                holder1.tvMarket.setText(produce.getCardName());
            }

          // A delete flag of exactly "1" hides both the row container and the card-name bar. Any
          // other value, including empty or null, shows them again, which matters because holders
          // are reused across positions.
          if(!TextUtils.isEmpty(produce.getDelFlag())&&produce.getDelFlag().equals("1")){
              holder1.lLparent.setVisibility(View.GONE);
              holder1.llCardName.setVisibility(View.GONE);
          }else {
              holder1.llCardName.setVisibility(View.VISIBLE);
              holder1.lLparent.setVisibility(View.VISIBLE);

          }

        }else if (holder instanceof Type2ViewHolder){

            Type2ViewHolder holder1= (Type2ViewHolder) holder;

                // Type2 rows need a non-null photo list. Every photo whose type is "1" is passed
                // to the video view in turn, so with two such photos the later one is the one left
                // set.
                List<BeidouCompanyPositionInfo.Produce.ProducePhoto> photo = produce.getProducePhotos();
                for (int i = 0; i <photo.size() ; i++) {
                    if (photo.get(i).getType().equals("1")){
                        BeidouCompanyPositionInfo.Produce.ProducePhoto producePhoto = photo.get(i);
                        holder1.iwvVideo.setData(producePhoto.getUrl());
                    }
                }
            holder1.tvName.setText(produce.getProduceName());
            holder1.tvPrice.setText(""+produce.getProducePrice());

            if(!TextUtils.isEmpty(produce.getDelFlag())&&produce.getDelFlag().equals("1")){
                holder1.lLparent.setVisibility(View.GONE);
            }else {
                holder1.lLparent.setVisibility(View.VISIBLE);
            }
        }else {
            // Type3 rows read photos 0, 1 and 2 directly, so each product shown this way needs at
            // least three photos; with only two, get(2) throws IndexOutOfBoundsException.
            Type3ViewHolder holder1= (Type3ViewHolder) holder;
            Glide.with(mContext).load(produce.getProducePhotos().get(0).getUrl()).into(holder1.iv1);
            Glide.with(mContext).load(produce.getProducePhotos().get(1).getUrl()).into(holder1.iv2);
            Glide.with(mContext).load(produce.getProducePhotos().get(2).getUrl()).into(holder1.iv3);
            holder1.tvName.setText(produce.getProduceName());
            holder1.tvPrice.setText(""+produce.getProducePrice());
            if(!TextUtils.isEmpty(produce.getDelFlag())&&produce.getDelFlag().equals("1")){
                holder1.lLparent.setVisibility(View.GONE);
            }else {
                holder1.lLparent.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        return mData==null?0:mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports TYPE_1, so rows are built from item_pro_list1 and bound by the
        // Type1 branch.
        return TYPE_1;
    }

    static class Type1ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.iv_mage)
        ImageView ivMage;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.ll_parent)
        LinearLayout lLparent;
        @BindView(R.id.tv_market)
        TextView tvMarket;
        @BindView(R.id.tv_delect)
        TextView tvDelect;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tv_youhuiquan)
        TextView tvYouhuiquan;
        @BindView(R.id.ll_cardName)
        LinearLayout llCardName;

        Type1ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
             //点击条目回调
             itemView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                     // being removed or laid out, and the listener receives that value unchanged.
                     onItemClickListener.onItemClikListener(getAdapterPosition());
                 }
             });

            tvDelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the delete label is reported through onTtemLongClickListener, the
                    // same callback Type2 and Type3 rows use for a long press.
                    onItemClickListener.onTtemLongClickListener(getAdapterPosition());
                }
            });

            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemEditClickListener(getAdapterPosition());
                }
            });
        }
    }

    static class Type2ViewHolder extends RecyclerView.ViewHolder{


        @BindView(R.id.iwv_video)
        IWVideoView iwvVideo;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.ll_parent)
        LinearLayout lLparent;

        Type2ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClikListener(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onTtemLongClickListener(getAdapterPosition());
                    // Returning false leaves the long press unhandled, so lifting the finger
                    // afterwards also fires the click listener above.
                    return false;
                }
            });
        }
    }
    static class Type3ViewHolder extends RecyclerView.ViewHolder{


        @BindView(R.id.iv_1)
        ImageView iv1;
        @BindView(R.id.iv_2)
        ImageView iv2;
        @BindView(R.id.iv_3)
        ImageView iv3;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.ll_parent)
        LinearLayout lLparent;

        Type3ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClikListener(getAdapterPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    onItemClickListener.onTtemLongClickListener(getAdapterPosition());
                    return false;
                }
            });
        }
    }


    /**
     * Because this field is static, the last listener set on any adapter instance is the one every
     * holder calls. The static holder classes reach it without an adapter reference.
     */
    private static OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{

        //点击条目
        void onItemClikListener(int postion);
        //长按条目
        void onTtemLongClickListener(int postion);
        //点击编辑
        void onItemEditClickListener(int position);

    }

    
    public void setItemClikListener(OnItemClickListener onItemClickListener){
        // Assigns the shared static field, replacing the listener for the rows of every
        // ConproListShowAdapter.
        ConproListShowAdapter.onItemClickListener=onItemClickListener;
    }
}
