/*
 * Shows a company's products as a vertical list, picking each row's layout from that product's
 * media. The data comes either as a serialized object passed in the starting Intent or, if none
 * was passed, from a card-service request made with a card id. In both cases the adapter reads the
 * shared beidouCompanyPositionInfobean field on every count, type and bind call, so the list stays
 * empty until that field is set and notifyDataSetChanged runs. Tapping a row opens the product
 * detail screen with the product id and the card name. The view fields are filled by the companion
 * ButterKnife binding class.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.PhotoBase;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo.Produce;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.bdcard.utils.GlideUtil;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

public class CompanyProductListActivity extends AppBaseActivity {


    /**
     * Passes already loaded info under the "data" extra, so initData shows it without a network
     * request; the bean must be Serializable because it is read back with getSerializableExtra.
     */
    public static void start(Context context, BeidouCompanyPositionInfo beidouCompanyPositionInfobean) {
        Intent starter = new Intent(context, CompanyProductListActivity.class);
        starter.putExtra("data", beidouCompanyPositionInfobean);
        context.startActivity(starter);
    }

    /**
     * Passes only the card id under "cardId"; initData then finds no "data" extra and fetches the
     * info with this id.
     */
    public static void start(Context context, String cardId) {
        Intent starter = new Intent(context, CompanyProductListActivity.class);
        starter.putExtra("cardId", cardId);
        context.startActivity(starter);
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noDataImg)
    ImageView noDataImg;
    @BindView(R.id.main)
    FrameLayout main;
    /**
     * Anonymous adapter built in initList; it keeps no data of its own and reads
     * beidouCompanyPositionInfobean directly on every call.
     */
    RecyclerView.Adapter adapter;
    ApiCall apiCall;
    String cardId;
    /**
     * Null until it is read from the Intent or set by a successful request; getItemCount returns 0
     * while it is null.
     */
    BeidouCompanyPositionInfo beidouCompanyPositionInfobean;

    @Override
    protected void initViews() {
        // Created before any request so that the loading dialog shows while the fetch in getData
        // runs.
        apiCall = new ApiCall(this);
        apiCall.setShowLoadingDialog(true);
        setContentView(R.layout.activity_recycleview);
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout and initList uses recyclerView straight after.
        ButterKnife.bind(this);
        setAppBack();
        setAppTitle("产品展示");
        // initList runs before initData so the adapter already exists when setDataInView calls
        // notifyDataSetChanged.
        initList();
        initData();
    }

    private void initList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // viewType comes only from getItemViewType, which returns 0, 1 or 2, so one case
                // always matches; all three share Holder and differ only in layout.
                RecyclerView.ViewHolder holder = null;
                LayoutInflater inflater = LayoutInflater.from(CompanyProductListActivity.this);
                switch (viewType) {
                    case 0:
                        holder = new Holder(inflater.inflate(R.layout.item_product_type0, parent, false));
                        break;
                    case 1:
                        holder = new Holder(inflater.inflate(R.layout.item_product_type1, parent, false));
                        break;
                    case 2:
                        holder = new Holder(inflater.inflate(R.layout.item_product_type2, parent, false));
                        break;
                }
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Dispatches on the same type that chose the layout, so each initType method finds
                // the view ids of its own layout: type 2 has image0 to image2, the others a single
                // image.
                int type = getItemViewType(position);
                final Produce product = beidouCompanyPositionInfobean.getData().getProduce().get(position);
                if (type==0){
                    initType0(holder,position);
                }else if (type == 1){
                    initType1(holder,position);
                }else {
                    initType2(holder,position);
                }
                // The listener is set again on every bind, so a recycled row opens the product it
                // now shows rather than the one it held before.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CompanyProductInfoActivity.start(CompanyProductListActivity.this
                                ,product.getProduceId()
                                ,beidouCompanyPositionInfobean.getData().getCardName());
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Returns zero before any info is loaded and when the product list is null,
                // otherwise the size of the product list.
                return beidouCompanyPositionInfobean != null
                        ? (beidouCompanyPositionInfobean.getData().getProduce() == null
                        ? 0
                        : beidouCompanyPositionInfobean.getData().getProduce().size())
                        : 0;
            }

            @Override
            public int getItemViewType(int position) {
                // A video outranks the photo count. For example, four photos including one video
                // give type 1, four photos with no video give 2, two photos give 0, and a null
                // photo list gives 0.
                boolean findVideo = false;
                int type = 0;
                Produce product = beidouCompanyPositionInfobean.getData().getProduce().get(position);
                if (product.getProducePhotos() != null) {
                    for (Produce.ProducePhoto photo : product.getProducePhotos()) {
                        if (PhotoBase.checkTypeVideo(photo.getType())) {
                            findVideo = true;
                            break;
                        }
                    }
                    // Checked after the video scan, so a found video still overrides this value
                    // below.
                    if (product.getProducePhotos().size() >= 3) {
                        type = 2;
                    }
                }
                if(findVideo)
                    type = 1;
                return type;
            }

            private void initType0(RecyclerView.ViewHolder holder, int position) {
                final Produce product = beidouCompanyPositionInfobean.getData().getProduce().get(position);
                ImageView img = holder.itemView.findViewById(R.id.image);
                TextView name = holder.itemView.findViewById(R.id.name);
                TextView price = holder.itemView.findViewById(R.id.price);
                if (product.getProducePhotos() != null
                        && product.getProducePhotos().size() > 0) {
                    // Only the first photo is shown; the default merchandise image serves as the
                    // placeholder.
                    GlideUtil.load(img, product.getProducePhotos().get(0).getUrl(), R.mipmap.ic_default_merchandise);
                } else {
                    // No photo: the placeholder replaces what a recycled row showed.
                    GlideUtil.load(img, null, R.mipmap.ic_default_merchandise);
                }
                name.setText(product.getProduceName());
                // The price is formatted with the formatAmount string resource.
                price.setText(getResources().getString(R.string.formatAmount, product.getProducePrice()));
                View youhui = holder.itemView.findViewById(R.id.youhui);
                if (product.getDiscountCoupon() != null) {
                    youhui.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so rows line up with or
                    // without a coupon; setting it on every bind also resets a recycled row.
                    youhui.setVisibility(View.INVISIBLE);
                }
            }

            private void initType1(RecyclerView.ViewHolder holder, int position) {
                final Produce product = beidouCompanyPositionInfobean.getData().getProduce().get(position);
                ImageView img = holder.itemView.findViewById(R.id.image);
                TextView name = holder.itemView.findViewById(R.id.name);
                TextView price = holder.itemView.findViewById(R.id.price);
                if (product.getProducePhotos() != null
                        && product.getProducePhotos().size() > 0) {
                    // Type 1 is returned only when a video entry exists, so this loop finds one;
                    // the first video's frame is loaded as the row image.
                    Produce.ProducePhoto media = null;
                    for (Produce.ProducePhoto photo : product.getProducePhotos()) {
                        if (PhotoBase.checkTypeVideo(photo.getType())) {
                            media = photo;
                            break;
                        }

                    }
                    VideoFrameCapture.loadVideoFrameInfoImageView(img, media.getUrl(), 1);
                }
                name.setText(product.getProduceName());
                price.setText(getResources().getString(R.string.formatAmount, product.getProducePrice()));
                View youhui = holder.itemView.findViewById(R.id.youhui);
                if (product.getDiscountCoupon() != null) {
                    youhui.setVisibility(View.VISIBLE);
                } else {
                    youhui.setVisibility(View.INVISIBLE);
                }
            }

            private void initType2(RecyclerView.ViewHolder holder, int position) {
                final Produce product = beidouCompanyPositionInfobean.getData().getProduce().get(position);
                ImageView image0 = holder.itemView.findViewById(R.id.image0);
                ImageView image1 = holder.itemView.findViewById(R.id.image1);
                ImageView image2 = holder.itemView.findViewById(R.id.image2);
                TextView name = holder.itemView.findViewById(R.id.name);
                TextView price = holder.itemView.findViewById(R.id.price);
                // Rows of type 2 always have at least three photos, so this check holds for them;
                // only the first three photos are shown.
                if (product.getProducePhotos() != null
                        && product.getProducePhotos().size() >= 3) {
                    GlideUtil.load(image0, product.getProducePhotos().get(0).getUrl(), R.mipmap.ic_default_merchandise);
                    GlideUtil.load(image1, product.getProducePhotos().get(1).getUrl(), R.mipmap.ic_default_merchandise);
                    GlideUtil.load(image2, product.getProducePhotos().get(2).getUrl(), R.mipmap.ic_default_merchandise);
                }
                name.setText(product.getProduceName());
                price.setText(getResources().getString(R.string.formatAmount, product.getProducePrice()));
                View youhui = holder.itemView.findViewById(R.id.youhui);
                if (product.getDiscountCoupon() != null) {
                    youhui.setVisibility(View.VISIBLE);
                } else {
                    youhui.setVisibility(View.INVISIBLE);
                }
            }
        };

        recyclerView.setAdapter(adapter);

    }

    /**
     * The Intent extras decide the source: a passed bean is shown directly, otherwise the card id
     * is used to fetch it.
     */
    private void initData() {
        Intent intent = getIntent();
        cardId = intent.getStringExtra("cardId");
        beidouCompanyPositionInfobean = (BeidouCompanyPositionInfo) intent.getSerializableExtra("data");
        if (beidouCompanyPositionInfobean != null) {
            setDataInView();
        } else {
            getData();
        }
    }

    private void getData() {
        // With no card id there is nothing to show or fetch, so the screen shows an error toast
        // and closes.
        if (TextUtils.isEmpty(cardId)) {
            showToast("数据错误");
            finish();
        } else {
            //请求卡片数据
            apiCall.enqueue(Api.getService(CardService.class).getBeidouCompanyPositionInfo(cardId, "2", IApplication.getInstance().getUId()), new ApiCallBack<BeidouCompanyPositionInfo>() {
                @Override
                public void onSuccess(@NonNull BeidouCompanyPositionInfo beidouCompanyPositionInfo) {
                    // Only a response whose server_status is "200" replaces the bean and refreshes
                    // the list; any other status leaves the screen as it is.
                    if (beidouCompanyPositionInfo != null) {
                        if ("200".equals(beidouCompanyPositionInfo.getServer_status())) {
                            CompanyProductListActivity.this.beidouCompanyPositionInfobean = beidouCompanyPositionInfo;
                            setDataInView();
                        }
                    }
                }

                @Override
                public void onFailure(@Nullable Throwable throwable) {
                    // A failed request shows a toast and closes the screen.
                    showToast("获取信息失败，请重试");
                    finish();
                }

            });

        }
    }

    /**
     * Used by both data paths; a bean whose data is null is handled as an error and closes the
     * screen, otherwise the adapter reloads from the field.
     */
    private void setDataInView() {
        if (beidouCompanyPositionInfobean.getData() == null) {
            showToast("数据错误");
            finish();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * One holder class serves all three layouts; the bind code looks views up by id on every bind
     * instead of caching them in the holder.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
