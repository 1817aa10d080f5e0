/*
 * Paged RecyclerView adapter for the user's cards on the home screen: BaseRVPtrAdapter drives
 * loading through getDataLoader, which requests each page from HomeService.getBDCardList for the
 * current uid, and each row is a data-bound item_home layout. Taps on a row's buttons are routed
 * by view id to the Function set through setFunction, such as BDCardHandler.
 */
package com.calnovia.bdcard.home.home;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.baseres.adapter.BaseRVPtrAdapter;
import com.calnovia.baseres.adapter.IPtr;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.bean.BDCard;
import com.calnovia.bdcard.bean.BaseList;
import com.calnovia.bdcard.databinding.ItemHomeBinding;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.utils.RetrofitDataLoader;
import com.calnovia.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class HomeCardAdapter extends BaseRVPtrAdapter<BDCard, HomeCardAdapter.Holder> {
    /**
     * Null until setFunction is called; button taps are ignored while it is null.
     */
    private Function mFunction;

    public HomeCardAdapter(Context context) {
        super(context);
    }

    @Override
    protected HomeCardAdapter.Holder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView attaches the row itself.
        ItemHomeBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_home, parent, false);
        return new Holder(binding);
    }

    @Override
    protected void bindView(int position, int viewType, @NonNull HomeCardAdapter.Holder holder, @NonNull BDCard item, boolean isLast) {
        holder.show(item);
    }

    @Override
    public IPtr.DataLoader<BDCard> getDataLoader() {
        return new RetrofitDataLoader<BaseList<BDCard>, BDCard>() {
            @Override
            public Call<BaseList<BDCard>> getCall(int pageIndex, int pageSize, IPtr.LoadType loadType) {
                // The uid is read on each page request, so every page is fetched for the user
                // current at that moment.
                String uId = IApplication.getInstance().getUId();
                // Argument order is pageSize before pageIndex.
                return Api.getService(HomeService.class).getBDCardList(pageSize, pageIndex, uId);
            }

            @Override
            public List<BDCard> convertData(BaseList<BDCard> callData) {
                // A null body or null data yields an empty list rather than null.
                return callData != null && callData.getData() != null ? callData.getData().getList() : new ArrayList<BDCard>();
            }
        };
    }

    public void setFunction(Function value) {
        mFunction = value;
    }

    /**
     * Passed to each row binding as canRemark; false here, and a subclass may override it. It is
     * read once per holder, in the constructor, so it should not change while holders exist.
     */
    protected boolean canRemark() {
        return false;
    }

    public interface Function {
        void createSignage(BDCard bdCard);

        void delete(BDCard bdCard);

        void share(BDCard bdCard);

        void edit(BDCard bdCard);

        void remark(BDCard bdCard);
    }

    class Holder extends RecyclerView.ViewHolder {
        private ItemHomeBinding binding;
        /**
         * One listener serves all five buttons and picks the action by the clicked view's id.
         */
        private View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so the item matches the current data; a
                // click with no item behind it does nothing.
                BDCard item = getItem(getAdapterPosition());
                if (item != null) {
                    if (mFunction != null) {
                        switch (v.getId()) {
                            case R.id.share:
                                mFunction.share(item);
                                break;
                            case R.id.delete:
                                mFunction.delete(item);
                                break;
                            case R.id.edit:
                                mFunction.edit(item);
                                break;
                            case R.id.createSignage:
                                mFunction.createSignage(item);
                                break;
                            case R.id.remark:
                                mFunction.remark(item);
                                break;
                        }
                    }
                }
            }
        };

        Holder(ItemHomeBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.share.setOnClickListener(mOnClickListener);
            binding.delete.setOnClickListener(mOnClickListener);
            binding.edit.setOnClickListener(mOnClickListener);
            binding.createSignage.setOnClickListener(mOnClickListener);
            binding.remark.setOnClickListener(mOnClickListener);

            // Fixed for this holder's lifetime because it is set only here.
            binding.setCanRemark(canRemark());
        }

        private void show(BDCard item) {
            // Rebinding swaps in the new card for a recycled row.
            binding.setCard(item);
        }
    }
}
