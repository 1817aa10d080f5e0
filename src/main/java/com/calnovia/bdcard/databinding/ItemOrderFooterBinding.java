/*
 * Binds an order footer layout to an Order and that order's Invoice, setting the text and
 * visibility of its views. Each setter marks which input changed as a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under a lock, reads only the
 * inputs whose bits are set, and updates only the views that depend on them. The order's pay
 * status and status decide which of three sections show, and the invoice's presence and type
 * decide which invoice rows show. The static inflate and bind factories build instances from the
 * item_order_footer layout, and bind rejects any view whose tag does not match that layout.
 */
package com.calnovia.bdcard.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calnovia.bdcard.R;

public class ItemOrderFooterBinding extends android.databinding.ViewDataBinding  {

    /**
     * No included sub-layouts are passed to mapBindings, so every view in the array comes from
     * this layout itself.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to array slots 25 to 33, so mapBindings can find these views by id. None of
     * these nine views is given setTag(null) or updated in executeBindings; callers use them
     * directly through the public fields.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.calnovia.bdcard.R.id.cancelOrder, 25);
        sViewsWithIds.put(com.calnovia.bdcard.R.id.pay, 26);
        sViewsWithIds.put(com.calnovia.bdcard.R.id.invoiceMsg, 27);
        sViewsWithIds.put(com.calnovia.bdcard.R.id.invoiceRoot, 28);
        sViewsWithIds.put(com.calnovia.bdcard.R.id.title, 29);
        sViewsWithIds.put(com.calnovia.bdcard.R.id.h1, 30);
        sViewsWithIds.put(com.calnovia.bdcard.R.id.h2, 31);
        sViewsWithIds.put(com.calnovia.bdcard.R.id.h3, 32);
        sViewsWithIds.put(com.calnovia.bdcard.R.id.decor, 33);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout boundView0;
    @NonNull
    private final android.widget.LinearLayout boundView1;
    @NonNull
    public final android.widget.TextView cancelOrder;
    @NonNull
    public final android.view.View decor;
    @NonNull
    public final android.widget.TextView h1;
    @NonNull
    public final android.widget.TextView h2;
    @NonNull
    public final android.widget.TextView h3;
    @NonNull
    public final android.widget.TextView h4;
    @NonNull
    public final android.widget.TextView h5;
    @NonNull
    public final android.widget.TextView i3;
    @NonNull
    public final android.widget.TextView i4;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.ImageView icon1;
    @NonNull
    public final android.widget.ImageView icon2;
    @NonNull
    public final android.widget.TextView invoiceMsg;
    @NonNull
    public final android.widget.TextView invoiceMsg1;
    @NonNull
    public final android.widget.TextView invoiceMsg2;
    @NonNull
    public final android.widget.RelativeLayout invoiceRoot;
    /**
     * Private fields named by their slot in the bindings array; only executeBindings writes to
     * them, so callers change them only through setOrder and setInvoice.
     */
    @NonNull
    private final android.widget.TextView boundView10;
    @NonNull
    private final android.widget.LinearLayout boundView14;
    @NonNull
    private final android.widget.TextView boundView15;
    @NonNull
    private final android.widget.TextView boundView16;
    @NonNull
    private final android.widget.TextView boundView18;
    @NonNull
    private final android.widget.TextView boundView19;
    @NonNull
    private final android.widget.TextView boundView2;
    @NonNull
    private final android.widget.TextView boundView24;
    @NonNull
    private final android.widget.TextView boundView3;
    @NonNull
    private final android.widget.LinearLayout boundView4;
    @NonNull
    private final android.widget.TextView boundView5;
    @NonNull
    private final android.widget.LinearLayout boundView9;
    @NonNull
    public final android.widget.TextView needInvoice1;
    @NonNull
    public final android.widget.TextView needInvoice2;
    @NonNull
    public final android.widget.TextView pay;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private com.calnovia.bdcard.bean.Order mOrder;
    @Nullable
    private com.calnovia.bdcard.bean.Order.Invoice mInvoice;
    /**
     * Bit meanings: 0x1 means order changed, 0x2 means invoice changed, 0x4 means rebind
     * everything. Bits 0x8 to 0x40 are only set on the local copy inside executeBindings. The
     * field starts at -1 (all bits set), but the constructor's invalidateAll replaces that with
     * 0x4.
     */
    private long mDirtyFlags = -1L;

    public ItemOrderFooterBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks the view tree under root and fills a 34-slot array: slots from tagged
        // views and slots 25 to 33 from sViewsWithIds. Each cast below must match the view type at
        // that slot in the layout, or construction throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds);
        this.boundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag once the view is in the array. Views bound by id (slots 25 to 33) keep
        // their tags.
        this.boundView0.setTag(null);
        this.boundView1 = (android.widget.LinearLayout) bindings[1];
        this.boundView1.setTag(null);
        this.cancelOrder = (android.widget.TextView) bindings[25];
        this.decor = (android.view.View) bindings[33];
        this.h1 = (android.widget.TextView) bindings[30];
        this.h2 = (android.widget.TextView) bindings[31];
        this.h3 = (android.widget.TextView) bindings[32];
        this.h4 = (android.widget.TextView) bindings[21];
        this.h4.setTag(null);
        this.h5 = (android.widget.TextView) bindings[23];
        this.h5.setTag(null);
        this.i3 = (android.widget.TextView) bindings[20];
        this.i3.setTag(null);
        this.i4 = (android.widget.TextView) bindings[22];
        this.i4.setTag(null);
        this.icon = (android.widget.ImageView) bindings[17];
        this.icon.setTag(null);
        this.icon1 = (android.widget.ImageView) bindings[13];
        this.icon1.setTag(null);
        this.icon2 = (android.widget.ImageView) bindings[8];
        this.icon2.setTag(null);
        this.invoiceMsg = (android.widget.TextView) bindings[27];
        this.invoiceMsg1 = (android.widget.TextView) bindings[12];
        this.invoiceMsg1.setTag(null);
        this.invoiceMsg2 = (android.widget.TextView) bindings[7];
        this.invoiceMsg2.setTag(null);
        this.invoiceRoot = (android.widget.RelativeLayout) bindings[28];
        this.boundView10 = (android.widget.TextView) bindings[10];
        this.boundView10.setTag(null);
        this.boundView14 = (android.widget.LinearLayout) bindings[14];
        this.boundView14.setTag(null);
        this.boundView15 = (android.widget.TextView) bindings[15];
        this.boundView15.setTag(null);
        this.boundView16 = (android.widget.TextView) bindings[16];
        this.boundView16.setTag(null);
        this.boundView18 = (android.widget.TextView) bindings[18];
        this.boundView18.setTag(null);
        this.boundView19 = (android.widget.TextView) bindings[19];
        this.boundView19.setTag(null);
        this.boundView2 = (android.widget.TextView) bindings[2];
        this.boundView2.setTag(null);
        this.boundView24 = (android.widget.TextView) bindings[24];
        this.boundView24.setTag(null);
        this.boundView3 = (android.widget.TextView) bindings[3];
        this.boundView3.setTag(null);
        this.boundView4 = (android.widget.LinearLayout) bindings[4];
        this.boundView4.setTag(null);
        this.boundView5 = (android.widget.TextView) bindings[5];
        this.boundView5.setTag(null);
        this.boundView9 = (android.widget.LinearLayout) bindings[9];
        this.boundView9.setTag(null);
        this.needInvoice1 = (android.widget.TextView) bindings[6];
        this.needInvoice1.setTag(null);
        this.needInvoice2 = (android.widget.TextView) bindings[11];
        this.needInvoice2.setTag(null);
        this.pay = (android.widget.TextView) bindings[26];
        this.title = (android.widget.TextView) bindings[29];
        // Stores this binding on the root view so the data binding library can later find it from
        // that view.
        setRootTag(root);
        // Schedules a first full pass, so every bound view is filled even before setOrder or
        // setInvoice is called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the flag. This is safe because 0x4 falls in both the 0x5
                // and 0x6 masks that executeBindings tests, so both the order and invoice blocks
                // run.
                mDirtyFlags = 0x4L;
        }
        // Asks the base class to schedule executeBindings instead of running it here, so several
        // setter calls in a row can share one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including 0x4 from invalidateAll, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than the two handled below, so a caller can tell that
        // this binding does not own that variable.
        boolean variableSet = true;
        // 12: order, 10: invoice
        if (12 == variableId) {
            // The cast throws ClassCastException if an object of another type is passed under id
            // 12. The same holds for id 10 below.
            setOrder((com.calnovia.bdcard.bean.Order) variable);
        }
        else if (10 == variableId) {
            setInvoice((com.calnovia.bdcard.bean.Order.Invoice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setOrder(@Nullable com.calnovia.bdcard.bean.Order Order) {
        // The field is written outside the lock, which guards only mDirtyFlags. executeBindings
        // reads the field after it has taken the flags.
        this.mOrder = Order;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Uses id 12, the same id that setVariable maps to order.
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Nullable
    public com.calnovia.bdcard.bean.Order getOrder() {
        return mOrder;
    }

    public void setInvoice(@Nullable com.calnovia.bdcard.bean.Order.Invoice Invoice) {
        // Follows the same steps as setOrder, but with bit 0x2 and id 10.
        this.mInvoice = Invoice;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Nullable
    public com.calnovia.bdcard.bean.Order.Invoice getInvoice() {
        return mInvoice;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Neither variable is observed for field changes (the constructor passes 0 to super), so
        // there is never a field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and zeroes them in one locked step. A setter that runs during this pass
        // sets fresh bits that trigger the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local starts at a default, so a null order or invoice binds empty text, zero
        // numbers and false visibility.
        java.lang.String orderTotalCount = null;
        int orderTotalCount1 = 0;
        java.lang.String orderExpressInfo = null;
        java.lang.String invoiceTitle = null;
        boolean boolean1On = false;
        java.lang.String orderTotalAmount = null;
        int invoiceInvoiceType = 0;
        boolean invoiceNull = false;
        java.lang.String invoiceAddress = null;
        double orderTotalAmount1 = 0.0;
        java.lang.String invoiceTaxpayerNumber = null;
        java.lang.String orderCreateTime = null;
        java.lang.String invoiceConsignee = null;
        java.lang.String invoiceContact = null;
        boolean invoiceNotNull = false;
        boolean orderPayStatus1PaidEquals1 = false;
        boolean orderPayStatus1PaidEquals1OrderStatusEquals0 = false;
        boolean invoiceInvoiceTypeEquals1 = false;
        boolean orderPayStatus1PaidEquals1OrderStatusNotEquals0 = false;
        int orderStatus = 0;
        boolean orderStatusEquals0 = false;
        int orderPayStatus = 0;
        boolean orderPayStatus1PaidNotEquals1 = false;
        boolean booleanIsVisible2 = false;
        // Reads each variable once, so the whole pass uses one consistent order and invoice even
        // if a setter replaces them meanwhile.
        com.calnovia.bdcard.bean.Order order = mOrder;
        com.calnovia.bdcard.bean.Order.Invoice invoice = mInvoice;

        // 0x5 is the order bit or the full-rebind bit; otherwise the order-driven locals keep
        // their defaults and their views are left untouched.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null order, count stays 0, amount stays 0.0 and payStatus stays 0. The
                // format strings then still render those zeros, and the order is treated as
                // unpaid.
                if (order != null) {
                    // read order.totalCount
                    orderTotalCount1 = order.getTotalCount();
                    // read order.expressInfo
                    orderExpressInfo = order.getExpressInfo();
                    // read order.totalAmount
                    orderTotalAmount1 = order.getTotalAmount();
                    // read order.createTime
                    orderCreateTime = order.getCreateTime();
                    // read order.payStatus
                    orderPayStatus = order.getPayStatus();
                }


                // format order.totalCount with @string/formatOrder1
                orderTotalCount = boundView2.getResources().getString(R.string.formatOrder1, java.lang.Integer.valueOf(orderTotalCount1));
                // format order.totalAmount with @string/formatAmount
                orderTotalAmount = boundView3.getResources().getString(R.string.formatAmount, java.lang.Double.valueOf(orderTotalAmount1));
                // read order.payStatus == 1
                orderPayStatus1PaidEquals1 = (orderPayStatus) == (1);
                // read order.payStatus != 1
                orderPayStatus1PaidNotEquals1 = !orderPayStatus1PaidEquals1;
            // Repeats the enclosing test and records the pay-status branch as extra local bits.
            // 0x10 and 0x40 are set only when payStatus is 1, so the 0x50 block below reads
            // order.status only for paid orders.
            if((dirtyFlags & 0x5L) != 0) {
                if(orderPayStatus1PaidEquals1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
        }

        // 0x6 is the invoice bit or the full-rebind bit.
        if ((dirtyFlags & 0x6L) != 0) {



                // A null invoice leaves invoiceType at 0, so invoiceInvoiceTypeEquals1 is false
                // and the type-1 rows stay hidden.
                if (invoice != null) {
                    // read invoice.invoiceTitle
                    invoiceTitle = invoice.getInvoiceTitle();
                    // read invoice.invoiceType
                    invoiceInvoiceType = invoice.getInvoiceType();
                    // read invoice.address
                    invoiceAddress = invoice.getAddress();
                    // read invoice.taxpayerNumber
                    invoiceTaxpayerNumber = invoice.getTaxpayerNumber();
                    // read invoice.consignee
                    invoiceConsignee = invoice.getConsignee();
                    // read invoice.contact
                    invoiceContact = invoice.getContact();
                }


                // read invoice == null
                invoiceNull = (invoice) == (null);
                // read invoice != null
                invoiceNotNull = (invoice) != (null);
                // read invoice.invoiceType == 1
                invoiceInvoiceTypeEquals1 = (invoiceInvoiceType) == (1);
        }
        // This block runs only when 0x10 or 0x40 was set above, that is, when the order is paid.
        // For an unpaid order the status is never read.
        if ((dirtyFlags & 0x50L) != 0) {



                if (order != null) {
                    // read order.status
                    orderStatus = order.getStatus();
                }


                // read order.status == 0
                orderStatusEquals0 = (orderStatus) == (0);
            // This and the next block are both reached when paid, since 0x10 and 0x40 are set
            // together. One receives status != 0 and the other receives status == 0.
            if((dirtyFlags & 0x10L) != 0) {
                // read order.status != 0
                orderPayStatus1PaidEquals1OrderStatusNotEquals0 = !orderStatusEquals0;
            }
            if((dirtyFlags & 0x40L) != 0) {
                // read order.status == 0
orderPayStatus1PaidEquals1OrderStatusEquals0 = orderStatusEquals0;
            }
        }
        // Combines the two conditions. For example, payStatus 1 with status 0 gives boolean1On
        // false and booleanIsVisible2 true. payStatus 1 with status 3 gives the reverse. Any other
        // payStatus gives false for both.
        if ((dirtyFlags & 0x5L) != 0) {

                // read order.payStatus == 1 ? order.status != 0 : false
                boolean1On = orderPayStatus1PaidEquals1 ? orderPayStatus1PaidEquals1OrderStatusNotEquals0 : false;
                // read order.payStatus == 1 ? order.status == 0 : false
booleanIsVisible2 = orderPayStatus1PaidEquals1 ? orderPayStatus1PaidEquals1OrderStatusEquals0 : false;
        }
        // Example: with a null invoice, needInvoice1 and needInvoice2 receive true, while the
        // icons, invoiceMsg1 and invoiceMsg2 receive false. The text views receive null. With a
        // non-null invoice of type 1, h4, h5, i4 and boundView24 are also passed true.
        if ((dirtyFlags & 0x6L) != 0) {
                // BindingUtil.visible is called with a boolean for each view; the same type-1 flag
                // drives h4, h5, i4 and boundView24.
                com.calnovia.bdcard.utils.BindingUtil.visible(this.h4, invoiceInvoiceTypeEquals1);
                com.calnovia.bdcard.utils.BindingUtil.visible(this.h5, invoiceInvoiceTypeEquals1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.i3, invoiceAddress);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.i4, invoiceTitle);
                com.calnovia.bdcard.utils.BindingUtil.visible(this.i4, invoiceInvoiceTypeEquals1);
                com.calnovia.bdcard.utils.BindingUtil.visible(this.icon, invoiceNotNull);
                com.calnovia.bdcard.utils.BindingUtil.visible(this.icon1, invoiceNotNull);
                com.calnovia.bdcard.utils.BindingUtil.visible(this.icon2, invoiceNotNull);
                com.calnovia.bdcard.utils.BindingUtil.visible(this.invoiceMsg1, invoiceNotNull);
                com.calnovia.bdcard.utils.BindingUtil.visible(this.invoiceMsg2, invoiceNotNull);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView18, invoiceConsignee);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView19, invoiceContact);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView24, invoiceTaxpayerNumber);
                com.calnovia.bdcard.utils.BindingUtil.visible(this.boundView24, invoiceInvoiceTypeEquals1);
                // These two use invoiceNull, the opposite of the invoiceNotNull flag used above,
                // so the needInvoice views and the invoice icon and message views are never passed
                // the same value.
                com.calnovia.bdcard.utils.BindingUtil.visible(this.needInvoice1, invoiceNull);
                com.calnovia.bdcard.utils.BindingUtil.visible(this.needInvoice2, invoiceNull);
        }
        // Example: a paid order with status 0 passes true for boundView1 and boundView4, and false
        // for boundView14 and boundView9. An unpaid order passes false for boundView1, boundView4
        // and boundView14, and true only for boundView9.
        if ((dirtyFlags & 0x5L) != 0) {
                com.calnovia.bdcard.utils.BindingUtil.visible(this.boundView1, orderPayStatus1PaidEquals1);
            // The same createTime string goes to boundView10, boundView15 and boundView5, one in
            // each status-specific section.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView10, orderCreateTime);
                com.calnovia.bdcard.utils.BindingUtil.visible(this.boundView14, boolean1On);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView15, orderCreateTime);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView16, orderExpressInfo);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView2, orderTotalCount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView3, orderTotalAmount);
                // booleanIsVisible2 is true only for a paid order with status 0.
                com.calnovia.bdcard.utils.BindingUtil.visible(this.boundView4, booleanIsVisible2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.boundView5, orderCreateTime);
                // This is the only section passed true when payStatus is anything other than 1,
                // including the default 0 from a null order.
                com.calnovia.bdcard.utils.BindingUtil.visible(this.boundView9, orderPayStatus1PaidNotEquals1);
        }
    }

    @NonNull
    public static ItemOrderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload using the library's default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemOrderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets the data binding library inflate the layout, optionally attach it to root, and
        // create the binding for it.
        return android.databinding.DataBindingUtil.<ItemOrderFooterBinding>inflate(inflater, com.calnovia.bdcard.R.layout.item_order_footer, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemOrderFooterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, using the default binding component.
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemOrderFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with a null parent and no attachment, then routes the result through bind, so
        // the tag check below still applies.
        return bind(inflater.inflate(com.calnovia.bdcard.R.layout.item_order_footer, null, false), bindingComponent);
    }
    @NonNull
    public static ItemOrderFooterBinding bind(@NonNull View view) {
        // Binds an existing view using the default binding component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemOrderFooterBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view of this layout carries this exact tag; any other view, or one with no tag,
        // is rejected before the constructor casts its children.
        if (!"layout/item_order_footer_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call creates a new binding and re-tags the view as its root, so binding the same
        // view twice replaces the earlier binding on it.
        return new ItemOrderFooterBinding(bindingComponent, view);
    }
}
