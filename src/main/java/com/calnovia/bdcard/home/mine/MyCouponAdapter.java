/*
 * Adapts the server's coupon response, which groups coupons by card, into one flat pull-to-refresh
 * list. The data loader requests a page for the current user and flattens each card's discount
 * list in server order. It marks the first coupon of each card group and gives that coupon the
 * card's name and id. Each Holder binds a coupon through data binding and sends its three button
 * clicks to the Function set by the activity.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.baseres.adapter.BaseRVPtrAdapter;
import com.calnovia.baseres.adapter.IPtr;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.bean.CouponList;
import com.calnovia.bdcard.databinding.ItemCouponBinding;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.utils.RetrofitDataLoader;
import com.calnovia.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

class MyCouponAdapter extends BaseRVPtrAdapter<CouponList.Coupon, MyCouponAdapter.Holder> {

    /**
     * Null until setFunction is called; clicks are ignored while it is null.
     */
    private Function mFunction;

    MyCouponAdapter(Context context) {
        super(context);
    }

    @Override
    protected Holder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        ItemCouponBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_coupon,
                parent, false);
        return new Holder(binding);
    }

    @Override
    protected void bindView(int position, int viewType, @NonNull Holder holder,
                            @NonNull CouponList.Coupon item, boolean isLast) {
        holder.show(item, isLast);
    }

    @Override
    public IPtr.DataLoader<CouponList.Coupon> getDataLoader() {
        return new RetrofitDataLoader<CouponList, CouponList.Coupon>() {

            @Override
            public Call<CouponList> getCall(int pageIndex, int pageSize, IPtr.LoadType loadType) {
                String uId = IApplication.getInstance().getUId();
                // Here the user id comes first, then page size, then page index.
                return Api.getService(HomeService.class).getMyCouponList(uId, pageSize, pageIndex);
            }

            @Override
            public List<CouponList.Coupon> convertData(CouponList callData) {
                List<CouponList.Coupon> coupons;
                if (callData != null && callData.getData() != null) {
                    // Example: card A with coupons a1 and a2 plus card B with coupon b1 gives [a1,
                    // a2, b1], with a1 and b1 marked first and carrying their card's name and id;
                    // a2 gets no card fields from this step.
                    List<CouponList.CardCoupon> list = callData.getData().getList();
                    coupons = new ArrayList<>();
                    if (list != null) {
                        for (CouponList.CardCoupon item : list) {
                            List<CouponList.Coupon> data = item.getDiscountList();
                            // Empty discount lists skip the marking, and null lists are also
                            // skipped when adding, so a card with no coupons adds no rows.
                            if (!ParamChecker.isEmpty(data)) {
                                data.get(0).setFirst(true);
                                data.get(0).setCardName(item.getCardName());
                                data.get(0).setCardId(item.getCardId());
                            }
                            if (data != null) {
                                coupons.addAll(data);
                            }
                        }
                    }
                } else {
                    // A null response or null data gives an empty list, not null.
                    coupons = new ArrayList<>();
                }
                return coupons;
            }
        };
    }

    void setFunction(Function value) {
        mFunction = value;
    }

    /**
     * The activity implements this to act on a row's store, use and history buttons.
     */
    public interface Function {

        void intoStore(CouponList.Coupon coupon);

        void useCoupon(CouponList.Coupon coupon);

        void historyCoupon(CouponList.Coupon coupon);
    }

    /**
     * One listener object handles all three buttons and tells them apart by view id.
     */
    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemCouponBinding binding;

        Holder(ItemCouponBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.intoStore.setOnClickListener(this);
            binding.useCoupon.setOnClickListener(this);
            binding.historyCoupon.setOnClickListener(this);
        }

        public void show(CouponList.Coupon item, boolean isLast) {
            binding.setCoupon(item);
            // The isLast flag goes to the binding's visible variable, so only the final row turns
            // on whatever the layout ties to it.
            binding.setVisible(isLast);
            // An empty number string means no remaining count: the remain view is hidden and
            // noRemain is shown; any other value does the reverse.
            if (TextUtils.isEmpty(item.getNumberStr())) {
                binding.remain.setVisibility(View.GONE);
                binding.noRemain.setVisibility(View.VISIBLE);
            } else {
                binding.remain.setVisibility(View.VISIBLE);
                binding.noRemain.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The item is looked up from the current adapter position at click time, so a recycled
            // holder acts on the row it is showing now; nothing happens if getItem gives null or
            // no Function is set.
            CouponList.Coupon item = getItem(getAdapterPosition());
            if (item != null && mFunction != null) {
                switch (v.getId()) {
                    case R.id.intoStore:
                        mFunction.intoStore(item);
                        break;

                    case R.id.useCoupon:
                        mFunction.useCoupon(item);
                        break;

                    case R.id.historyCoupon:
                        mFunction.historyCoupon(item);
                        break;
                }
            }
        }
    }
}
