/*
 * Shows a user's orders in a paged pull-to-refresh list for one order type, flattened so each good
 * in an order gets its own content row and each order ends with one footer row. The data loader
 * builds each request from the current user id, page size, page index and the order type, then
 * passes the response through the flattening step. Each row item keeps a reference to its order,
 * and content rows also keep the indices of their good, which the content holder uses to find what
 * to draw. Buttons on both kinds of row hand the order to a Function callback set by the host, and
 * reloadIfNeeded lets the host refresh the list after an order it shows has changed.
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
import com.calnovia.bdcard.bean.BaseCDList;
import com.calnovia.bdcard.bean.Order;
import com.calnovia.bdcard.bean.Signage;
import com.calnovia.bdcard.databinding.ItemOrderContentBinding;
import com.calnovia.bdcard.databinding.ItemOrderFooterBinding;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.utils.RetrofitDataLoader;
import com.calnovia.net.Api;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

class MyOrderAdapter extends BaseRVPtrAdapter<MyOrderAdapter.Item, RecyclerView.ViewHolder> {

    /**
     * Order type sent with every page request; nothing reassigns it after construction.
     */
    private Order.Type type;
    /**
     * Host callback for row buttons; while it is null those buttons do nothing, but the invoice
     * toggle still works because it needs no callback.
     */
    private Function mFunction;

    MyOrderAdapter(Context context, Order.Type type) {
        super(context);
        this.type = type;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types come from getItemViewType as Item.TYPE_CONTENT or Item.TYPE_FOOTER; any other
        // type, such as TYPE_NULL, leaves the holder null.
        switch (viewType) {
            case Item.TYPE_CONTENT:
                holder = new ContentHolder((ItemOrderContentBinding) DataBindingUtil
                        .inflate(inflater, R.layout.item_order_content, parent, false));
                break;

            case Item.TYPE_FOOTER:
                holder = new FooterHolder((ItemOrderFooterBinding) DataBindingUtil
                        .inflate(inflater, R.layout.item_order_footer, parent, false));
                break;
        }
        return holder;
    }

    @Override
    protected void bindView(int position, int viewType, @NonNull RecyclerView.ViewHolder holder, @NonNull Item item, boolean isLast) {
        // Switches on the item's own type rather than viewType, and the instanceof checks skip
        // binding when the holder and item kinds disagree.
        switch (item.type) {
            case Item.TYPE_CONTENT:
                if (holder instanceof ContentHolder) {
                    ((ContentHolder) holder).show(item);
                }
                break;

            case Item.TYPE_FOOTER:
                if (holder instanceof FooterHolder) {
                    ((FooterHolder) holder).show(item);
                }
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        // A position with no item maps to TYPE_NULL, for which onCreateHolder creates no holder.
        return item != null ? item.type : Item.TYPE_NULL;
    }

    @Override
    public int getDefaultInitialPageNum() {
        // Overrides the base adapter's starting page number with 0.
        return 0;
    }

    @Override
    public IPtr.DataLoader<Item> getDataLoader() {
        return new RetrofitDataLoader<BaseCDList<Order>, Item>() {
            @Override
            public Call<BaseCDList<Order>> getCall(int pageIndex, int pageSize, IPtr.LoadType loadType) {
                // The user id is read when each request is built, so every page uses whichever
                // user is current at that moment.
                final String uid = IApplication.getInstance().getUId();
                return Api.getService(HomeService.class).getMyOrderList(uid, pageSize, pageIndex, type.getType());
            }

            @Override
            public List<Item> convertData(BaseCDList<Order> callData) {
                // A missing response or a missing list yields an empty page rather than an error.
                if (callData == null || callData.getList() == null) {
                    return new ArrayList<Item>();
                }
                return covertOrderList(callData);
            }
        };
    }

    public void setFunction(Function value) {
        mFunction = value;
    }

    /**
     * Reloads the whole list only when a loaded row, content or footer, belongs to an order with
     * the same trade number as the given one; an empty list does nothing. TextUtils.equals also
     * counts two null trade numbers as equal.
     */
    void reloadIfNeeded(Order order) {
        List<Item> list = getData();
        if (!ParamChecker.isEmpty(list)) {
            for (Item item : list) {
                if (TextUtils.equals(item.order.getTradeNo(), order.getTradeNo())) {
                    reload();
                    return;
                }
            }
        }
    }

    /**
     * Flattens orders into one content item per good plus a footer item per order.
     */
    @NonNull
    private List<Item> covertOrderList(BaseCDList<Order> callData) {
        // Example: one order whose first store detail has two goods and whose second has one
        // yields content (store 0, good 0), content (0, 1), content (1, 0), then the footer, four
        // items in all; an order with no details or goods still gets its footer.
        List<Order> orders = callData.getList();
        List<Item> result = new ArrayList<>();
        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.get(i);
            List<Order.StoreDetail> details = order.getDetails();
            if (details != null) {
                for (int j = 0; j < details.size(); j++) {
                    Order.StoreDetail storeDetail = details.get(j);
                    List<Signage> signages = storeDetail.getGoods();
                    if (signages != null) {
                        for (int k = 0; k < signages.size(); k++) {
                            Signage signage = signages.get(k);
                            // Copies the store detail's card name and id onto each good, so the
                            // good alone carries the store data its content row binds.
                            signage.setCardName(storeDetail.getCardName());
                            signage.setCardId(storeDetail.getCardId());
                            Item item = new Item();
                            item.order = order;
                            item.type = Item.TYPE_CONTENT;
                            item.goodIndexInStoreDetail = k;
                            item.storeIndexInOrder = j;
                            result.add(item);
                        }
                    }
                }
            }
            // The footer is added after all of the order's content rows, so it closes the order's
            // block in the flat list.
            Item item = new Item();
            item.type = Item.TYPE_FOOTER;
            item.order = order;
            result.add(item);
        }
        return result;
    }

    class ContentHolder extends RecyclerView.ViewHolder {

        private ItemOrderContentBinding binding;

        ContentHolder(ItemOrderContentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.confirmReceipt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFunction != null) {
                        // The position is read at click time, because the holder may since have
                        // been bound to another row, or have no row during a reload.
                        Item item = getItem(getAdapterPosition());
                        if (item != null) {
                            mFunction.confirmReceipt(item.order);
                        }
                    }
                }
            });
        }

        void show(Item item) {
            // Walks from the row's two indices back into the order, so those indices must still
            // match the order's details and goods lists when the row is bound.
            Order.StoreDetail detail = item.order.getDetails().get(item.storeIndexInOrder);
            List<Signage> signages = detail.getGoods();
            Signage signage = signages.get(item.goodIndexInStoreDetail);
            binding.setSignage(signage);
            // The card head shows only on a store's first good and the card foot only on its last;
            // with a single good, both show on the same row.
            binding.setCardHeadVisible(item.goodIndexInStoreDetail == 0);
            binding.setCardFootVisible(item.goodIndexInStoreDetail == signages.size() - 1);
            // Because it needs the head flag, confirm receipt appears at most once per store
            // detail, and only when the order's pay status and status both equal 1.
            binding.setConfirmReceiptVisible(binding.getCardHeadVisible() && item.order.getPayStatus() == 1 && item.order.getStatus() == 1);
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        private ItemOrderFooterBinding binding;

        private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the content button, this looks up the row when clicked and returns early
                // when no item is found.
                Item item = getItem(getAdapterPosition());
                if (item == null) {
                    return;
                }
                Order order = item.order;
                switch (v.getId()) {
                    case R.id.needInvoice1:
                    case R.id.needInvoice2:
                        if (mFunction != null) {
                            mFunction.needInvoice(order);
                        }
                        break;

                    case R.id.invoiceMsg1:
                    case R.id.invoiceMsg:
                    case R.id.invoiceMsg2:
                        // Toggles the invoice details, turning all three arrow icons to 180
                        // degrees when opening and back to 0 when closing.
                        if (binding.invoiceRoot.getVisibility() == View.VISIBLE) {
                            binding.invoiceRoot.setVisibility(View.GONE);
                            binding.icon.setRotation(0);
                            binding.icon1.setRotation(0);
                            binding.icon2.setRotation(0);
                        } else {
                            binding.invoiceRoot.setVisibility(View.VISIBLE);
                            binding.icon.setRotation(180);
                            binding.icon1.setRotation(180);
                            binding.icon2.setRotation(180);
                        }
                        // The decor view copies the details' visibility, so the two appear and
                        // hide together.
                        binding.decor.setVisibility(binding.invoiceRoot.getVisibility());
                        break;

                    case R.id.cancelOrder:
                        if (mFunction != null) {
                            mFunction.cancelOrder(order);
                        }
                        break;

                    case R.id.pay:
                        if (mFunction != null) {
                            mFunction.payOrder(order);
                        }
                        break;
                }
            }
        };

        FooterHolder(ItemOrderFooterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.invoiceMsg.setOnClickListener(mOnClickListener);
            binding.invoiceMsg1.setOnClickListener(mOnClickListener);
            binding.invoiceMsg2.setOnClickListener(mOnClickListener);
            binding.needInvoice1.setOnClickListener(mOnClickListener);
            binding.needInvoice2.setOnClickListener(mOnClickListener);
            binding.cancelOrder.setOnClickListener(mOnClickListener);
            binding.pay.setOnClickListener(mOnClickListener);
        }

        void show(Item item) {
            binding.setOrder(item.order);
            Order.Invoice invoice = item.order.getInvoice();
            binding.setInvoice(invoice);
            // The label text depends only on whether the order has an invoice.
            binding.invoiceMsg.setText(invoice == null ? R.string.noInvoice : R.string.invoiceInfo);
        }
    }

    /**
     * One row of the flat list: either a content row that points at one good through its two
     * indices, or a footer row for a whole order.
     */
    class Item {

        private static final int TYPE_CONTENT = 0;
        private static final int TYPE_FOOTER = 1;
        static final int TYPE_NULL = 2;

        private Order order;
        private int type;
        /**
         * Both indices stay -1 on footer rows, which never read them.
         */
        private int goodIndexInStoreDetail = -1;
        private int storeIndexInOrder = -1;
    }

    /**
     * Actions the host performs when a row button is tapped; the adapter only forwards the row's
     * order.
     */
    public interface Function {
        void needInvoice(Order order);
        void payOrder(Order order);
        void cancelOrder(Order order);
        void confirmReceipt(Order order);
    }
}
