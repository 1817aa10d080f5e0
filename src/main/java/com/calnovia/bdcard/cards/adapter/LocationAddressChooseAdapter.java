/*
 * Lists address candidates with one marked as chosen. The chosen mark is drawn tinted, and the
 * current-location entry gets a prefix and an icon. The adapter owns its list: setDatas adds to it
 * and sets the chosen flags, clearDatas empties it, and onBindViewHolder reads each bean's choose
 * and default flags. Taps go to a listener set through setItemClikListener.
 */
package com.calnovia.bdcard.cards.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.been.PoiAddressBean;

import java.util.ArrayList;
import java.util.List;

public class LocationAddressChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<PoiAddressBean> mdatas = new ArrayList<>();
    private final LayoutInflater inFlator;
    private  Context mContext;

    public LocationAddressChooseAdapter(Context mContext){
        this.mContext=mContext;
        inFlator=LayoutInflater.from(mContext);
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what the rows
     * show once the adapter is notified.
     */
    public List<PoiAddressBean> getmDatas() {
        return mdatas;
    }

    public  void  setDatas(List<PoiAddressBean> datas){
        // Emptiness is checked before adding, so the chosen flags are reset only for a first
        // batch. Adding three beans to an empty list marks index 0 chosen and indexes 1 and 2 not
        // chosen. Adding to a non-empty list keeps every flag as it arrives.
        boolean isEmpty = mdatas.isEmpty();

        mdatas.addAll(datas);
        if (isEmpty){
            for (int i = 0; i < mdatas.size(); i++) {
                if (i==0){
                    mdatas.get(0).setChoose(true);
                }else {
                    mdatas.get(i).setChoose(false);
                }
            }
        }
        notifyDataSetChanged();

    }
    public  void  setDatas(List<PoiAddressBean> datas,int select){
        boolean isEmpty = mdatas.isEmpty();
        // When the list already holds items, the new batch is dropped and only a redraw happens.
        // With five beans and select 2, only index 2 is chosen; a select outside 0..4 leaves none
        // chosen.
        if (isEmpty){
            mdatas.addAll(datas);
            for (int i = 0; i < mdatas.size(); i++) {
                if (i==select){
                    mdatas.get(i).setChoose(true);
                }else {
                    mdatas.get(i).setChoose(false);
                }
            }
        }
        notifyDataSetChanged();

    }


    public  void clearDatas(){
        // No notify happens here, so rows change on screen only after a later setDatas or notify.
        // The emptied list also makes the next setDatas reset the chosen flags.
        mdatas.clear();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inFlator.inflate(R.layout.item_location_address_choose, null);
        PoiViewHolder holder = new PoiViewHolder(convertView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PoiViewHolder holderPoi = (PoiViewHolder) holder;
        PoiAddressBean mdata = mdatas.get(position);
        holderPoi.tvAddressDetail.setVisibility(View.VISIBLE);
        holderPoi.tvAddressDetail.setText(mdata.getAddress());
        holderPoi.ivIsChoose.setVisibility(View.VISIBLE);
        //给图标设置颜色
        if (mdata.isChoose()){
            holderPoi.ivIsChoose.setImageTintList(ColorStateList.valueOf(mContext.getResources().getColor(R.color.colorPrimary)));
        }else{
            // Clearing the tint matters because holders are reused: a row taken over from a chosen
            // item would otherwise stay tinted.
            holderPoi.ivIsChoose.setImageTintList(null);
        }

        if (mdata.isDefault()) {
            //所在位置
            holderPoi.icon.setVisibility(View.VISIBLE);
            holderPoi.tvAddress.setText("所在位置:"+mdata.getTitle());
            holderPoi.tvAddress.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            //不是所在位置
            holderPoi.icon.setVisibility(View.GONE);
            holderPoi.tvAddress.setText(mdata.getTitle());
            holderPoi.tvAddress.setTextColor(mContext.getResources().getColor(R.color.color_10121e));
        }
    }

    @Override
    public int getItemCount() {
        return mdatas.size();
    }

    private  OnItemClickListener onItemClickListener;
    public interface OnItemClickListener{

        //点击条目
        void onItemClikListener(int postion);

    }

    public void setItemClikListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public  class  PoiViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_is_choose)
        ImageView ivIsChoose;
        @BindView(R.id.tv_address_detail)
        TextView tvAddressDetail;
       @BindView(R.id.icon)
        View icon;
        PoiViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Any exception from the callback, including one from an unset listener,
                        // is caught and dropped, so a tap never crashes the list.
                        onItemClickListener.onItemClikListener(getAdapterPosition());
                    }catch (Exception e){

                    }

                }
            });
        }
    }
}
