/*
 * Shows a company's product list taken from the serialized BeidouCompanyPositionInfo passed in as
 * "homebeen", and lets the user open, edit, add or delete entries before handing the changed
 * object back when leaving. initVariables pulls the list and stamps each product with cardName,
 * and initViews must run after it because it builds the RecyclerView adapter from that list. Each
 * change to produces here is followed by notifyDataSetChanged on the adapter. Deleting a saved
 * product only sets its delFlag to "1", so the counts after deletions and results skip flagged
 * entries. Edit and create screens return through onActivityResult, told apart by GO_EDIT_PAGE and
 * GO_CREATE_PAGE, and editPosition records which row an edit replaces.
 */
package com.calnovia.bdcard.cards.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.calnovia.baseres.views.ShowOnBottomDialog;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.cards.adapter.ConproListShowAdapter;
import com.calnovia.bdcard.cards.been.BeidouCompanyPositionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 为企业编辑产品列表
 */
public class ConListProEditActivity extends AppBaseActivity implements ConproListShowAdapter.OnItemClickListener{
    @BindView(R.id.title_text_center)
    TextView titleTextCenter;
    @BindView(R.id.title_img_left)
    ImageView titleImgLeft;
    @BindView(R.id.rlv_content)
    RecyclerView rlvContent;
    @BindView(R.id.tv_add_produce)
    TextView tvAddProduce;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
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
    private Unbinder bind;
    /**
     * Received under the "homebeen" extra; onBackPressed puts produces back into it and returns it
     * as the result.
     */
    private BeidouCompanyPositionInfo homebeen;
    private ShowOnBottomDialog sureDialog;
    private LinearLayoutManager linearLayoutManager;
    private ConproListShowAdapter adapter;
    /**
     * Handed to the adapter in initViews; it also holds entries flagged with delFlag "1", which
     * stay in the list but are left out of the counts.
     */
    private List<BeidouCompanyPositionInfo.Produce> produces;
    private String cardName;
    /**
     * Set in onItemEditClickListener and read when the edit result comes back, so the returned
     * product replaces the row that was tapped.
     */
    private int editPosition;
    /**
     * The two request codes select the branch in onActivityResult; both edit launch paths use
     * GO_EDIT_PAGE.
     */
    private static final int GO_EDIT_PAGE = 101;
    private static final int GO_CREATE_PAGE = 102;
    @BindView(R.id.tv_total_number)
    TextView tvTotalNumber;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_listproduce);
        bind = ButterKnife.bind(this);
        titleImgLeft.setVisibility(View.VISIBLE);
        titleTextCenter.setText("产品列表");
        titleImgLeft.setImageResource(R.mipmap.icon_back);

        linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rlvContent.setLayoutManager(linearLayoutManager);

        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider_products_list));
        rlvContent.addItemDecoration(mDividerItemDecoration);

        // produces must already be non-null here; initVariables guarantees that by replacing a
        // null list with an empty one.
        adapter = new ConproListShowAdapter(this,produces);
        adapter.setItemClikListener(this);
        rlvContent.setAdapter(adapter);
        // This first check uses the raw list size; the counts in the delete dialog and
        // onActivityResult skip entries whose delFlag is "1".
        if(produces.size()==0){
            tvNoData.setVisibility(View.VISIBLE);
            tvTotalNumber.setVisibility(View.GONE);
        }else{
            tvNoData.setVisibility(View.GONE);
            tvTotalNumber.setVisibility(View.VISIBLE);
        }
        tvTotalNumber.setText("共发布"+produces.size()+"件宝贝");

    }

    @Override
    protected void initVariables() {
        super.initVariables();
        Intent intent = getIntent();
        homebeen = (BeidouCompanyPositionInfo) intent.getSerializableExtra("homebeen");
        cardName = intent.getStringExtra("cardName");
        // If the "homebeen" extra is missing, homebeen is null and this call throws, so callers
        // must always pass it.
        produces = homebeen.getData().getProduce();
        if(produces == null){
            produces = new ArrayList<>();
        }else{
            // Every loaded product carries the card name; new products get it in onActivityResult,
            // so all entries end up stamped.
            if(produces.size()>0){
                for (BeidouCompanyPositionInfo.Produce produce : produces) {
                    produce.setCardName(cardName);
                }
            }
        }
    }

    @OnClick({R.id.title_img_left, R.id.tv_add_produce})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_img_left:
                onBackPressed();
                break;
            case R.id.tv_add_produce:
                Intent intent = new Intent(this, ConEditProduceActivity.class);
                // "number" is 0 for a new product here, while the edit path passes 1 together with
                // a "produce" extra.
                intent.putExtra("number", 0);
                startActivityForResult(intent, GO_CREATE_PAGE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The list is written back and the result set before super.onBackPressed finishes the
        // activity, so the caller receives the edited list.
        homebeen.getData().setProduce(produces);
        intent.putExtra("homebeen", homebeen);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onItemClikListener(int position) {
        Intent intent = new Intent(this, CompanyProductInfoActivity.class);
        // The tapped product is passed as a serializable extra, and no result is expected from
        // this screen.
        intent.putExtra("productBeen", produces.get(position));
        startActivity(intent);
    }

    @Override
    public void onTtemLongClickListener(int position) {
        createDeletDialog(position);
    }

    /**
     * 编辑产品项
     */
    @Override
    public void onItemEditClickListener(int position) {
        editPosition = position;
        BeidouCompanyPositionInfo.Produce produce = produces.get(position);
        // An empty produceId marks a product that exists only locally. It goes to
        // ConEditProduceActivity, while a saved product gets the user id stamped and goes to
        // SingleProduceEditActivity. Both return under GO_EDIT_PAGE.
        if (TextUtils.isEmpty(produce.getProduceId())) {  //本地新添加的
            Intent intent = new Intent(this, ConEditProduceActivity.class);
            intent.putExtra("number", 1);
            intent.putExtra("produce", produce);
            startActivityForResult(intent, GO_EDIT_PAGE);
        }else {
            produce.setUid(IApplication.getInstance().getUId());
            SingleProduceEditActivity.startForEdit(this, GO_EDIT_PAGE, produce);
        }
    }

    /**
     * 创建删除项dialog
     */
    private void createDeletDialog(final int position) {
        sureDialog = creatDialog(R.layout.item_quit, new int[]{R.id.sure, R.id.cancle},
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancle:
                        sureDialog.cancel();
                        break;
                    case R.id.sure:
                        // Unsaved products are removed outright. Saved ones stay in the list
                        // flagged "1", so the object returned on back still carries them. For
                        // example, deleting a saved product from a list of 3 leaves 3 entries but
                        // a count of 2.
                        BeidouCompanyPositionInfo.Produce produce = produces.get(position);
                        if (TextUtils.isEmpty(produce.getProduceId())) {
                            produces.remove(position);
                        } else {
                            produces.get(position).setDelFlag("1");
                        }
                        adapter.notifyDataSetChanged();
                        // Counts entries whose delFlag is empty or anything other than "1"; this
                        // count drives both the no-data text and the total label.
                        int number = 0;
                        for (BeidouCompanyPositionInfo.Produce produce1 : produces) { //计算真实数据数量
                            if (TextUtils.isEmpty(produce1.getDelFlag()) || !produce1.getDelFlag().equals("1")) {
                                number++;
                            }
                        }
                        if (number == 0) {  //没有数据了，
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                        tvTotalNumber.setText("共发布"+number+"件宝贝");
                        sureDialog.cancel();
                        break;
                }
            }
        },Gravity.CENTER);
        View view = sureDialog.getShowView();
        TextView dialogTitle = view.findViewById(R.id.dialogTitle);
        TextView cancle = view.findViewById(R.id.cancle);
        TextView sure = view.findViewById(R.id.sure);
        cancle.setText("取消");
        sure.setText("删除");
        cancle.setTextColor(getResources().getColor(R.color.black));
        sure.setTextColor(getResources().getColor(R.color.color_10c196));
        dialogTitle.setText("是否删除此产品？");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_EDIT_PAGE && resultCode == RESULT_OK) {
            BeidouCompanyPositionInfo.Produce produce = (BeidouCompanyPositionInfo.Produce) data.getSerializableExtra("produce");
            // The replacement happens only when editPosition is still a valid index. With 2
            // entries and editPosition 3 the loop never matches, and nothing is replaced.
            for (int i = 0; i < produces.size(); i++) {
                if (i == editPosition) {
                    produces.set(editPosition,produce);
                    adapter.notifyDataSetChanged();
                }
            }
        }else if(requestCode ==GO_CREATE_PAGE && resultCode ==RESULT_OK){
            //新建了一个 加入到LIST尾部，
            BeidouCompanyPositionInfo.Produce produce = (BeidouCompanyPositionInfo.Produce) data.getSerializableExtra("produce");
            // A new product gets the card name like the loaded ones and is appended at the end, so
            // existing positions, including editPosition, do not shift.
            produce.setCardName(cardName);
            produces.add(produce);
            adapter.notifyDataSetChanged();
            tvNoData.setVisibility(View.GONE);
            int number = 0;
            for (BeidouCompanyPositionInfo.Produce produce1 : produces) { //计算真实数据数量
                if ((TextUtils.isEmpty(produce1.getDelFlag()) || !produce1.getDelFlag().equals("1"))) {
                    number++;
                }
            }
            tvTotalNumber.setText("共发布"+number+"件宝贝");
        }
        // Runs after every result, including cancelled ones. Entries flagged as deleted are not
        // counted, so a list holding only flagged entries shows the no-data text.
        int shown = 0;
        for (BeidouCompanyPositionInfo.Produce produce1 : produces) {
            if (TextUtils.isEmpty(produce1.getDelFlag()) || !produce1.getDelFlag().equals("1")) {
                shown++;
            }
        }
        if(shown==0){
            tvNoData.setVisibility(View.VISIBLE);
            tvTotalNumber.setVisibility(View.GONE);
        }else{
            tvNoData.setVisibility(View.GONE);
            tvTotalNumber.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
