/*
 * Shows a company's profile, passed in through an Intent as a serializable bean, as one vertical
 * list. start puts the bean under the "data" key and initViews reads it back under that same key.
 * If the bean or its data is null, the list gets no adapter and a no-data image is shown instead.
 * Otherwise an anonymous adapter maps positions to four row kinds: a cover image, an introduction
 * with a static map, one row per company photo or video, and a final contact row. The contact
 * row's navigation button opens a navigation chooser for the stored coordinates.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.PhotoBase;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.utils.GlideUtil;
import com.calnovia.bdcard.utils.NavgationIntentUtil;
import com.calnovia.bdcard.utils.VideoFrameCapture;

public class CompanyDescriptionActivity extends AppBaseActivity {
    /**
     * Set once in initViews and read by every bind method, by getMapUrl and by navigation. Those
     * calls assume both the bean and its data are non-null, which holds only when the adapter was
     * created.
     */
    BeidouCompanyPositionInfo beidouCompanyPositionInfobean;


    /**
     * Base of the static map image request assembled in getMapUrl.
     */
    private static final String HOST_URL = "http://restapi.amap.com/v3/staticmap";
    private static final String GAODE_API_KEY = "YOUR_AMAP_API_KEY";
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.noDataImg) ImageView noDataImg;
    RecyclerView.Adapter adapter;

    /**
     * Launches the screen with the bean as a serializable extra, so the key "data" used here must
     * match the one read in initViews.
     */
    public static void start(Context context, BeidouCompanyPositionInfo beidouCompanyPositionInfobean) {
      Intent starter= new Intent(context,CompanyDescriptionActivity.class);
        starter.putExtra("data", beidouCompanyPositionInfobean);
        context.startActivity(starter);
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_recycleview);
        ButterKnife.bind(this);
        setAppBack();
        setAppTitle("企业介绍");
        beidouCompanyPositionInfobean = (BeidouCompanyPositionInfo) getIntent().getSerializableExtra("data");
        if(beidouCompanyPositionInfobean != null && beidouCompanyPositionInfobean.getData() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Row positions for a company with two photos: the count is 5, so position 0 is the
            // cover, 1 the introduction, 2 and 3 show photos 0 and 1, and 4 the contact block.
            adapter = new RecyclerView.Adapter() {

                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    RecyclerView.ViewHolder holder = null;
                    LayoutInflater inflater = LayoutInflater.from(CompanyDescriptionActivity.this);
                    // viewType comes from getItemViewType, which only returns 0 to 3, so holder is
                    // never left null.
                    switch (viewType) {
                        case 0:
                            holder = new Holder(inflater.inflate(R.layout.item_company_description_type0, parent, false));
                            break;
                        case 1:
                            holder = new Holder(inflater.inflate(R.layout.item_company_description_type1, parent, false));
                            break;
                        case 2:
                            holder = new Holder(inflater.inflate(R.layout.item_company_description_type2, parent, false));
                            break;
                        case 3:
                            holder = new Holder(inflater.inflate(R.layout.item_company_description_type3, parent, false));
                            break;
                    }
                    return holder;
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    // These branches must follow the same order as getItemViewType, or a row is
                    // bound against the wrong layout and findViewById returns null. Position 1 is
                    // tested before the last position. Since the count is at least 3, the last
                    // index is at least 2 and the two never coincide.
                    if(position == 0) {
                        initType0(holder, position);
                    } else if(position == 1) {
                        initType1(holder, position);
                    } else if(position == getItemCount() - 1) {
                        initType3(holder, position);
                    } else {
                        initType2(holder, position);
                    }
                }

                // Cover, introduction, one item per company photo, then the contact block
                @Override
                public int getItemCount() {
                    // A null or empty photo list both give 3 rows, with position 2 as the contact
                    // block and no photo rows, so initType2 is only reached when the photo list
                    // has entries.
                    return CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData() != null && CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getCompanyintroduction() != null && CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getCompanyintroduction().getCompanyPhotos() != null? CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getCompanyintroduction().getCompanyPhotos().size() + 3 : 3;
                }

                @Override
                public int getItemViewType(int position) {
                    int type = 1;
                    if(position == 0) {
                        type = 0;
                    } else if (position == 1) {
                        type = 1;
                    } else if(position == getItemCount() - 1) {
                        type = 3;
                    } else {
                        type = 2;
                    }
                    return type;
                }

                private void initType0(RecyclerView.ViewHolder holder, int position) {
                    ImageView img = holder.itemView.findViewById(R.id.img);
                    // A cover that is a video file shows a captured frame; anything else goes
                    // through Glide with the default merchandise image as placeholder.
                    if(VideoFrameCapture.isVideoFile(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getCoverPhoto())){
                        VideoFrameCapture.loadVideoFrameInfoImageView(img, CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getCoverPhoto(), 1);
                    } else {
                        GlideUtil.load(img, CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getCoverPhoto(), R.mipmap.ic_default_merchandise);
                    }
                }
                private void initType1(RecyclerView.ViewHolder holder, int position) {
                    TextView introduction = holder.itemView.findViewById(R.id.introduction);
                    if(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getMoreLink() != null) {
                        introduction.setText(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getMoreLink().getIntro());
                    } else {
                        // Cleared explicitly so a reused view never keeps earlier text.
                        introduction.setText("");
                    }

                    ImageView map = holder.itemView.findViewById(R.id.img);
                    View mapLayout = holder.itemView.findViewById(R.id.mapLayout);
                    TextView mapDetail = holder.itemView.findViewById(R.id.mapDetail);
                    // The map image is loaded on every bind from the bean's coordinates, whether
                    // or not the detail link is shown.
                    GlideUtil.load(map, getMapUrl(), R.mipmap.ic_default_merchandise);
                    if(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getExquisiteMap() != null && !TextUtils.isEmpty(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getExquisiteMap().getExquisiteMapUrl())) {
                        mapDetail.setVisibility(View.VISIBLE);
                        mapLayout.setVisibility(View.VISIBLE);
                        mapDetail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                    } else {
                        // INVISIBLE keeps the detail label's space in the layout, while the map
                        // layout is removed entirely with GONE.
                        mapDetail.setVisibility(View.INVISIBLE);
                        mapLayout.setVisibility(View.GONE);
                    }
                }


                private void initType2(RecyclerView.ViewHolder holder, int position) {
                    ImageView image = holder.itemView.findViewById(R.id.img);
                    ImageView play = holder.itemView.findViewById(R.id.play);
                    // Shifts past the cover and introduction rows to get the photo index; for
                    // example, adapter position 3 becomes photo 1.
                    position = position - 2;
                    BeidouCompanyPositionInfo.Companyintroduction.CompanyPhoto media = CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getCompanyintroduction().getCompanyPhotos().get(position);
                    // Video entries show a captured frame plus a play button that plays the media
                    // URL. Image entries hide the play button, which has to be reset here because
                    // holders are reused between rows.
                    if(PhotoBase.checkTypeVideo(media.getType())) {
                        play.setVisibility(View.VISIBLE);
                        VideoFrameCapture.loadVideoFrameInfoImageView(image, media.getUrl(), 1);
                        play.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoFrameCapture.playVideo(CompanyDescriptionActivity.this, media.getUrl());
                            }
                        });
                    } else {
                        play.setVisibility(View.GONE);
                        GlideUtil.load(image, media.getUrl());
                    }

                }

                private void initType3(RecyclerView.ViewHolder holder, int position) {
                    TextView phone = holder.itemView.findViewById(R.id.phone);
                    TextView weixin = holder.itemView.findViewById(R.id.weixin);
                    TextView gongzhonghao = holder.itemView.findViewById(R.id.gongzhonghao);
                    TextView weibo = holder.itemView.findViewById(R.id.weibo);
                    TextView contact = holder.itemView.findViewById(R.id.contact);
                    TextView webSite = holder.itemView.findViewById(R.id.webSite);
                    TextView address = holder.itemView.findViewById(R.id.address);
                    TextView navigation = holder.itemView.findViewById(R.id.navigation);
                    // Phone, contact and address are always set. The social and website fields
                    // come from the more-link block and are left untouched when it is null.
                    phone.setText(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getTel());
                    contact.setText(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getContact());
                    address.setText(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getAddress());
                    if(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getMoreLink() != null) {
                        weixin.setText(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getMoreLink().getWechat());
                        gongzhonghao.setText(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getMoreLink().getGzNum());
                        weibo.setText(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getMoreLink().getWeibo());
                        webSite.setText(CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getMoreLink().getWebsite());
                    }
                    navigation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Delegates to navigation, which reads the coordinates from the bean
                            // at click time.
                            navigation();
                        }
                    });
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            // Reached when no bean arrived or it has no data; the list is left without an adapter.
            noDataImg.setBackgroundResource(R.mipmap.bg_home_no_data);
            noDataImg.setVisibility(View.VISIBLE);
        }
    }


    private String getMapUrl() {
        // Builds the query with longitude before latitude for both the map centre and a single red
        // marker. For example, lng 116.3 and lat 39.9 give location=116.3,39.9. The values are
        // concatenated as returned, with no encoding.
        String mapUrl = HOST_URL +
                "?key=" + GAODE_API_KEY +
                "&location=" + CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getLng() + "," + CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getLat() +
                "&markers=mid,0xFF0000,:" + CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getLng() + "," + CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getLat();
        return mapUrl;
    }

    private void navigation() {
        // Passes latitude first and longitude second, the reverse of the order used in getMapUrl.
        NavgationIntentUtil.showNavgationDialog(this, CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getLat(), CompanyDescriptionActivity.this.beidouCompanyPositionInfobean.getData().getLng());
    }

    /**
     * Plain holder with no cached views; each bind method looks its views up with findViewById.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
