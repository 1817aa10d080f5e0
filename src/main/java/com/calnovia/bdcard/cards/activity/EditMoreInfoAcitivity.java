/*
 * Edits a person's extra contact details (birthday, WeChat, Weibo, QQ, email, hobby, intro),
 * received as the "moreLink" extra. The form is filled from that object, and save writes the
 * fields back into the same object and returns it with RESULT_OK. The back icon finishes without
 * setting a result. The birthday comes from a bottom dialog with a wheel picker that also shows
 * the age and the zodiac sign for the chosen date.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.qqtheme.framework.util.DateUtils;

import com.calnovia.baseres.utils.TimeUtil;
import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.cards.been.PerSonalCardInfoBeen;
import com.calnovia.bdcard.cards.helper.BirthGetXingZuoHelper;
import com.calnovia.bdcard.cards.views.AppTimePickerWheelView;

/**
 * @Description: 个人中首页的 底部详情内容--编辑页
 */

public class EditMoreInfoAcitivity extends AppBaseActivity {
    @BindView(R.id.title_text_center)
    TextView titleTextCenter;
    @BindView(R.id.title_img_left)
    ImageView titleImgLeft;
    @BindView(R.id.ll_birth)
    LinearLayout llBirth;
    @BindView(R.id.et_weixin)
    EditText etWeixin;
    @BindView(R.id.et_weibo)
    EditText etWeibo;
    @BindView(R.id.et_qq)
    EditText etQq;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.et_like)
    EditText etLike;
    @BindView(R.id.et_jianjie)
    EditText etJianjie;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.title_img_right)
    ImageView titleImgRight;
    @BindView(R.id.title_text_left)
    TextView titleTextLeft;
    @BindView(R.id.title_text_right)
    TextView titleTextRight;
    @BindView(R.id.title_title_left)
    TextView titleTitleLeft;
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.tv_time)
    TextView tvTime;
    private Unbinder bind;
    /**
     * Passed in by the caller, changed in place on save and sent back under the same "moreLink"
     * key.
     */
    private PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink moreLink;
    /**
     * This dialog and the three views below are recreated each time createBirthDialog opens the
     * picker.
     */
    private ShowOnBottomDialog picOutGdialog;
    private TextView tv_age;
    private TextView tv_xingzuo;
    private AppTimePickerWheelView wvOutGtimepicker;

    @Override
    protected void initVariables() {
        super.initVariables();
        Intent intent = getIntent();
        moreLink = (PerSonalCardInfoBeen.PerSonalCardBeen.MoreLink) intent.getSerializableExtra("moreLink");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_more_info);
        bind = ButterKnife.bind(this);
        titleTextCenter.setText("完善个人信息");
        titleImgLeft.setVisibility(View.VISIBLE);
        titleImgLeft.setImageResource(R.mipmap.icon_back);
        iniViewFromData();
    }

    private void iniViewFromData() {
        tvTime.setText(moreLink.getBirthday());
        etWeixin.setText(moreLink.getWechat());
        etQq.setText(moreLink.getQq());
        etWeibo.setText(moreLink.getWeibo());
        etEmail.setText(moreLink.getEmail());
        etLike.setText(moreLink.getHobby());
        etJianjie.setText(moreLink.getIntro());
    }

    @OnClick({R.id.title_img_left,R.id.tv_save,R.id.ll_birth})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_img_left:
                // Without setResult the caller gets RESULT_CANCELED, so unsaved edits are dropped.
                finish();
                break;
            case R.id.tv_save:
                setResultIntentData();
                break;
            case R.id.ll_birth:
                createBirthDialog();
                break;
        }
    }

    private void setResultIntentData() {
        // tvTime holds either the original birthday or the last date confirmed in the dialog;
        // cancelling the dialog leaves it unchanged.
        moreLink.setBirthday(tvTime.getText().toString());
        moreLink.setWechat(etWeixin.getText().toString());
        moreLink.setWeibo(etWeibo.getText().toString());
        moreLink.setQq(etQq.getText().toString());
        moreLink.setWeibo(etWeibo.getText().toString());
        moreLink.setEmail(etEmail.getText().toString());
        moreLink.setHobby(etLike.getText().toString());
        moreLink.setIntro(etJianjie.getText().toString());
        Intent intent = new Intent();
        intent.putExtra("moreLink",moreLink);
        setResult(RESULT_OK,intent);
        finish();
    }

    private void createBirthDialog() {
        picOutGdialog = creatDialog(R.layout.dialog_out_group_date, new int[]{R.id.tv_cancel, R.id.tv_sure}, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_cancel:
                        picOutGdialog.dismiss();
                        break;
                    case R.id.tv_sure:
                        // The selected time is split on "-" into year, month and day. Age is the
                        // current year minus the year part only, so month and day do not affect
                        // it. Month and day go through DateUtils.trimZero before the sign lookup.
                        String time = wvOutGtimepicker.getSelectedTime();
                        String[] split = time.split("-");
                        int age = TimeUtil.getCurrentYear() - Integer.valueOf(split[0]);
                        tv_age.setText(age + "");
                        String star = BirthGetXingZuoHelper.star(DateUtils.trimZero(split[1]), DateUtils.trimZero(split[2]));
                        tv_xingzuo.setText(star);
                        // Only confirming writes the date into tvTime; the age and sign views are
                        // inside the dialog and disappear with it.
                        tvTime.setText(time);
                        picOutGdialog.dismiss();
                        break;
                }
            }
        }, Gravity.BOTTOM, false);
        View view = picOutGdialog.getShowView();
        wvOutGtimepicker = view.findViewById(R.id.wv_picker);
        //得到年月日
        wvOutGtimepicker.setGetMonthAndDayForXingzuoListener(new AppTimePickerWheelView.GetMonthAndDayForXingzuo() {
            @Override
            public void getMonthAndDay(int year, int month, int dayOfMonth) {
                int age = TimeUtil.getCurrentYear() - year;
                tv_age.setText(age + "");
                String star = BirthGetXingZuoHelper.star(DateUtils.trimZero(month + ""), DateUtils.trimZero(dayOfMonth + ""));
                tv_xingzuo.setText(star);
            }
        });
        // The wheel is preset only when a birthday exists. It must split into at least three
        // numeric parts separated by "-", or Integer.valueOf or the array access throws.
        if (!TextUtils.isEmpty(tvTime.getText().toString())) { //自己的生日 ，看自己要显示的时间
            String time = tvTime.getText().toString();
            String[] split = time.split("-");
            wvOutGtimepicker.setYMDNow(Integer.valueOf(split[0]), Integer.valueOf(split[1]), Integer.valueOf(split[2]));
        }
        // These views are looked up after the listeners are created; the listeners read them only
        // when they fire.
        tv_age = view.findViewById(R.id.tv_age);
        tv_xingzuo = view.findViewById(R.id.tv_xingzuo);
    }
}
