/*
 * Activity for creating or editing one product: its name, description, price, photos, videos and
 * an optional discount coupon with a count and a date range. initVariables reads the intent: a
 * positive "number" extra marks an edit of the serialized produce, and any other value starts an
 * empty one. initViews needs that value already set, because it decides whether to fill the fields
 * from the produce. Photos and videos live in two string lists that each end with a plus tile that
 * opens a picker. Saving runs in a fixed order: setResultForIntent checks the fields and copies
 * them into produce, uploadPics swaps local paths for uploaded URLs, and saveProduct sends the
 * update and returns the produce with RESULT_OK.
 */
package com.calnovia.bdcard.cards.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.hai.mediapicker.entity.Photo;
import com.calnovia.authorize.ILog;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.BaseResponse;
import com.calnovia.bdcard.cards.adapter.PostArticleImgAdapter;
import com.calnovia.bdcard.cards.been.BaseObj;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.cards.helper.OnRecyclerItemClickListener;
import com.calnovia.bdcard.cards.helper.PicVedioTakeHelper;
import com.calnovia.bdcard.cards.views.MyCallBack;
import com.calnovia.bdcard.cards.views.UploadUrlDialog;
import com.calnovia.bdcard.net.CardService;
import com.calnovia.bdcard.utils.AppUtil;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements TextWatcher and OnCheckedChangeListener itself; only the checkbox callback does any
 * work, and the watcher methods below are empty.
 */
public class SingleProduceEditActivity extends AppBaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener {
    private Unbinder bind;

    @BindView(R.id.title_img_left)
    ImageView titleImgLeft;
    @BindView(R.id.title_text_center)
    TextView titleTextCenter;
    @BindView(R.id.rlv_pics)
    RecyclerView rlvPics;
    @BindView(R.id.rlv_videos)
    RecyclerView rlvVideos;
    @BindView(R.id.tv_gabu)
    TextView tvGabu;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_pro_ms)
    EditText etProMs;
    @BindView(R.id.et_price)
    EditText etPrice;
    /**
     * Adapter over picStrs; it shares that list with the drag callback, so list edits must be
     * followed by a notify call.
     */
    private PostArticleImgAdapter postArticleImgAdapter;
    /**
     * Photo paths or URLs in display order, always with the plus tile as the last entry; callers
     * insert at size() - 1 so it stays last.
     */
    private List<String> picStrs;
    private PicVedioTakeHelper picVedioTakeHelper;
    private ShowOnBottomDialog showPicsDialog;
    private ItemTouchHelper itemTouchHelper;
    private PostArticleImgAdapter postArticleVideoAdapter;
    private List<String> videoStrs;
    /**
     * Plus-tile markers built in initViews from the glide_plus_icon_string resource; a tapped cell
     * is treated as the plus tile when its string contains that resource text.
     */
    private String addPic;
    private String addVideo;
    @BindView(R.id.sl_content)
    ScrollView slContent;
    @BindView(R.id.title_img_right)
    ImageView titleImgRight;
    @BindView(R.id.et_price_reduce)
    EditText etPriceReduce;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.cb_number)
    CheckBox cbNumber;
    @BindView(R.id.et_begin_time)
    TextView etBeginTime;
    @BindView(R.id.et_end_time)
    TextView etEndTime;
    @BindView(R.id.cb_time)
    CheckBox cbTime;
    @BindView(R.id.title_title_left)
    TextView titleTitleLeft;
    @BindView(R.id.title_text_left)
    TextView titleTextLeft;
    @BindView(R.id.title_text_right)
    TextView titleTextRight;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    /**
     * The product being edited; setResultForIntent writes into this object, and it is what the
     * result intent carries back.
     */
    private BeidouCompanyPositionInfo.Produce produce;
    /**
     * Mode flag taken from the intent: greater than zero means edit mode, 0 (the default) means a
     * new product.
     */
    private int number;
    private Date startDate;
    private Date endDate;
    /**
     * Parses the two halves of a loaded coupon time range; parsed values fall at midnight of their
     * day.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The lists and markers are set here so they are never null, even before initViews replaces
     * the markers with their real values.
     */
    public SingleProduceEditActivity() {
        picStrs = new ArrayList<>();
        videoStrs = new ArrayList<>();
        addPic = "";
        addVideo = "";
    }

    /**
     * Inflates the layout, binds views, builds the plus-tile markers, seeds the date window, and
     * then builds the grids and listeners in that order.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_con_edit_produce);
        bind = ButterKnife.bind(this);
        titleImgLeft.setVisibility(View.VISIBLE);
        titleImgLeft.setImageResource(R.mipmap.icon_back);
        titleTextCenter.setText("编辑产品");
        picVedioTakeHelper = PicVedioTakeHelper.newInstance();
        rlvPics.setHasFixedSize(true);
        rlvPics.setNestedScrollingEnabled(false);
        rlvVideos.setHasFixedSize(true);
        rlvVideos.setNestedScrollingEnabled(false);
        // The plus-tile markers must be set before iniRV, because the grid builders add them as
        // the first entry of each list.
        addPic = getString(R.string.glide_plus_icon_string) + AppUtil.getPackageInfo(this).packageName + "/mipmap/2131427454";
        addVideo = getString(R.string.glide_plus_icon_string) + AppUtil.getPackageInfo(this).packageName + "/mipmap/2131427455";
        // Default discount window: starts now and ends one day later. These values only seed the
        // date pickers; the text fields stay empty until the user picks a date. Loaded coupon
        // dates replace them in initViewEdit.
        startDate = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        calendar.add(Calendar.DATE, 1);
        endDate = calendar.getTime();
        iniRV();
        initListener();
    }

    /**
     * Keeps the count checkbox and the count field in step: checking the box clears the field
     * (onCheckedChanged), and editing the field sets the box.
     */
    private void initListener() {
        cbTime.setOnCheckedChangeListener(this);
        cbNumber.setOnCheckedChangeListener(this);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A positive count unchecks the box and an empty or zero count checks it; for
                // example, typing 5 unchecks it and deleting it checks it again. setChecked with
                // the current state fires no callback, so clearing the field here causes no loop.
                if (!TextUtils.isEmpty(etNumber.getText().toString()) && Integer.valueOf(etNumber.getText().toString()) > 0) {
                    cbNumber.setChecked(false);
                } else {
                    cbNumber.setChecked(true);
                }
            }
        });
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        Intent intent = getIntent();
        number = intent.getIntExtra("number", 0);
        if (number > 0) {
            produce = (BeidouCompanyPositionInfo.Produce) intent.getSerializableExtra("produce");
            ILog.e("yk", "produce " + produce.getProduceId() + "   " + produce.getUid());
        } else {
            produce = new BeidouCompanyPositionInfo.Produce();
        }
    }

    /**
     * The grids must exist before initViewEdit, because it inserts loaded media into their lists
     * and notifies their adapters.
     */
    private void iniRV() {
        initPICRV();
        initVIDEORV();
        if (number > 0) {
            initViewEdit();
        }
        etNumber.addTextChangedListener(this);
    }

    /**
     * Launches this screen in edit mode and delivers its result to the caller under request. The
     * context is cast to BaseActivity, so passing any other kind of Context throws
     * ClassCastException.
     */
    public static void startForEdit(Context context, int request, BeidouCompanyPositionInfo.Produce produce) {
        Intent intent = new Intent(context, SingleProduceEditActivity.class);
        intent.putExtra("number", 1);
        intent.putExtra("produce", produce);
        ILog.e("yk", "produce " + produce.getProduceId() + "   " + produce.getUid());
        ((BaseActivity) context).startActivityForResult(intent, request);
    }

    /**
     * Copies the loaded produce into the views, skipping empty or null parts so the blank defaults
     * remain.
     */
    private void initViewEdit() {
        if (!TextUtils.isEmpty(produce.getProduceIntro())) {
            etProMs.setText(produce.getProduceIntro());
        }
        if (!TextUtils.isEmpty(produce.getProduceName())) {
            etTitle.setText(produce.getProduceName());
        }
        if (produce.getProducePrice() != null) {
            etPrice.setText(produce.getProducePrice() + "");
        }
        if (produce.getProducePhotos() != null && produce.getProducePhotos().size() > 0) {
            for (int i = 0; i < produce.getProducePhotos().size(); i++) {
                BeidouCompanyPositionInfo.Produce.ProducePhoto producePhoto = produce.getProducePhotos().get(i);
                // Type "0" marks a photo and any other type a video; each is inserted just before
                // its list's plus tile, so loading three photos gives picStrs a size of 4.
                if (Integer.valueOf(producePhoto.getType()) == 0) {
                    picStrs.add(picStrs.size() - 1, producePhoto.getUrl());
                } else {
                    videoStrs.add(videoStrs.size() - 1, producePhoto.getUrl());
                }
            }
            postArticleImgAdapter.notifyDataSetChanged();
            postArticleVideoAdapter.notifyDataSetChanged();
        }
        // Only a present coupon changes the coupon views; setting a checkbox here also clears the
        // count or date fields through onCheckedChanged.
        if (produce.getDiscountCoupon() != null) {
            etPriceReduce.setText(produce.getDiscountCoupon().getMoney() + "");
            // A null total, or an empty numbers value, shows the count as unset with the box
            // checked; otherwise the field shows the total, and the field watcher then unchecks
            // the box for a positive total.
            if (produce.getDiscountCoupon().getTotalnumbers() == null) {
                cbNumber.setChecked(true);
                etNumber.setText("");
            } else {
                if (TextUtils.isEmpty(produce.getDiscountCoupon().getNumbers())) {
                    etNumber.setText("");
                    cbNumber.setChecked(true);
                } else {
                    etNumber.setText(produce.getDiscountCoupon().getTotalnumbers() + "");
                }
            }
            if (TextUtils.isEmpty(produce.getDiscountCoupon().getTimes())) {
                cbTime.setChecked(true);
            } else {
                // Times are stored as "begin|end"; the two halves fill the date fields, and once
                // parsed they also replace the default picker dates.
                String[] split = produce.getDiscountCoupon().getTimes().split("\\|");
                etBeginTime.setText(split[0]);
                etEndTime.setText(split[1]);
                try {
                    startDate = dateFormat.parse(split[0]);
                    endDate = dateFormat.parse(split[1]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the video grid: three columns, the plus tile first, drag reordering through
     * MyCallBack, and a tap on the plus tile to open the picker.
     */
    private void initVIDEORV() {
        videoStrs.add(addVideo);
        postArticleVideoAdapter = new PostArticleImgAdapter(this, videoStrs, 3, 1);
        rlvVideos.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rlvVideos.setAdapter(postArticleVideoAdapter);
        MyCallBack myCallBack = new MyCallBack(postArticleVideoAdapter, videoStrs, videoStrs);
        final ItemTouchHelper itemVideoTouchHelper = new ItemTouchHelper(myCallBack);
        itemVideoTouchHelper.attachToRecyclerView(rlvVideos);
        rlvVideos.addOnItemTouchListener(new OnRecyclerItemClickListener(rlvVideos) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (videoStrs.get(vh.getAdapterPosition()).contains(getString(R.string.glide_plus_icon_string))) {
                    // The picker limit is 4 minus the list size: with the plus tile counted, two
                    // videos give size 3 and allow one more, so the grid holds at most three
                    // videos.
                    picVedioTakeHelper.showGetPVConJieshaoDialog(SingleProduceEditActivity.this, new PicVedioTakeHelper.OnselectListener() {
                        @Override
                        public void onSelect(ArrayList<Photo> photos) {
                            for (Photo photoItem : photos) {
                                // Each pick is inserted before the plus tile, which keeps the tile
                                // last.
                                videoStrs.add(videoStrs.size() - 1, photoItem.getPath());
                            }
                            Log.i("Info", "==========videoStrs.size()=" + videoStrs.size());
                            postArticleVideoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onSelect(Photo photo) {
                            videoStrs.add(videoStrs.size() - 1, photo.getPath());
                            postArticleVideoAdapter.notifyDataSetChanged();
                        }
                    }, PicVedioTakeHelper.TYPE_PRODUCE_EDIT_VIDEO, 4 - videoStrs.size());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // The last position is the plus tile, so dragging is allowed for every cell except
                // that one.
                if (vh.getLayoutPosition() != videoStrs.size() - 1) {//最后一个不能拖动
                    itemVideoTouchHelper.startDrag(vh);
                }
            }
        });
    }

    /**
     * Builds the photo grid the same way as the video grid, keeping the drag helper in a field.
     */
    private void initPICRV() {
        picStrs.add(addPic);
        postArticleImgAdapter = new PostArticleImgAdapter(this, picStrs, 9, 0);
        rlvPics.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rlvPics.setAdapter(postArticleImgAdapter);
        MyCallBack myCallBack = new MyCallBack(postArticleImgAdapter, picStrs, picStrs);
        itemTouchHelper = new ItemTouchHelper(myCallBack);
        itemTouchHelper.attachToRecyclerView(rlvPics);
        rlvPics.addOnItemTouchListener(new OnRecyclerItemClickListener(rlvPics) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (picStrs.get(vh.getAdapterPosition()).contains(getString(R.string.glide_plus_icon_string))) {
                    // The picker limit is 10 minus the list size: three photos give size 4 and
                    // allow six more, so the grid holds at most nine photos.
                    picVedioTakeHelper.showGetPVConJieshaoDialog(SingleProduceEditActivity.this, new PicVedioTakeHelper.OnselectListener() {
                        @Override
                        public void onSelect(ArrayList<Photo> photos) {
                            for (Photo photoItem : photos) {
                                picStrs.add(picStrs.size() - 1, photoItem.getPath());
                            }
                            postArticleImgAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onSelect(Photo photo) {
                            picStrs.add(picStrs.size() - 1, photo.getPath());
                            postArticleImgAdapter.notifyDataSetChanged();
                        }
                    }, PicVedioTakeHelper.TYPE_PRODUCE_EDIT_IAMGE, 10 - picStrs.size());
                }
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                Log.i("Info", "=============vh.getLayoutPosition()=" + vh.getLayoutPosition() + "=========" + picStrs.size());
                if (vh.getLayoutPosition() != picStrs.size() - 1) {//最后一个不能拖动
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
    }

    /**
     * Handles the two date fields, back, and save (tv_gabu) through one click handler.
     */
    @OnClick({R.id.et_begin_time, R.id.et_end_time, R.id.title_img_left, R.id.tv_gabu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_begin_time:
                Calendar beginCal = Calendar.getInstance();
                // The picker opens on the current startDate, which is either the seeded default or
                // the loaded start.
                beginCal.setTime(startDate);
                int year = beginCal.get(Calendar.YEAR);
                int month = beginCal.get(Calendar.MONTH);
                int day = beginCal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        // clear() then set() leaves the time at midnight. DatePicker months start
                        // at 0, so the text adds 1 and is written without zero padding.
                        calendar.set(year, month, dayOfMonth);
                        startDate = calendar.getTime();
                        etBeginTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        setDateCheckBox();
                    }
                }, year, month, day);
                datePickerDialog.show();
                break;
            case R.id.et_end_time:
                Calendar endCal = Calendar.getInstance();
                endCal.setTime(endDate);
                int endYear = endCal.get(Calendar.YEAR);
                int endMonth = endCal.get(Calendar.MONTH);
                int endDay = endCal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog endDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.clear();
                        calendar.set(year, month, dayOfMonth);
                        endDate = calendar.getTime();
                        etEndTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        setDateCheckBox();
                    }
                }, endYear, endMonth, endDay);
                endDatePickerDialog.show();

                break;
            case R.id.title_img_left:
                finish();
                break;
            case R.id.tv_gabu:
                setResultForIntent();
                break;
        }

    }

    /**
     * Picking either date unchecks the time checkbox, so a chosen range is not cleared by
     * onCheckedChanged.
     */
    private void setDateCheckBox() {
        if (!TextUtils.isEmpty(etBeginTime.getText().toString()) || !TextUtils.isEmpty(etEndTime.getText().toString())) {
            cbTime.setChecked(false);
        }
    }

    /**
     * Checks the inputs in order: price, name, description, at least one photo, then the coupon.
     * The first failure shows a toast and stops. Fields copied before a failure stay written into
     * produce.
     */
    private void setResultForIntent() {
        if (TextUtils.isEmpty(etPrice.getText().toString())) {
            Toast.makeText(mContext, "请输入产品价格", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etTitle.getText().toString())) {
            Toast.makeText(mContext, "请输入产品名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(etProMs.getText().toString())) {
            Toast.makeText(mContext, "请填写产品描述", Toast.LENGTH_SHORT).show();
            return;
        }

        produce.setProduceIntro(etProMs.getText().toString());
        produce.setProduceName(etTitle.getText().toString());
        if (!TextUtils.isEmpty(etPrice.getText().toString())) {
            produce.setProducePrice(Double.valueOf(etPrice.getText().toString()));
        }


        List<BeidouCompanyPositionInfo.Produce.ProducePhoto> pPhotos = new ArrayList<>();
        // A size above 1 means at least one real photo besides the plus tile; each entry except
        // the last becomes a type "0" record, while videos are optional and become type "1".
        if (picStrs.size() > 1) {
            for (int i = 0; i < picStrs.size(); i++) {
                if (i != picStrs.size() - 1) {
                    BeidouCompanyPositionInfo.Produce.ProducePhoto producePhoto = new BeidouCompanyPositionInfo.Produce.ProducePhoto();
                    producePhoto.setType("0");
                    producePhoto.setUrl(picStrs.get(i));
                    pPhotos.add(producePhoto);
                }
            }
        } else {
            Toast.makeText(mContext, "请上传产品图片", Toast.LENGTH_SHORT).show();
            return;
        }
        if (videoStrs.size() > 1) {
            for (int i = 0; i < videoStrs.size(); i++) {
                if (i != videoStrs.size() - 1) {
                    BeidouCompanyPositionInfo.Produce.ProducePhoto producePhoto = new BeidouCompanyPositionInfo.Produce.ProducePhoto();
                    producePhoto.setUrl(videoStrs.get(i));
                    producePhoto.setType("1");
                    pPhotos.add(producePhoto);
                }
            }
        }
        produce.setProducePhotos(pPhotos);

        // A coupon is built only when a reduction is entered; with the field empty, produce keeps
        // whatever coupon it already holds.
        if (!TextUtils.isEmpty(etPriceReduce.getText().toString())) {
            BeidouCompanyPositionInfo.Produce.DiscountCoupon discountCoupon = new BeidouCompanyPositionInfo.Produce.DiscountCoupon();
            // The reduction must be strictly below the price: with a price of 100, a reduction of
            // 100 is rejected and 99.5 is accepted.
            if (Double.valueOf(etPriceReduce.getText().toString()) >= Double.valueOf(etPrice.getText().toString())) {
                Toast.makeText(mContext, "优惠金额应小于产品价格", Toast.LENGTH_SHORT).show();
                return;
            }
            discountCoupon.setMoney(Double.valueOf(etPriceReduce.getText().toString()));

            // A checked count box stores a null total; otherwise the count must be present and
            // greater than 0.
            if (cbNumber.isChecked()) {
                discountCoupon.setTotalnumbers(null);
            } else {
                if (TextUtils.isEmpty(etNumber.getText())) {
                    Toast.makeText(mContext, "请填写优惠券数量", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (Integer.valueOf(etNumber.getText().toString()) <= 0) {
                    Toast.makeText(mContext, "优惠券数量必须大于0", Toast.LENGTH_SHORT).show();
                    return;
                }

                discountCoupon.setTotalnumbers(Integer.valueOf(etNumber.getText().toString()));
            }

            // A checked box stores null times. Otherwise both dates must be set and the start may
            // not be after the end. Both Date values are at midnight of their day, whether picked
            // or loaded.
            if (cbTime.isChecked()) {
                discountCoupon.setTimes(null);
            } else {
                if (TextUtils.isEmpty(etBeginTime.getText().toString()) || TextUtils.isEmpty(etEndTime.getText().toString())) {
                    Toast.makeText(mContext, "请选择期限", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (startDate.getTime() > endDate.getTime()) {
                    Toast.makeText(mContext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                discountCoupon.setTimes(etBeginTime.getText().toString() + "|" + etEndTime.getText().toString());
            }

            produce.setDiscountCoupon(discountCoupon);
        }
        // Uploading comes last, so it starts only after every check has passed.
        uploadPics();
    }

    /**
     * apiCall is created on first save and reused; isDoing is true while an update request is in
     * flight.
     */
    ApiCall apiCall;
    boolean isDoing = false;

    /**
     * Sends the update at most once at a time: while isDoing is true, further calls return without
     * a request, and both callbacks reset it.
     */
    private void saveProduct() {
        if (apiCall == null) {
            apiCall = new ApiCall(this);
            apiCall.setShowLoadingDialog(true);
        }
        if (isDoing == false) {
            isDoing = true;
            ILog.e("yk", "produce " + produce.getProduceId() + "   " + produce.getUid());

            Gson gson = new Gson();
            String discountCouponJson = null;
            String photosJson = null;
            // The coupon and the photo list are sent as JSON strings, or as null when produce has
            // no value for them.
            if (produce.getDiscountCoupon() != null) {
                discountCouponJson = gson.toJson(produce.getDiscountCoupon());
            }
            if (produce.getProducePhotos() != null) {
                photosJson = gson.toJson(produce.getProducePhotos());
            }
            apiCall.enqueue(
                    Api.getService(CardService.class).updateProduce(produce.getUid()
                            , produce.getProduceId()
                            , produce.getProduceName()
                            , produce.getProducePrice()
                            , produce.getProduceIntro()
                            , photosJson
                            , discountCouponJson)
                    , new ApiCallBack<BaseObj<BaseResponse>>() {
                        @Override
                        public void onSuccess(@NonNull BaseObj<BaseResponse> baseResponse) {
                            isDoing = false;
                            // Only a success flag in the response data ends the screen, returning
                            // the updated produce with RESULT_OK; anything else keeps the screen
                            // open with a failure toast.
                            if (baseResponse.getData().isSuccess()) {
                                Intent intent = new Intent();
                                intent.putExtra("produce", produce);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                showToast("修改失败");
                            }
                        }

                        @Override
                        public void onFailure(@Nullable Throwable throwable) {
                            isDoing = false;
                            showToast("修改失败");
                        }
                    }
            );

        }
    }

    /**
     * These TextWatcher methods are registered on etNumber by iniRV, but they do nothing; the
     * count logic is in the watcher set up in initListener.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Checking a box clears its fields (the count, or both date texts). Unchecking clears nothing,
     * and startDate and endDate are left as they were.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        switch (id) {
            case R.id.cb_number:
                if (isChecked) {
                    etNumber.setText("");
                }
                break;
            case R.id.cb_time:
                if (isChecked) {
                    etBeginTime.setText("");
                    etEndTime.setText("");
                }
                break;
        }
    }

    /**
     * Entries without "http" are local files; they are uploaded first and replaced by their
     * returned URLs, and with none to upload the update starts at once.
     */
    private void uploadPics() {
        List<String> needsPics = getNeedUpLoadsPics();
        if (needsPics.size() > 0) {

            UploadUrlDialog uploadUrlDialog = new UploadUrlDialog(this, new UploadUrlDialog.IUploadCallback() {

                @Override
                public void uploadSuccess(Map<String, String> idUrlMap) {
                    Iterator<String> iterator = idUrlMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        String value = idUrlMap.get(key);
                        Log.i("Info", "=======key=" + key + "==========value=" + value);
                        changeAllNeedPics(key, value);
                    }
                    //修改内容
                    saveProduct();
                }

                @Override
                public String getProgressNotifyText() {
                    return null;
                }

                @Override
                public void uploadFailed() {

                }

                @Override
                public void noPhotoNeedToUpload() {

                }
            });
            // Each path is used as both the key and the value, so the keys that come back match
            // the URLs stored in produce.
            Map<String, String> photoInfos = new HashMap<>();
            for (int i = 0; i < needsPics.size(); i++) {
                photoInfos.put(needsPics.get(i), needsPics.get(i));
            }
            uploadUrlDialog.startUpload(photoInfos);
        } else {
            //不需要上传了,可以直接进行相应的操作就好
            saveProduct();
        }
    }

    /**
     * Replaces every photo record whose URL equals key, so a path picked twice gets the new URL in
     * both records.
     */
    private void changeAllNeedPics(String key, String value) {
        for (int i = 0; i < produce.getProducePhotos().size(); i++) {
            if (produce.getProducePhotos().get(i).getUrl().equals(key)) {
                produce.getProducePhotos().get(i).setUrl(value);
            }
        }
    }

    /**
     * Collects the photo and video URLs that do not contain "http"; an empty or null photo list
     * gives an empty result.
     */
    private List<String> getNeedUpLoadsPics() {
        List<String> pics = new ArrayList<>();
        if (produce.getProducePhotos() != null && produce.getProducePhotos().size() > 0) {
            for (BeidouCompanyPositionInfo.Produce.ProducePhoto producePhoto : produce.getProducePhotos()) {
                if (!producePhoto.getUrl().contains("http")) {
                    pics.add(producePhoto.getUrl());
                }
            }
        }
        return pics;
    }



}
