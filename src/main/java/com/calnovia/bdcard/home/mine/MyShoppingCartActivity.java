/*
 * Shows the signed-in user's shopping cart, with a bottom bar holding the totals, a select-all
 * checkbox, a delete button and checkout. MyShoppingCartAdapter loads the list and keeps a map of
 * per-card check states. This activity reads that map to build a batch status request when
 * select-all is toggled, and to collect the ids to delete. The adapter calls
 * updateSelectAllCardState after each load and after each item update, so the select-all box
 * follows the cards. Totals come from server responses and are written into the shared binding.
 */
package com.calnovia.bdcard.home.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.calnovia.baseres.adapter.IPtr;
import com.calnovia.baseres.adapter.SimpleOnDataLoadListener;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.baseres.utils.ToastUtil;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.base.AppBaseActivity;
import com.calnovia.bdcard.bean.ShoppingCartResponse;
import com.calnovia.bdcard.databinding.ActivityShoppingcartBinding;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.net.NetErrorHandler;
import com.calnovia.bdcard.pay.ConfirmOrderActivity;
import com.calnovia.bdcard.utils.BindingUtil;
import com.calnovia.bdcard.views.LLoadingDialog;
import com.calnovia.bdcard.views.PTRRecyclerView;
import com.calnovia.bdcard.views.YesOrNoDialog;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;
import com.calnovia.net.ParamBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class MyShoppingCartActivity extends AppBaseActivity
		implements CompoundButton.OnCheckedChangeListener {
	public static void start(Context context) {
		Intent starter = new Intent(context, MyShoppingCartActivity.class);
		context.startActivity(starter);
	}

	private ActivityShoppingcartBinding activityBinding;
	private ApiCall apiCall;
	private MyShoppingCartAdapter myShoppingCartAdapter;
	/**
	 * Last value pushed to the select-all box by updateSelectAllCardState, so the box is only
	 * touched when the computed state changes.
	 */
	private boolean allSelect;
	/**
	 * Created on the first delete tap and reused after that; dismissed in onDestroy.
	 */
	private YesOrNoDialog deleteDialog;

	@Override
	protected void initViews() {
		activityBinding = DataBindingUtil.setContentView(this, R.layout.activity_shoppingcart);
		setAppBack();
		setAppTitle(getString(R.string.title_myShoppingCart));
		// Gives ApiCall the dialog it uses while this screen's requests run.
		apiCall = new ApiCall(this, new ApiCall.LoadingDialogBuilder() {
			@Override
			public Dialog createLoadingDialog(Context context) {
				return new LLoadingDialog(context);
			}
		});
		// This activity is the box's listener; setSelectAllCheckedWithoutListener detaches it for
		// a moment so programmatic changes send no request.
		activityBinding.selectAll.setOnCheckedChangeListener(this);
		// Pull-to-refresh is off; the list loads on first attach and later through reload().
		activityBinding.ptrRecyclerView.setPullToRefreshEnable(false);
		activityBinding.ptrRecyclerView.setOnPTRErrorCallback(new PTRRecyclerView.OnPTRErrorCallback() {
			@Override
			public View getErrorView(PTRRecyclerView.ErrorType errorType, ViewGroup container, Context context) {
				View view = null;
				// A network error hides the bottom bar and returns no view; no data inflates the
				// empty-cart view.
				switch (errorType) {
					case NetError:
						activityBinding.infoRoot.setVisibility(View.GONE);
						break;
					case NoData:
						view = LayoutInflater.from(context)
								.inflate(R.layout.view_shoppingcart_no_data,container,false);
						break;
				}
				return view;
			}
		});
		activityBinding.ptrRecyclerView.setOnLoadListener(new SimpleOnDataLoadListener() {
			@Override
			public void onLoadSuccess(IPtr.LoadType loadType, int pageNum) {
				// The bottom bar is shown only while the list has at least one item.
				BindingUtil.visible(activityBinding.infoRoot,
						activityBinding.ptrRecyclerView.getItemCount() != 0);
			}
		});
		// The adapter gets the activity binding so it can write totals into it.
		myShoppingCartAdapter = new MyShoppingCartAdapter(this, activityBinding);
		myShoppingCartAdapter.setFunction(new MyShoppingCartAdapter.Function() {
			@Override
			public void updateSelectAllCardState() {
				MyShoppingCartActivity.this.updateSelectAllCardState();
			}
		});
		// Attaching the adapter also starts its first load.
		activityBinding.ptrRecyclerView.setAdapterWithFirstLoad(myShoppingCartAdapter);
		activityBinding.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				delete();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Both ApiCall instances are released, and the dialog is dismissed so it does not outlive
		// the window.
		super.onDestroy();
		if (apiCall != null) {
			apiCall.release();
		}
		if (myShoppingCartAdapter != null) {
			myShoppingCartAdapter.release();
		}
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // The cart reloads only when the order screen finishes with RESULT_OK.
        if (requestCode == ConfirmOrderActivity.PAY_REQUEST && resultCode == RESULT_OK && myShoppingCartAdapter != null) {
            myShoppingCartAdapter.reload();
        }
	}

	public void settlement(View view) {
		// The request code lets onActivityResult reload the cart when checkout succeeds.
		ConfirmOrderActivity.start(this, "", ConfirmOrderActivity.PAY_REQUEST);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each card's checkAll returns the carts it reports, and these are merged into one batch
		// request. If the merged list is empty, no request is sent.
		List<CardCheckState.Cart> changedCarts = new ArrayList<>();
		for (CardCheckState cardCheckState : myShoppingCartAdapter.getCard_checkState_map().values()) {
			List<CardCheckState.Cart> carts = cardCheckState.checkAll(isChecked);
			if (!ParamChecker.isEmpty(carts)) {
				changedCarts.addAll(carts);
			}
		}
		if (!ParamChecker.isEmpty(changedCarts)) {
			HashMap<String, Object> param = ParamBuilder.create()
					.put("userId", IApplication.getInstance().getUId())
					.put("carts", new Gson().toJson(changedCarts))
					.build();
			Call<ShoppingCartResponse> shoppingCartResponseCall = Api.getService(HomeService.class)
					.changeShoppingCartItemStatusBatch(param);
			// Disabled until the request ends, so toggles cannot overlap.
			activityBinding.selectAll.setEnabled(false);
			apiCall.enqueue(shoppingCartResponseCall, new ApiCallBack<ShoppingCartResponse>() {
				@Override
				public void onSuccess(@NonNull ShoppingCartResponse shoppingCartResponse) {
					activityBinding.setTotalCount(shoppingCartResponse.getTotalCount());
					activityBinding.setTotalAmount(shoppingCartResponse.getTotalAmount());
					activityBinding.selectAll.setEnabled(true);
				}

				@Override
				public void onFailure(@Nullable Throwable throwable) {
					activityBinding.selectAll.setEnabled(true);
					// A failed batch flips the box back without re-entering this listener, so no
					// further request is sent. The cards, changed locally, are reloaded from the server.
					setSelectAllCheckedWithoutListener(!isChecked);
					myShoppingCartAdapter.reload();
				}
			});
		}
	}

	public void updateSelectAllCardState() {
		// The result is true only if every card is fully selected. An empty map also gives true,
		// which checks the box.
		boolean allSelect = true;
		for (CardCheckState cardCheckState : myShoppingCartAdapter.getCard_checkState_map().values()) {
			if (!cardCheckState.isSelectAll()) {
				allSelect = false;
				break;
			}
		}
        if (this.allSelect != allSelect) {
            this.allSelect = allSelect;
            setSelectAllCheckedWithoutListener(allSelect);
        }
	}

	private void setSelectAllCheckedWithoutListener(boolean allSelect) {
		// Detaching first keeps setChecked from calling onCheckedChanged and sending a batch
		// request.
		activityBinding.selectAll.setOnCheckedChangeListener(null);
		activityBinding.selectAll.setChecked(allSelect);
		activityBinding.selectAll.setOnCheckedChangeListener(this);
	}

	private void delete() {
		// The dialog carries the JSON id list as its data; clickYes gets it back as a String and
		// passes it to realDelete.
		if (deleteDialog == null) {
			deleteDialog = new YesOrNoDialog(this, "您确定要删除吗？",
					new YesOrNoDialog.ICallback() {
						@Override
						public void clickYes(Object data) {
							if (data != null && data instanceof String) {
								realDelete((String) data);
							}
						}

						@Override
						public void clickNo(Object data) {

						}
					});
		}
		List<Integer> deleteList = getDeleteList();
		// With nothing selected, a toast is shown instead of the dialog.
		if (!ParamChecker.isEmpty(deleteList)) {
			deleteDialog.show(new Gson().toJson(deleteList));
		}else{
			ToastUtil.showToastShort("没有选择要删除的宝贝");
		}
	}

	private void realDelete(String deleteIDsJson) {
		String uId = IApplication.getInstance().getUId();
		Call<ShoppingCartResponse> call = Api.getService(HomeService.class)
				.deleteShoppingCart(uId, deleteIDsJson);
		apiCall.enqueue(call, new ApiCallBack<ShoppingCartResponse>() {
			@Override
			public void onSuccess(@NonNull ShoppingCartResponse shoppingCartResponse) {
				// A full reload rebuilds the card state map and the totals from the server.
				myShoppingCartAdapter.reload();
			}

			@Override
			public void onFailure(@Nullable Throwable throwable) {
				NetErrorHandler.handleNetError(throwable);
			}
		});
	}

	@NonNull
	private List<Integer> getDeleteList() {
		HashMap<String, CardCheckState> card_checkState_map = myShoppingCartAdapter
				.getCard_checkState_map();
		List<Integer> cartIds = new ArrayList<>();
		for (CardCheckState cardCheckState : card_checkState_map.values()) {
			List<Integer> selectSignageIDs = cardCheckState.getSelectSignageIDs();
			if (!ParamChecker.isEmpty(selectSignageIDs)) {
				cartIds.addAll(selectSignageIDs);
			}
		}
		return cartIds;
	}
}
