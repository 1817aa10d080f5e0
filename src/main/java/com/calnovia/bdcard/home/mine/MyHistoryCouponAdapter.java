/*
 * Shows a paged list of one kind of past coupon (used, expired or invalid), with the kind fixed
 * when the adapter is built. The anonymous data loader builds one Retrofit call per page from
 * HomeService for the current user id and picks the endpoint by that kind. convertData turns each
 * response into the row list. Each row is bound through Holder.show, which sets the coupon on the
 * data binding and then picks background, icon and text colours from the same kind.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.calnovia.baseres.adapter.BaseRVPtrAdapter;
import com.calnovia.baseres.adapter.IPtr;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.bean.BaseList;
import com.calnovia.bdcard.bean.CouponList;
import com.calnovia.bdcard.databinding.ItemHistorycouponUsedBinding;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.utils.RetrofitDataLoader;
import com.calnovia.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The type field is read both by the loader, to choose the endpoint, and by every Holder, to
 * choose its styling, so one adapter never mixes coupon kinds.
 */
class MyHistoryCouponAdapter extends BaseRVPtrAdapter<CouponList.Coupon, MyHistoryCouponAdapter.Holder> {
    /**使用过的*/
    public static final int TYPE_USED = 0;
    /**过期的*/
    public static final int TYPE_EXPIRED = 1;
    /**不能使用的*/
    public static final int TYPE_INVALID = 2;
    /**
     * Marks the int as one of the three constants, so lint can flag other values passed to the
     * constructor.
     */
    @IntDef({TYPE_USED, TYPE_EXPIRED, TYPE_INVALID})
    @interface Type {}
    @Type
    private final int type;
    /**
     * A value outside the three constants still compiles, but it loads the used list and keeps the
     * layout's default styling.
     */
    MyHistoryCouponAdapter(Context context, @Type int type){
        super(context);
        this.type = type;
    }

    @Override
    protected Holder onCreateHolder(LayoutInflater inflater, ViewGroup vg, int type) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        ItemHistorycouponUsedBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_historycoupon_used, vg, false);
        return new Holder(binding);
    }

    @Override
    protected void bindView(int idx, int viewType, @NonNull Holder holder, @NonNull CouponList.Coupon merchandise, boolean isLast) {
        // Only the coupon is used; the position, view type and isLast flag are ignored.
        holder.show(merchandise);
    }

    @Override
    public IPtr.DataLoader<CouponList.Coupon> getDataLoader() {
        return new RetrofitDataLoader<BaseList<CouponList.Coupon>, CouponList.Coupon>() {
            @Override
            public Call<BaseList<CouponList.Coupon>> getCall(int pageIndex, int pageSize, IPtr.LoadType loadType) {
                HomeService homeService = Api.getService(HomeService.class);
                String uid = IApplication.getInstance().getUId();
                Call<BaseList<CouponList.Coupon>> couponCall;
                // Every endpoint takes pageSize before pageIndex, which is the reverse of this
                // method's parameter order.
                switch (type){
                    case TYPE_USED:
                        couponCall = homeService.getUsedCouponList(uid, pageSize, pageIndex);
                        break;
                    case TYPE_EXPIRED:
                        couponCall = homeService.getExpiredCouponList(uid, pageSize, pageIndex);
                        break;
                    case TYPE_INVALID:
                        couponCall = homeService.getInvalidCouponList(uid, pageSize, pageIndex);
                        break;
                    // An unexpected type falls back to the used-coupon endpoint rather than
                    // failing.
                    default:
                        couponCall = homeService.getUsedCouponList(uid, pageSize, pageIndex);
                }
                return couponCall;
            }

            @Override
            public List<CouponList.Coupon> convertData(BaseList<CouponList.Coupon> couponBaseList) {
                // A null response or null data gives an empty list instead of null. If getList()
                // itself returns null, that null is passed on unchanged.
                return couponBaseList == null || couponBaseList.getData() == null ? new ArrayList<CouponList.Coupon>() : couponBaseList.getData().getList();
            }
        };
    }

    class Holder extends RecyclerView.ViewHolder{
        private ItemHistorycouponUsedBinding binding;
        Holder(ItemHistorycouponUsedBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void show(CouponList.Coupon coupon){
            binding.setCoupon(coupon);
            // -1 means no case matched, and the check below reads it that way.
            int bg = -1;
            int icon = -1;
            int merchandiseNameColor =  -1;
            int timeRangeColor = -1;
            switch (type){
                case TYPE_USED:
                    bg = R.mipmap.bg_coupon;
                    icon = R.mipmap.ic_historycoupon_used;
                    merchandiseNameColor = R.color.color_333333;
                    timeRangeColor = R.color.color_999999;
                    break;
                case TYPE_EXPIRED:
                    bg = R.mipmap.bg_coupon_expired;
                    icon = R.mipmap.ic_historycoupon_expired;
                    merchandiseNameColor = R.color.color_333333;
                    timeRangeColor = R.color.color_999999;
                    break;
                case TYPE_INVALID:
                    bg = R.mipmap.bg_coupon_expired;
                    icon = R.mipmap.ic_historycoupon_invalid;
                    merchandiseNameColor = R.color.color_cccccc;
                    timeRangeColor = R.color.color_cccccc;
                    break;
            }
            // Styling is applied only when the type matched. Every holder in one adapter shares
            // the same type, so a recycled row never keeps another kind's look.
            if(bg != -1) {
                binding.couponPart.setBackgroundResource(bg);
                binding.icon.setBackgroundResource(icon);
                // Resources.getColor(int) turns the colour resource id into an ARGB value before
                // it is set on the text.
                binding.merchandiseName.setTextColor(getContext().getResources().getColor(merchandiseNameColor));
                binding.timeRange.setTextColor(getContext().getResources().getColor(timeRangeColor));
            }
        }
    }
}
