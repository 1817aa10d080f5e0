/*
 * Shows the current user's products in a paged pull-to-refresh list with one row per product. The
 * data loader requests pages by user id, page size and page index, then unwraps each response into
 * its product list. It stores the reported total in a field shared with the holders, which show it
 * on the first row only. Row buttons forward to a Function set by the host: edit passes the tapped
 * row's product, and scan QR takes no argument.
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
import com.calnovia.bdcard.bean.BaseList;
import com.calnovia.bdcard.bean.Product;
import com.calnovia.bdcard.databinding.ItemProductBinding;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.utils.GlideUtil;
import com.calnovia.bdcard.utils.RetrofitDataLoader;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

class MyProductAdapter extends BaseRVPtrAdapter<Product, MyProductAdapter.Holder> {

    private Function mFunction;
    /**
     * Total reported by the most recently loaded page; each page overwrites it, and the row at
     * position 0 reads it when bound.
     */
    private int totalCount;

    MyProductAdapter(Context context) {
        super(context);
    }

    @Override
    protected Holder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new Holder((ItemProductBinding) DataBindingUtil
                .inflate(inflater, R.layout.item_product, parent, false));
    }

    @Override
    protected void bindView(int position, int viewType, @NonNull Holder holder, @NonNull Product item, boolean isLast) {
        holder.show(item);
    }

    @Override
    public IPtr.DataLoader<Product> getDataLoader() {
        return new RetrofitDataLoader<BaseList<Product>, Product>() {
            @Override
            public Call<BaseList<Product>> getCall(int pageIndex, int pageSize, IPtr.LoadType loadType) {
                final String uid = IApplication.getInstance().getUId();
                return Api.getService(HomeService.class).getProductList(uid, pageSize, pageIndex);
            }

            @Override
            public List<Product> convertData(BaseList<Product> callData) {
                // A missing response or missing data yields an empty page and leaves totalCount at
                // its previous value.
                if (callData == null || callData.getData() == null) {
                    return new ArrayList<Product>();
                }
                totalCount = callData.getData().getTotal();
                return callData.getData().getList();
            }
        };
    }

    public void setFunction(Function value) {
        mFunction = value;
    }

    class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemProductBinding binding;

        Holder(ItemProductBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.edit.setOnClickListener(this);
            // Scanning is not tied to a product, so this listener ignores which row was tapped.
            binding.scanQR.setOnClickListener(v -> mFunction.scanQR());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.edit:
                    // The product is resolved from the adapter position when clicked, not from the
                    // position the holder had when it was bound.
                    Product product = getItem(getAdapterPosition());
                    if (product != null && mFunction != null) {
                        mFunction.edit(product);
                    }
                    break;
            }
        }

        void show(Product product) {
            binding.setProduct(product);
            // only the first row shows the total count
            boolean totalCountVisible = getAdapterPosition() == 0;
            binding.setTotalCountVisible(totalCountVisible);
            if (totalCountVisible) {
                binding.setTotalCount(totalCount);
            }
            List<Product.Media> photos = product.getProducePhotos();
            // Only the first photo or video is shown, and for a video the image view gets a frame
            // loaded from its URL.
            if (!ParamChecker.isEmpty(photos)) {
                Product.Media media = photos.get(0);
                if (media.isVideo()) {
                    VideoFrameCapture.loadVideoFrameInfoImageView(binding.productImg, media.getUrl(), 1);
                } else {
                    GlideUtil.load(binding.productImg, media.getUrl());
                }
            } else {
                // No media: the default picture, not the one of the product this row showed before.
                GlideUtil.load(binding.productImg, null, R.mipmap.ic_default_merchandise);
            }
            if (product.getDiscountCoupon() != null) {
                // Example: a coupon used 3 times with empty remaining text shows only the used
                // count; when the remaining text is non-empty, the number from getRemain is added
                // after the used count.
                if (TextUtils.isEmpty(product.getDiscountCoupon().getRemainStr())) {
                    binding.couponInfo.setText("优惠券已使用" + product.getDiscountCoupon().getUsenumbers() + "次。");
                } else {
                    binding.couponInfo.setText("优惠券已使用" + product.getDiscountCoupon().getUsenumbers() + "次，剩余" + product.getDiscountCoupon().getRemain() + "次");
                }
            }
        }
    }

    /**
     * Callbacks the host implements; edit receives the product of the tapped row.
     */
    public interface Function {
        void scanQR();
        void edit(Product product);
    }
}
