/*
 * Lists the current user's products in a pull-to-refresh list and serves as the adapter's callback
 * for editing a product and scanning a coupon QR code. Tapping a row opens that product's info
 * screen. Edit converts the product and starts the edit screen for a result, and an OK result
 * resets the list. The QR scanner is created on the first scan, gets every activity result after
 * that, and is released when the activity is destroyed.
 */
package com.calnovia.bdcard.home.mine;

import android.content.Context;
import android.content.Intent;

import com.calnovia.baseres.adapter.AbstractRecyclerViewAdapter;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.CouponList;
import com.calnovia.bdcard.bean.Product;
import com.calnovia.bdcard.cards.activity.CompanyProductInfoActivity;
import com.calnovia.bdcard.cards.activity.SingleProduceEditActivity;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.home.home.CouponQRScanner;
import com.calnovia.bdcard.views.PTRRecyclerView;

public class MyProductActivity extends AppBaseActivity implements MyProductAdapter.Function {

    /**
     * Request code that identifies a result coming back from the edit screen in onActivityResult.
     */
    private static final int RQUEST_EDIT = 17;
    private PTRRecyclerView ptrRecyclerView;
    private CouponQRScanner qrScanner;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_product);
        setAppBack();
        setAppTitleLeft("我的产品");

        ptrRecyclerView = findViewById(R.id.ptrRecyclerView);
        final MyProductAdapter adapter = new MyProductAdapter(this);
        ptrRecyclerView.setAdapterWithFirstLoad(adapter);
        adapter.setFunction(this);
        adapter.setOnItemClickListener(new AbstractRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The product is looked up by the clicked position; when none is found, the click
                // does nothing.
                Product product = adapter.getItem(position);
                if (product != null) {
                    String produceId = product.getProduceId();
                    CompanyProductInfoActivity.start(MyProductActivity.this, produceId, product.getCardName());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (qrScanner != null) {
            qrScanner.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful edit resets the list; a cancelled edit leaves it as it is.
        if (requestCode == RQUEST_EDIT && resultCode == RESULT_OK) {
            ptrRecyclerView.reset();
        }
        // Once the scanner exists, it receives every result whatever its request code, including
        // edit results.
        if (qrScanner != null) {
            qrScanner.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void edit(Product product) {
        SingleProduceEditActivity.startForEdit(this, RQUEST_EDIT, convert(product));
    }

    @Override
    public void scanQR() {
        // Created on first use and reused afterwards, so later scans and results share one scanner
        // until onDestroy releases it.
        if (qrScanner == null) {
            qrScanner = new CouponQRScanner(this);
        }
        qrScanner.scanQR();
    }

    /**
     * Copies the product's fields into the type the edit screen takes; photos and coupon each go
     * through their own converter.
     */
    private BeidouCompanyPositionInfo.Produce convert(Product bean) {
        BeidouCompanyPositionInfo.Produce produce = new BeidouCompanyPositionInfo.Produce();
        produce.setProduceId(bean.getProduceId());
        produce.setUid(bean.getUid());
        produce.setProduceName(bean.getProduceName());
        produce.setProducePrice(bean.getProducePrice());
        produce.setProduceIntro(bean.getProduceIntro());
        produce.setProducePhotos(Product.convert(bean.getProducePhotos()));
        produce.setDiscountCoupon(CouponList.convert(bean.getDiscountCoupon()));
        return produce;
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MyProductActivity.class);
        context.startActivity(starter);
    }
}
