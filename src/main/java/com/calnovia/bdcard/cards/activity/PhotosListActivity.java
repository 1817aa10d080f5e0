/*
 * Lists photos and videos handed over by intent, opening a preview for a photo and playback for a
 * video when its thumbnail is tapped. start() packs the list under the "photos" extra, and
 * initViews() reads it back. When the list is missing or empty, initViews() closes the screen;
 * otherwise it attaches an anonymous adapter that reads the photos field directly. Each row's kind
 * comes from getItemViewType, which parses the item's type string, and onBindViewHolder branches
 * on that value.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.PhotoBase;
import com.calnovia.bdcard.home.PicturePreViewActivity;
import com.calnovia.bdcard.utils.GlideUtil;
import com.calnovia.bdcard.utils.VideoFrameCapture;

import java.util.ArrayList;
import java.util.List;

public class PhotosListActivity extends AppBaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.noDataImg)
    ImageView noDataImg;
    Unbinder bind;
    private List<PhotoBase> photos;
    private RecyclerView.Adapter adapter;

    /**
     * Callers must pass an ArrayList because putParcelableArrayListExtra accepts only that type;
     * the key must match the one read in initViews().
     */
    public static void start(Context context, ArrayList<PhotoBase> photos) {
        Intent starter = new Intent(context, PhotosListActivity.class);
        starter.putParcelableArrayListExtra("photos", photos);
        context.startActivity(starter);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_recycleview);
        bind = ButterKnife.bind(this);
        setAppBack();
        setAppTitle("照片/视频");

        photos = getIntent().getParcelableArrayListExtra("photos");
        // finish() does not stop this method, so the return keeps the adapter from being built
        // over a null or empty list.
        if (photos == null || photos.size() <= 0) {
            finish();
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                LayoutInflater inflater = LayoutInflater.from(PhotosListActivity.this);
                // viewType is ignored here: photos and videos share one row layout and holder
                // class, and only binding tells them apart.
                RecyclerView.ViewHolder holder = new CompanyDescriptionActivity.Holder(inflater.inflate(R.layout.item_company_description_type2, parent, false));
                return holder;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView img = holder.itemView.findViewById(R.id.img);
                ImageView play = holder.itemView.findViewById(R.id.play);

                final PhotoBase photoBase = photos.get(position);

                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // type 0 is a photo, anything else is a video
                if (getItemViewType(position) == 0) {
                    // INVISIBLE rather than GONE keeps the play icon's space, and the visibility
                    // is set on every bind because a recycled row may last have shown a video.
                    play.setVisibility(View.INVISIBLE);
                    GlideUtil.loadQiNiuWithSize(img, photoBase.getUrl(), 400, 400, R.mipmap.ic_default_merchandise);
                    // A new listener is set on each bind so a recycled row opens its current item,
                    // captured here as photoBase, rather than the one it showed before.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The preview receives a one-element array holding just this photo's
                            // URL.
                            PicturePreViewActivity.start(PhotosListActivity.this, new String[]{
                                    photoBase.getUrl()
                            });
                        }
                    });
                } else {
                    play.setVisibility(View.VISIBLE);
                    VideoFrameCapture.loadVideoFrameInfoImageView(img, photoBase.getUrl(), 1);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VideoFrameCapture.playVideo(PhotosListActivity.this, photoBase.getUrl());
                        }
                    });
                }

            }

            @Override
            public int getItemCount() {
                return photos.size();
            }

            @Override
            public int getItemViewType(int position) {
                try {
                    // Example: type "1" gives 1 and a video row, and type "0" gives a photo. A
                    // null or non-numeric type such as "jpg" makes parseInt throw, so the catch
                    // returns 0 and the item is shown as a photo.
                    return Integer.parseInt(photos.get(position).getType());
                } catch (Exception e) {
                    return 0;
                }
            }
        };

        recyclerView.setAdapter(adapter);
    }
}
