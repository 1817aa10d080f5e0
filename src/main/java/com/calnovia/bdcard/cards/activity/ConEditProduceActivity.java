/*
 * Lets the user fill in or edit a product's name, price, description, images, videos and an
 * optional discount coupon, then returns it to the calling activity as the "produce" extra.
 * initVariables reads an edit flag and the product from the launching intent. initViews binds the
 * layout, builds the image and video grids and, in edit mode, fills the form from the product
 * before the form listeners are attached. Each grid list keeps an add placeholder as its last
 * entry, and new media is inserted just before it. The coupon count and period checkboxes are kept
 * in step with their fields, and the submit view validates everything in order before setting the
 * result.
 */
package com.calnovia.bdcard.cards.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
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

import com.hai.mediapicker.entity.Photo;
import com.calnovia.baseres.activity.BaseActivity;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.cards.adapter.PostArticleImgAdapter;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;
import com.calnovia.bdcard.cards.helper.OnRecyclerItemClickListener;
import com.calnovia.bdcard.cards.helper.PicVedioTakeHelper;
import com.calnovia.bdcard.cards.views.MyCallBack;
import com.calnovia.bdcard.utils.AppUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Serves as its own TextWatcher for etNumber and as the checked-change listener for both coupon
 * checkboxes.
 */
public class ConEditProduceActivity extends AppBaseActivity implements TextWatcher, CompoundButton.OnCheckedChangeListener {
    /**
     * Edit flag from the intent. startForEdit passes 1, and any value above zero loads the passed
     * product; without the extra it is 0 and a blank product is used.
     */
    private int number;
    @BindView(R.id.title_img_left)
    ImageView titleImgLeft;
    @BindView(R.id.title_text_center)
    TextView titleTextCenter;
    @BindView(R.id.title_text_right)
    TextView titleTextRight;
    @BindView(R.id.title_img_right)
    ImageView titleImgRight;
    @BindView(R.id.title_title_left)
    TextView titleTitleLeft;
    @BindView(R.id.title_text_left)
    TextView titleTextLeft;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.rlv_pics)
    RecyclerView rlvPics;
    @BindView(R.id.rlv_videos)
    RecyclerView rlvVideos;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_pro_ms)
    EditText etProMs;
    @BindView(R.id.et_price_reduce)
    EditText etPriceReduce;
    @BindView(R.id.cb_number)
    CheckBox cbNumber;
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.et_begin_time)
    TextView etBeginTime;
    @BindView(R.id.et_end_time)
    TextView etEndTime;
    @BindView(R.id.cb_time)
    CheckBox cbTime;
    @BindView(R.id.tv_gabu)
    TextView tvGabu;
    private PostArticleImgAdapter postArticleImgAdapter;
    private PostArticleImgAdapter postArticleVideoAdapter;
    private PicVedioTakeHelper picVedioTakeHelper;
    /**
     * Paths or URLs shown in the image grid. The add placeholder is put in first and every new
     * entry is inserted at size() - 1, so the placeholder stays last.
     */
    private List<String> picStrs = new ArrayList<>();
    private List<String> videoStrs = new ArrayList<>();
    /**
     * Placeholder strings for the two grids, built in initViews. Click handlers recognise them
     * because they contain the glide_plus_icon_string prefix.
     */
    private String addPic = "";
    private String addVideo = "";
    private ShowOnBottomDialog showPicsDialog;
    private Unbinder bind;
    private ItemTouchHelper itemTouchHelper;
    /**
     * Holds the product being edited until submit, where setResultForIntent replaces it with a new
     * one built from the form.
     */
    private BeidouCompanyPositionInfo.Produce produce;
    /**
     * Seed the two date pickers and are compared on submit. Clearing the date texts through cbTime
     * does not reset them.
     */
    private Date startDate, endDate;
    /**
     * Parses the stored coupon dates in initViewEdit.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    @BindView(R.id.sl_content)
    ScrollView slContent;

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

        // Only the resource prefix matters to the click handlers; the rest makes the string a
        // resource path under this app's package.
        addPic = getString(R.string.glide_plus_icon_string) + AppUtil.getPackageInfo(this).packageName +
                "/mipmap/2131427454";
        addVideo = getString(R.string.glide_plus_icon_string) + AppUtil.getPackageInfo(this).packageName +
                "/mipmap/2131427455";
        // The pickers open on these defaults: today for the start and tomorrow for the end. Loaded
        // coupon dates replace them in initViewEdit.
        startDate = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(startDate);
        c.add(Calendar.DAY_OF_MONTH, 1);
        endDate = c.getTime();
        // Order matters: the grids must add their placeholders before initViewEdit inserts in
        // front of them, and initListener runs afterwards, so loading the form fires none of the
        // checkbox or count listeners.
        iniRV();
        initListener();
    }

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
                // An empty count or one of zero or less ticks cbNumber, and a positive count
                // unticks it. For example, typing 5 unticks the box, and deleting it ticks the box
                // again.
                if (TextUtils.isEmpty(etNumber.getText().toString()) || Integer.valueOf(etNumber.getText().toString()) <= 0) {
                    cbNumber.setChecked(true);
                } else {
                    cbNumber.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        Intent intent = getIntent();
        // initViewEdit, reached from initViews through iniRV, reads produce, so this must already
        // have run by then.
        number = intent.getIntExtra("number", 0);
        if (number > 0) {
            produce = (BeidouCompanyPositionInfo.Produce) intent.getSerializableExtra("produce");
        } else {
            produce = new BeidouCompanyPositionInfo.Produce();
        }
    }

    private void iniRV() {
        initPICRV();
        initVIDEORV();
        // Only edit mode copies the loaded product into the form.
        if (number > 0) {
            initViewEdit();
        }
        // The activity's own TextWatcher methods are empty, so this listener has no effect.
        etNumber.addTextChangedListener(this);
    }

    /**
     * Caller must be a BaseActivity because of the cast. The result arrives in its
     * onActivityResult with the edited product under "produce" and RESULT_OK.
     */
    public static void startForEdit(Context context, int request, BeidouCompanyPositionInfo.Produce produce) {
        Intent intent = new Intent(context, ConEditProduceActivity.class);
        intent.putExtra("number", 1);
        intent.putExtra("produce", produce);
        ((BaseActivity) context).startActivityForResult(intent, request);
    }

    private void initViewEdit() {
        if (!TextUtils.isEmpty(produce.getProduceIntro())) {
            etProMs.setText(produce.getProduceIntro());
        }
        if (!TextUtils.isEmpty(produce.getProduceName())) {
            etTitle.setText(produce.getProduceName());
        }
        // The price is shown through string concatenation, so it appears in Double's default text
        // form.
        if (produce.getProducePrice() != null) {
            etPrice.setText("" + produce.getProducePrice());
        }

        // Each URL goes in at size() - 1, just before the placeholder. This needs the placeholder
        // already in the list, because on an empty list the index would be -1.
        if (produce.getProducePhotos() != null && produce.getProducePhotos().size() > 0) {
            for (int i = 0; i < produce.getProducePhotos().size(); i++) {
                BeidouCompanyPositionInfo.Produce.ProducePhoto producePhoto = produce.getProducePhotos().get(i);
                // Type "0" marks an image; any other number is put in the video grid.
                if (Integer.valueOf(producePhoto.getType()) == 0) {
                    picStrs.add(picStrs.size() - 1, producePhoto.getUrl());
                } else {
                    videoStrs.add(videoStrs.size() - 1, producePhoto.getUrl());
                }
            }
            postArticleImgAdapter.notifyDataSetChanged();
            postArticleVideoAdapter.notifyDataSetChanged();
        }
        if (produce.getDiscountCoupon() != null) {
            etPriceReduce.setText("" + produce.getDiscountCoupon().getMoney());
            // A missing count means the count box is ticked. The checkbox listener is not attached
            // yet, so the field is cleared here by hand.
            if (produce.getDiscountCoupon().getTotalnumbers() == null) {
                cbNumber.setChecked(true);
                etNumber.setText("");
            } else {
                etNumber.setText("" + produce.getDiscountCoupon().getTotalnumbers());
            }
            // An empty period string means the period box is ticked and the default picker dates
            // stay.
            if (TextUtils.isEmpty(produce.getDiscountCoupon().getTimes())) {
                cbTime.setChecked(true);
            } else {
                // The period is stored as "begin|end". The bar is escaped because split takes a
                // regular expression.
                String[] split = produce.getDiscountCoupon().getTimes().split("\\|");
                etBeginTime.setText(split[0]);
                etEndTime.setText(split[1]);
                // If either date fails to parse, the texts are still shown but the picker dates
                // keep their defaults, or the start is replaced alone if only the end fails.
                try {
                    startDate = dateFormat.parse(split[0]);
                    endDate = dateFormat.parse(split[1]);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void initVIDEORV() {
        videoStrs.add(addVideo);
        postArticleVideoAdapter = new PostArticleImgAdapter(this, videoStrs, 3, 1);
        rlvVideos.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        rlvVideos.setAdapter(postArticleVideoAdapter);
        MyCallBack myCallBack = new MyCallBack(postArticleVideoAdapter, videoStrs, videoStrs);
        final ItemTouchHelper itemVideoTouchHelper = new ItemTouchHelper(myCallBack);
        itemVideoTouchHelper.attachToRecyclerView(rlvVideos);
        // Taps act only on the placeholder; tapping a real video does nothing here.
        rlvVideos.addOnItemTouchListener(new OnRecyclerItemClickListener(rlvVideos) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                if (videoStrs.get(vh.getAdapterPosition()).contains(getString(R.string.glide_plus_icon_string))) {
                    // The last argument is the remaining room. videoStrs includes the placeholder,
                    // so with one video the size is 2 and 4 - 2 leaves 2, for a total of 3.
                    picVedioTakeHelper.showGetPVConJieshaoDialog(ConEditProduceActivity.this, new PicVedioTakeHelper.OnselectListener() {
                        @Override
                        public void onSelect(ArrayList<Photo> photoArrayLis) {
                            for (Photo photo :
                                    photoArrayLis) {
                                // Each pick is inserted before the placeholder so the add tile
                                // stays at the end.
                                videoStrs.add(videoStrs.size() - 1, photo.getPath());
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
                // Long press drags any tile except the last one, the placeholder.
                if (vh.getLayoutPosition() != videoStrs.size() - 1) {
                    itemVideoTouchHelper.startDrag(vh);
                }
            }
        });
    }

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
                // Tapping the placeholder opens the image picker; real images ignore taps.
                if (picStrs.get(vh.getAdapterPosition()).contains(getString(R.string.glide_plus_icon_string))) {
                    // Room left is 10 - picStrs.size() with the placeholder counted. With 3 images
                    // the size is 4, so 6 more fit, for a total of 9.
                    picVedioTakeHelper.showGetPVConJieshaoDialog(ConEditProduceActivity.this, new PicVedioTakeHelper.OnselectListener() {
                        @Override
                        public void onSelect(ArrayList<Photo> photoArrayLis) {
                            for (Photo photo :
                                    photoArrayLis) {
                                picStrs.add(picStrs.size() - 1, photo.getPath());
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
                // The placeholder at the last position cannot be dragged, so it is not moved among
                // the images.
                if (vh.getLayoutPosition() != picStrs.size() - 1) {
                    itemTouchHelper.startDrag(vh);
                }

            }
        });
    }


    @OnClick({R.id.title_img_left, R.id.tv_gabu, R.id.et_begin_time, R.id.et_end_time})
    public void onViewClicked(View view) {
        // Back closes without calling setResult, so the caller gets the default cancelled result.
        switch (view.getId()) {
            case R.id.title_img_left:
                finish();
                break;
            case R.id.tv_gabu:
                setResultForIntent();
                break;
            case R.id.et_begin_time:
                // The picker opens on startDate, which is today, the loaded start or the last
                // pick.
                Calendar cal = Calendar.getInstance();
                cal.setTime(startDate);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);
                DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        // Only year, month and day are set; the time of day is cleared to
                        // midnight, so two picks of one day are equal.
                        cal.clear();
                        cal.set(year, month, dayOfMonth);
                        startDate = cal.getTime();
                        // Calendar months start at 0, hence month + 1. The text is not zero
                        // padded, for example a day of 5 shows as 5 rather than 05.
                        etBeginTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        setDateCheckBox();
                    }
                }, year, month, day);
                datePickerDialog.show();
                break;
            case R.id.et_end_time:
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(endDate);
                int year2 = cal2.get(Calendar.YEAR);
                int month2 = cal2.get(Calendar.MONTH);
                int day2 = cal2.get(Calendar.DATE);
                DatePickerDialog datePickerDialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        cal.clear();
                        cal.set(year, month, dayOfMonth);
                        endDate = cal.getTime();
                        etEndTime.setText(year + "-" + (month + 1) + "-" + dayOfMonth);
                        setDateCheckBox();
                    }
                }, year2, month2, day2);
                datePickerDialog2.show();
                break;
        }
    }

    /**
     * Unticks the "no period" box once either date text is set. Ticking it is left to the user,
     * because nothing here ticks it when both texts are empty.
     */
    private void setDateCheckBox() {
        if (!TextUtils.isEmpty(etBeginTime.getText().toString()) || !TextUtils.isEmpty(etEndTime.getText().toString())) {
            cbTime.setChecked(false);
        }
    }

    /**
     * Checks in this order, stopping at the first failure with a toast: price, name, description,
     * at least one image, then, if a discount is entered, the discount below the price, the count
     * and the period. Only when all pass does it set RESULT_OK and finish.
     */
    private void setResultForIntent() {
        if (TextUtils.isEmpty(etPrice.getText().toString())) {
            Toast.makeText(mContext, "请输入产品价格", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(etTitle.getText().toString())) {
            Toast.makeText(mContext, "请输入产品名称", Toast.LENGTH_SHORT).show();
        } else {
            // The result is built fresh from the form, so only the fields set below reach the
            // caller.
            produce = new BeidouCompanyPositionInfo.Produce();
            if (TextUtils.isEmpty(etProMs.getText().toString())) {
                Toast.makeText(mContext, "请填写产品描述", Toast.LENGTH_SHORT).show();
            } else {
                produce.setProduceIntro(etProMs.getText().toString());
                produce.setProduceName(etTitle.getText().toString());
                if (!TextUtils.isEmpty(etPrice.getText().toString())) {
                    // The price was already checked as non-empty above, so this branch always runs
                    // here.
                    produce.setProducePrice(Double.valueOf(etPrice.getText().toString()));
                }
                List<BeidouCompanyPositionInfo.Produce.ProducePhoto> pPhotos = new ArrayList<>();
                // A size above 1 means at least one real image beyond the placeholder. Videos are
                // collected only inside this branch, and an empty image grid skips them and shows
                // the image toast.
                if (picStrs.size() > 1) {
                    // the last entry of each list is the "add" placeholder and is skipped
                    for (int i = 0; i < picStrs.size(); i++) {
                        if (i != picStrs.size() - 1) {
                            BeidouCompanyPositionInfo.Produce.ProducePhoto producePhoto = new BeidouCompanyPositionInfo.Produce.ProducePhoto();
                            producePhoto.setType("0");
                            producePhoto.setUrl(picStrs.get(i));
                            pPhotos.add(producePhoto);
                        }
                    }
                    // Videos come after the images in the same list, tagged with type "1", the
                    // reverse of how initViewEdit splits them.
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
                    if (!TextUtils.isEmpty(etPriceReduce.getText().toString())) {
                        BeidouCompanyPositionInfo.Produce.DiscountCoupon discountCoupon = new BeidouCompanyPositionInfo.Produce.DiscountCoupon();
                        // The discount must be strictly below the price. For example, a price of
                        // 100 with a discount of 100 is rejected, but 99.5 is accepted.
                        if (Double.valueOf(etPriceReduce.getText().toString()) >= Double.valueOf(etPrice.getText().toString())) {
                            Toast.makeText(mContext, "优惠金额应小于产品价格", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            discountCoupon.setMoney(Double.valueOf(etPriceReduce.getText().toString()));
                        }
                        // A ticked box sends no count, which initViewEdit reads back as a ticked
                        // box.
                        if (cbNumber.isChecked()) {
                            discountCoupon.setTotalnumbers(null);
                        } else {
                            if (TextUtils.isEmpty(etNumber.getText())) {
                                Toast.makeText(mContext, "请填写优惠券数量", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                if (Integer.valueOf(etNumber.getText().toString()) <= 0) {
                                    Toast.makeText(mContext, "优惠券数量必须大于0", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    discountCoupon.setTotalnumbers(Integer.valueOf(etNumber.getText().toString()));
                                }
                            }
                        }
                        // A ticked box sends no period; otherwise both texts must be set.
                        if (cbTime.isChecked()) {
                            discountCoupon.setTimes(null);
                        } else {
                            if (TextUtils.isEmpty(etBeginTime.getText().toString()) || TextUtils.isEmpty(etEndTime.getText().toString())) {
                                Toast.makeText(mContext, "请选择期限", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // This compares the Date fields set by the pickers or loaded
                                // with the coupon, or their defaults of today and tomorrow, not
                                // the text shown. Equal days pass.
                                if (startDate.getTime() > endDate.getTime()) {
                                    Toast.makeText(mContext, "结束时间不能小于开始时间", Toast.LENGTH_SHORT).show();
                                    return;
                                } else {
                                    // Saved in the same "begin|end" form that initViewEdit splits
                                    // and parses with dateFormat.
                                    discountCoupon.setTimes(etBeginTime.getText().toString() + "|" + etEndTime.getText().toString());
                                }
                            }
                        }
                        produce.setDiscountCoupon(discountCoupon);
                    }
                    // The caller reads the product from the "produce" extra.
                    Intent intent = new Intent();
                    intent.putExtra("produce", produce);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    Toast.makeText(mContext, "请上传产品图片", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Both cases react only to ticking; unticking leaves the fields as they are.
        switch (compoundButton.getId()) {
            case R.id.cb_number:
                if (checked) {
                    // Clearing the count fires the etNumber watcher, which sees empty text and
                    // sets the box checked again. It is already checked, so there is no further
                    // change.
                    etNumber.setText("");
                }
                break;
            case R.id.cb_time:
                if (checked) {
                    // The date texts are cleared but startDate and endDate are kept, so the
                    // pickers reopen on the last dates.
                    etBeginTime.setText("");
                    etEndTime.setText("");
                }
                break;
        }
    }
}
