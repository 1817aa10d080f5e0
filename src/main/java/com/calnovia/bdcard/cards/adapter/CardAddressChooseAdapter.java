/*
 * Shows search results as rows with a name and an address, and reports row taps by position.
 * Callers append results with setDatas, which redraws the list. getDatas returns the same live
 * list, so a tapped position can be mapped back to its entry. clearDatas empties that list without
 * redrawing, so the cleared rows stay visible until the next notify, such as the one setDatas
 * makes.
 */
package com.calnovia.bdcard.cards.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.cards.been.SearchPrecisePoi;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 智能搜索List列表Adapter
 */

public class CardAddressChooseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  private LayoutInflater inFlator;
  private List<SearchPrecisePoi.SearchPrecisePoiData.SearchPoiData> mdatas = new ArrayList<>();
  /**
   * Static, so one listener is shared by every instance of this adapter; a later
   * setItemClikListener call on any instance replaces it for all.
   */
  private static OnItemClickListener onItemClickListener;

  public CardAddressChooseAdapter(Context context) {
    mContext = context;
    inFlator = LayoutInflater.from(mContext);
  }

  /**
   * 新增智能搜索内容
   *
   * @param mdatas
   */
  public void setDatas(List<SearchPrecisePoi.SearchPrecisePoiData.SearchPoiData> mdatas) {
    // Appends rather than replaces: with 5 rows shown and 3 results passed, the list grows to 8.
    this.mdatas.addAll(mdatas);
    notifyDataSetChanged();
  }

  public List<SearchPrecisePoi.SearchPrecisePoiData.SearchPoiData> getDatas() {
    return mdatas;
  }

  /**
   * 清楚智能搜索内容
   */
  public void clearDatas() {
    mdatas.clear();
  }

  public void setItemClikListener(OnItemClickListener itemClikListener) {
    onItemClickListener = itemClikListener;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = inFlator.inflate(R.layout.item_card_address_choose, null);
    return new CardAddressChooseViewHolder(view);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    CardAddressChooseViewHolder cardAddressChooseViewHolder =
        (CardAddressChooseViewHolder) holder;
    SearchPrecisePoi.SearchPrecisePoiData.SearchPoiData poiData =
        mdatas.get(position);
    cardAddressChooseViewHolder.tvAddress.setText(poiData.getAddress());
    cardAddressChooseViewHolder.tvName.setText(poiData.getName());
  }

  @Override public int getItemCount() {
    return mdatas.size();
  }

  static class CardAddressChooseViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.tv_address) TextView tvAddress;
    @BindView(R.id.tv_city) TextView tvCity;

    CardAddressChooseViewHolder(View itemView) {
      super(itemView);
      // Fills the three annotated fields from itemView before the click handler or
      // onBindViewHolder can use them.
      ButterKnife.bind(this, itemView);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // Reports the row's current adapter position, which indexes the list returned by
          // getDatas.
          onItemClickListener.onItemClikListener(getAdapterPosition());
        }
      });
    }
  }

  public interface OnItemClickListener {
    void onItemClikListener(int position);
  }
}
