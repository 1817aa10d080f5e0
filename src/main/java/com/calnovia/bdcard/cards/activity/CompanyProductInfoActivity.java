/*
 * Shows one product's details: an image pager and a video pager, an optional discount coupon, and
 * a share action. initViews reads the product id and card name from the launching intent. It wires
 * both pagers to adapters over the two photo lists. It then either uses a product serialized into
 * the intent or fetches one through CardService. setDataInView fills the text views, decides
 * whether the coupon block shows, splits the photos into the two lists, picks the visible pager
 * and prepares the share content. Coupon claims go through getCoupon, and getCouponResult reports
 * the outcome in a dialog.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pridetra.libumengshare.ShareContent;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calnovia.authorize.ILog;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.base.BaseViewPagerAdapter;
import com.calnovia.bdcard.bean.BaseResponse;
import com.calnovia.bdcard.bean.PhotoBase;
import com.calnovia.bdcard.cards.been.BaseObj;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.config.Const;
import com.calnovia.bdcard.home.mine.MyCouponActivity;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.bdcard.share.GeneralShareHelper;
import com.calnovia.bdcard.utils.GlideUtil;
import com.calnovia.bdcard.utils.VideoFrameCapture;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 商品详情
 */
public class CompanyProductInfoActivity extends AppBaseActivity {
    @BindView(R.id.images)
    ViewPager images;
    @BindView(R.id.videos)
    ViewPager videos;
    @BindView(R.id.video)
    ImageView video;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.picture)
    TextView picture;
    @BindView(R.id.picPage)
    TextView picPage;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.couponTime)
    TextView couponTime;
    @BindView(R.id.couponPrice)
    TextView couponPrice;
    @BindView(R.id.couponGet)
    TextView couponGet;
    @BindView(R.id.couponLayout)
    LinearLayout couponLayout;
    @BindView(R.id.timeLayout)
    LinearLayout timeLayout;
    /**
     * Both adapters hold references to imagesData and videosData. The pagers get their pages when
     * those lists are filled and notifyDataSetChanged is called.
     */
    BaseViewPagerAdapter imageAdapter, videoAdapter;
    /**
     * The product's photos, split by PhotoBase.checkTypeVideo in setDataInView, which only ever
     * appends to these lists.
     */
    List<BeidouCompanyPositionInfo.Produce.ProducePhoto> imagesData = new ArrayList<>(), videosData = new ArrayList<>();
    /**
     * Used for both the product fetch and coupon claims, and set to show a loading dialog while a
     * request runs.
     */
    ApiCall apiCall;

    /**
     * Parses the coupon end date after " 23:59:59" is appended. It uses the device's default time
     * zone.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Goes into the share title; setShareContent replaces null with an empty string.
     */
    String cardName = "";

    /**
     * Launches the screen with the two extras that initViews reads back. No product object is
     * attached, so a screen opened this way loads the product through getProductInfo.
     */
    public static void start(Context context, String productId,String cardName) {
        Intent starter = new Intent(context, CompanyProductInfoActivity.class);
        starter.putExtra("productId", productId);
        starter.putExtra("cardName", cardName);
        context.startActivity(starter);
    }

    String productId;
    /**
     * Set either from the intent extra or from the fetch result. setDataInView, getCoupon and
     * setShareContent all read it.
     */
    BeidouCompanyPositionInfo.Produce product;
    /**
     * Receives the share content built in setShareContent. onActivityResult and onDestroy are
     * forwarded to it.
     */
    GeneralShareHelper shareHelper;

    @Override
    protected void initViews() {
        // The ApiCall and share helper are created before either data path runs, because
        // getProductInfo, getCoupon and setShareContent use them.
        apiCall = new ApiCall(this);
        apiCall.setShowLoadingDialog(true);
        shareHelper=new GeneralShareHelper(this);
        productId = getIntent().getStringExtra("productId");
        cardName = getIntent().getStringExtra("cardName");
        // A serialized product carried in the intent lets the screen skip the network request.
        BeidouCompanyPositionInfo.Produce product = (BeidouCompanyPositionInfo.Produce) getIntent().getSerializableExtra("productBeen");
        // ButterKnife.bind must follow setContentView so that the @BindView fields resolve against
        // this layout.
        setContentView(R.layout.activity_product_info);
        ButterKnife.bind(this);
        setAppBack();
        setAppTitle("产品详情");
        // One listener serves both pagers. setPicPageText works out which pager is visible, so the
        // counter tracks whichever one the user swipes.
        ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setPicPageText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        images.addOnPageChangeListener(onPageChangeListener);
        videos.addOnPageChangeListener(onPageChangeListener);
        // The adapters receive the live lists, which are still empty here and are filled later in
        // setDataInView.
        imageAdapter = new ImageOrVideoAdapter(this, imagesData);
        videoAdapter = new ImageOrVideoAdapter(this, videosData);
        images.setAdapter(imageAdapter);
        videos.setAdapter(videoAdapter);
        if (product != null) {
           // this. is required because a local variable of the same name shadows the field.
           this. product = product;
            setDataInView();
        } else {
            getProductInfo();
        }
    }


    //获取产品信息
    private void getProductInfo() {
        // Without a product id there is nothing to request, so the screen closes with an error
        // toast.
        if (TextUtils.isEmpty(productId)) {
            showToast("数据错误");
            finish();
            return;
        }
        apiCall.enqueue(Api.getService(CardService.class)
                        .getBeidouProduceInfo(productId,IApplication.getInstance().getUId())
                , new ApiCallBack<BaseObj<BeidouCompanyPositionInfo.Produce>>() {
                    @Override
                    public void onSuccess(@NonNull BaseObj<BeidouCompanyPositionInfo.Produce> produceBaseObj) {
                        // Only a server_status of "200" fills the views. Any other status leaves
                        // them unfilled with no message, while a failed call shows a toast and
                        // closes the screen.
                        if (produceBaseObj != null && "200".equals(produceBaseObj.getServer_status())) {
                            CompanyProductInfoActivity.this.product = produceBaseObj.getData();
                            setDataInView();
                        }
                    }

                    @Override
                    public void onFailure(@Nullable Throwable t) {
                        showToast("获取信息失败，请重试");
                        finish();
                    }
                });
    }


    private void setDataInView() {
        // An empty product id hides the share button, the time row and the claim button.
        if (TextUtils.isEmpty(product.getProduceId())) {
            share.setVisibility(View.INVISIBLE);
            timeLayout.setVisibility(View.INVISIBLE);
            couponGet.setVisibility(View.INVISIBLE);
        }
        if (product.getDiscountCoupon() != null) {
            // An isgetdis value of "00" marks the coupon as already claimed. getCouponResult sets
            // the same value after a successful claim.
            if ("00".equals(product.getDiscountCoupon().getIsgetdis())) {
                couponGet.setText("已领取");
            }
        }
        price.setText(getResources().getString(R.string.formatProduct2, product.getProducePrice()));
        name.setText(product.getProduceName());
        time.setText(product.getProduceTime());
        description.setText(product.getProduceIntro());
        // The coupon block shows when a coupon exists and either numbers is empty or totalnumbers
        // is above zero. Otherwise it is removed with GONE. For example, numbers "5" with
        // totalnumbers 0 hides it.
        if (product.getDiscountCoupon() != null && (TextUtils.isEmpty(product.getDiscountCoupon().getNumbers()) || product.getDiscountCoupon().getTotalnumbers() > 0)) {

            couponLayout.setVisibility(View.VISIBLE);
            couponPrice.setText(getResources().getString(R.string.formatProduct2, product.getDiscountCoupon().getMoney()));
            // times holds a start and an end date joined by a pipe. When times is empty, the label
            // shown is the default string set here.
            String couponTimeString = "不限期";
            if (!TextUtils.isEmpty(product.getDiscountCoupon().getTimes())) {
                // The part after the pipe is the end date. Appending 23:59:59 keeps the coupon
                // valid through the whole of its last day rather than only until that day starts.
                String endTime = product.getDiscountCoupon().getTimes().split("\\|")[1];
                endTime+=" 23:59:59";
                ILog.e("coupon",endTime);
                try {
                    Date endDate = dateFormat.parse(endTime.trim());
                    Date date = Calendar.getInstance().getTime();
                    // An expired coupon's block becomes INVISIBLE and keeps its space. A parse
                    // failure only prints the stack trace and leaves the block visible.
                    if(date.getTime() > endDate.getTime()) {
                        couponLayout.setVisibility(View.INVISIBLE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // For display, hyphens inside each date become dots and the pipe becomes a hyphen,
                // so "start|end" reads as two dotted dates joined by a hyphen.
                couponTimeString = product.getDiscountCoupon().getTimes().replaceAll("-", ".").replaceAll("\\|", "-");
            }
            couponTime.setText(couponTimeString);
        } else {
            couponLayout.setVisibility(View.GONE);
        }
        // Photos are routed by type. The image pager is shown first when there is at least one
        // image; otherwise the video pager is.
        if (product.getProducePhotos() != null) {
            for (BeidouCompanyPositionInfo.Produce.ProducePhoto photoBase : product.getProducePhotos()) {
                if (PhotoBase.checkTypeVideo(photoBase.getType())) {
                    videosData.add(photoBase);
                } else {
                    imagesData.add(photoBase);
                }
            }
            if (imagesData.size() > 0) {
                changeImageOrVideo(false);
            } else {
                changeImageOrVideo(true);
            }
        } else {
            // With no photo list at all, the two toggle buttons and the page counter are hidden.
            video.setVisibility(View.INVISIBLE);
            picture.setVisibility(View.INVISIBLE);
            picPage.setVisibility(View.INVISIBLE);
        }
        // The share content is rebuilt after the views are filled, so it describes the product
        // just shown.
        setShareContent();
    }

    /**
     * The counter is 1-based: the third of five images reads "3/5". isShown on the image pager
     * decides which list is counted.
     */
    private void setPicPageText() {
        if (images.isShown()) {
            picPage.setText((images.getCurrentItem() + 1) + "/" + imagesData.size());
        } else {
            picPage.setText((videos.getCurrentItem() + 1) + "/" + videosData.size());
        }
    }

    /**
     * videoShow picks which pager to show, and the other is set GONE so that isShown in
     * setPicPageText reports the right one. When either list is empty, both toggle buttons are
     * hidden because there is nothing to switch to.
     */
    private void changeImageOrVideo(boolean videoShow) {
        if (imagesData.size() == 0 || videosData.size() == 0) {
            video.setVisibility(View.INVISIBLE);
            picture.setVisibility(View.INVISIBLE);
        }
        if (videoShow) {
            videos.setVisibility(View.VISIBLE);
            images.setVisibility(View.GONE);
            video.setBackgroundResource(R.mipmap.icon_product_video_on);
            picture.setBackgroundResource(R.drawable.bg_radius_35_solid_b3b3b3);
            // When the chosen list is empty the counter is hidden, so its "1/0" text does not
            // appear.
            if (videosData.size() <= 0) {
                picPage.setVisibility(View.INVISIBLE);
            } else {
                picPage.setVisibility(View.VISIBLE);
            }
        } else {
            videos.setVisibility(View.GONE);
            images.setVisibility(View.VISIBLE);
            video.setBackgroundResource(R.mipmap.icon_product_video_off);
            picture.setBackgroundResource(R.drawable.bg_radius_35_solid_gradient_orange);
            if (imagesData.size() <= 0) {
                picPage.setVisibility(View.INVISIBLE);
            } else {
                picPage.setVisibility(View.VISIBLE);
            }
        }
        // The counter and both adapters are refreshed after the switch, so the visible pager shows
        // what setDataInView put in the lists.
        setPicPageText();
        imageAdapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * video and picture switch pagers, share opens the share panel, and couponGet tries to claim
     * the coupon.
     */
    @OnClick({R.id.video, R.id.share, R.id.picture, R.id.couponGet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.video:
                changeImageOrVideo(true);
                break;
            case R.id.picture:
                changeImageOrVideo(false);
                break;
            case R.id.share:
                share();
                break;
            case R.id.couponGet:
                getCoupon();
                break;
        }
    }

    private void getCoupon() {
        // Claiming stops when the product has no id or the coupon is already marked "00". Because
        // && binds tighter than ||, the claimed check applies only when a coupon exists.
        if (TextUtils.isEmpty(product.getProduceId()) || product.getDiscountCoupon() != null && "00".equals(product.getDiscountCoupon().getIsgetdis())) {
            return;
        }
        // Sends the user id, product id and coupon id. Only a response whose data reports
        // isSuccess counts as a success; any other response, and a network failure, shows the
        // failure dialog.
        apiCall.enqueue(Api.getService(CardService.class).saveDiscountCoupon(IApplication.getInstance().getUId(), product.getProduceId(),product.getDiscountCoupon().getDiscountCouponId()), new ApiCallBack<BaseObj<BaseResponse>>() {
            @Override
            public void onSuccess(@NonNull BaseObj<BaseResponse> baseResponseBaseObj) {
		            if(baseResponseBaseObj!=null && baseResponseBaseObj.getData().isSuccess()) {
                    getCouponResult(true);
                }else{
                    getCouponResult(false);
                }
            }

            @Override
            public void onFailure(@Nullable Throwable t) {
                getCouponResult(false);
            }
        });

    }

    /**
     * Builds a centred notice dialog. On success it also relabels couponGet and sets the product's
     * isgetdis to "00", so later taps return early in getCoupon.
     */
    private void getCouponResult(final boolean result) {
        final ShowOnBottomDialog dialog = new ShowOnBottomDialog(this);
        dialog.setShowView(R.layout.dialog_notice);
        dialog.setGravity(Gravity.CENTER);
        View showView = dialog.getShowView();
        TextView title = showView.findViewById(R.id.title);
        TextView content = showView.findViewById(R.id.content);
        TextView left = showView.findViewById(R.id.left);
        TextView right = showView.findViewById(R.id.right);
        if (result) {
            title.setText("恭喜您，领取成功");
            content.setText("您可到我的卡券包中查看");
            left.setText("知道了");
            right.setText("去查看");
            couponGet.setText("已领取");
            product.setIsgetdis("00");
        } else {
            title.setText("领取失败");
            content.setText("领取优惠券失败");
            left.setText("知道了");
            right.setText("重试");
        }
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // After a success the right button opens the coupon list; after a failure it runs the
        // claim again.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (result) {
                    MyCouponActivity.start(CompanyProductInfoActivity.this);
                }else{
                    getCoupon();
                }
            }
        });
        dialog.show();
    }

    /**
     * The thumbnail arrives through callbacks, which set the bitmap on this same ShareContent
     * object; the object itself is handed to the share helper at the end of this method.
     */
    private void setShareContent() {
        final ShareContent shareContent = new ShareContent();
        if (cardName == null){
            cardName ="";
        }
        shareContent.setTitle("【北斗名片】"+cardName+"的产品详情");
        shareContent.setContent(product.getProduceName());
        if (product.getProducePhotos() != null && !product.getProducePhotos().isEmpty()) {
            // Only the first photo supplies the thumbnail. A video contributes a captured frame;
            // an image is loaded through GlideUtil.
            BeidouCompanyPositionInfo.Produce.ProducePhoto producePhoto = product.getProducePhotos().get(0);
            if (PhotoBase.checkTypeVideo(producePhoto.getType())) {
                VideoFrameCapture.getNetVideoFrame(producePhoto.getUrl(), 1, new VideoFrameCapture.VideoFrameCaptureCallback() {
                    @Override
                    public void onFrameGet(Bitmap result) {
                        if (result != null) {
                            Bitmap bitmap = result;
                            // Bitmaps wider than 150 pixels are scaled to 150x150 without keeping
                            // the aspect ratio, so a 600x400 frame becomes 150x150. A null result
                            // falls back to the launcher icon.
                            if (result.getWidth() > 150) {
                                bitmap = Bitmap.createScaledBitmap(result, 150, 150, false);
                            }
                            shareContent.setBitmap(bitmap);
                        } else {
                            shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                        }
                    }
                });
            } else {
                GlideUtil.loadBitmap(this, producePhoto.getUrl(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap result, GlideAnimation<? super Bitmap> glideAnimation) {
                        if (result != null) {
                            Bitmap bitmap = result;
                            if (result.getWidth() > 150) {
                                bitmap = Bitmap.createScaledBitmap(result, 150, 150, false);
                            }
                            shareContent.setBitmap(bitmap);
                        } else {
                            shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
                        }
                    }
                });
            }
        } else {
            // no photo to share: fall back to the app icon
            shareContent.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        }

        // The web link carries the user id and product id as query parameters. The mini program
        // path carries only the product id.
        shareContent.setActionurl(Const.newShareUrlBuilder("https://www.cardshare.example//BdDirecting/story.html?")
                .set("uid",IApplication.getInstance().getUId())
                .set("produceId",product.getProduceId())
                .build());
        shareContent.setWxMiniProgramPath(Const.newShareUrlBuilder("pages/product-detail/product-detail")
                .set("produceId", product.getProduceId())
                .build());
        shareHelper.setShareContent(shareContent);
    }

    private void share() {
        shareHelper.showShare();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the share helper before the default handling runs.
        shareHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The share helper is released before the activity is torn down.
        shareHelper.onDestroy();
        super.onDestroy();
    }

    /**
     * Pager adapter used for both the image and the video pager. It reads the list it was given
     * directly, so changes to that list appear only after notifyDataSetChanged.
     */
    public static class ImageOrVideoAdapter extends BaseViewPagerAdapter {
        private List<BeidouCompanyPositionInfo.Produce.ProducePhoto> data;
        private Context context;

        public ImageOrVideoAdapter(Context context, List<BeidouCompanyPositionInfo.Produce.ProducePhoto> data) {
            this.data = data;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            // A new page is a FrameLayout holding a centre-cropped image and a centred play icon.
            // A reused view is looked up again by the ids img and playOrPause.
            if (convertView == null) {
                FrameLayout layout = new FrameLayout(context);
                ImageView im = new ImageView(context);
                im.setImageResource(R.mipmap.ic_default_merchandise);
                im.setId(R.id.img);
                im.setScaleType(ImageView.ScaleType.CENTER_CROP);
                layout.addView(im, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView play = new ImageView(context);
                play.setImageResource(R.mipmap.icon_play);
                play.setId(R.id.playOrPause);
                // The play icon's width and height both come from the w80dp dimension resource.
                int size = (int) context.getResources().getDimension(R.dimen.w80dp);
                FrameLayout.LayoutParams center = new FrameLayout.LayoutParams(size, size);
                center.gravity = Gravity.CENTER;
                layout.addView(play, center);
                convertView = layout;
            }
            final BeidouCompanyPositionInfo.Produce.ProducePhoto photoBase = data.get(position);
            ImageView imageView = convertView.findViewById(R.id.img);
            ImageView play = convertView.findViewById(R.id.playOrPause);
            // Images load through GlideUtil with a placeholder and hide the play icon. Videos show
            // the placeholder, then a captured frame, with the play icon visible.
            if (!PhotoBase.checkTypeVideo(photoBase.getType())) {
                play.setVisibility(View.INVISIBLE);
                GlideUtil.load(imageView, photoBase.getUrl(), R.mipmap.ic_default_merchandise);
            } else {
                play.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.ic_default_merchandise);
                VideoFrameCapture.loadVideoFrameInfoImageView(imageView, photoBase.getUrl(), 1);
            }
            // Tapping the icon passes the item's URL to VideoFrameCapture.playVideo.
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoFrameCapture.playVideo(context, photoBase.getUrl());
                }
            });
            return convertView;
        }

        @Override
        public int getCount() {
            // A null list yields zero pages.
            return data == null ? 0 : data.size();
        }
    }
}
