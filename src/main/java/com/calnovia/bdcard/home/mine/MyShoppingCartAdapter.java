/*
 * RecyclerView adapter over cart items. Adjacent items with the same card id form one card: the
 * first row shows the card head, with a check-all checkbox, and the last row shows the foot. Each
 * load fetches the whole list, pushes totals into the activity binding, rebuilds the card check
 * state map and tells the activity. Each holder sends a single-item update when its checkbox or a
 * number box changes, and a batch update from the card head. Both go through one callback, which
 * refreshes the totals and the item amount, or restores a cached copy of the item on failure.
 */
package com.calnovia.bdcard.home.mine;

import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.calnovia.baseres.adapter.BaseRVPtrAdapter;
import com.calnovia.baseres.adapter.IPtr;
import com.calnovia.baseres.utils.ParamChecker;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.application.IApplication;
import com.calnovia.bdcard.bean.ShoppingCartResponse;
import com.calnovia.bdcard.bean.Signage;
import com.calnovia.bdcard.bean.SignagePreOrderList;
import com.calnovia.bdcard.databinding.ActivityShoppingcartBinding;
import com.calnovia.bdcard.databinding.ItemShoppingcartBinding;
import com.calnovia.bdcard.net.HomeService;
import com.calnovia.bdcard.utils.RetrofitDataLoader;
import com.calnovia.bdcard.views.LLoadingDialog;
import com.calnovia.bdcard.views.NumberInputBox;
import com.calnovia.net.Api;
import com.calnovia.net.ApiCall;
import com.calnovia.net.ApiCallBack;
import com.calnovia.net.ParamBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;

class MyShoppingCartAdapter
		extends BaseRVPtrAdapter<Signage, MyShoppingCartAdapter.Holder> {
	private ActivityShoppingcartBinding activityBinding;
	/**
	 * Keyed by card id and replaced on every successful load; the activity reads the live map.
	 */
	private HashMap<String, CardCheckState> card_checkState_map = new HashMap<>();
	/**
	 * Released by release(), which the activity calls in onDestroy.
	 */
	private ApiCall apiCall;
	/**
	 * Set by the activity; used to resync its select-all box.
	 */
	private Function mFunction;

	MyShoppingCartAdapter(Context context,
						  ActivityShoppingcartBinding activityBinding) {
		super(context);
		this.activityBinding = activityBinding;
		apiCall = new ApiCall(context, new ApiCall.LoadingDialogBuilder() {
			@Override
			public Dialog createLoadingDialog(Context context) {
				return new LLoadingDialog(context);
			}
		});
	}

	@Override
	protected Holder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		ItemShoppingcartBinding binding = DataBindingUtil.inflate(
				inflater, R.layout.item_shoppingcart, parent, false);
		return new Holder(binding);
	}

	@Override
	protected void bindView(int position, int viewType, @NonNull Holder holder,
							@NonNull Signage item, boolean isLast) {
		holder.show(item, position);
	}

	public void release() {
		if (apiCall != null) {
			apiCall.release();
		}
	}

	public void setFunction(Function value) {
		mFunction = value;
	}

	class Holder extends RecyclerView.ViewHolder {
		private ItemShoppingcartBinding binding;
		/**
		 * Set when a request changes the item's status, so a success pushes the item into its card
		 * state; cleared after that.
		 */
		private boolean itemCheckChanged;
		/**
		 * Updated in show; the card head listener ignores rows that are not the card's first.
		 */
		private boolean cardHeadVisible;
		/**
		 * Copy of the item taken before each change; restored if the request fails.
		 */
		private Signage cache;
		private ApiCallBack<ShoppingCartResponse> mCallback = new ApiCallBack<ShoppingCartResponse>() {
			@Override
			public void onSuccess(@NonNull ShoppingCartResponse shoppingCartResponse) {
				activityBinding.setTotalCount(shoppingCartResponse.getTotalCount());
				activityBinding.setTotalAmount(shoppingCartResponse.getTotalAmount());
				// The item is looked up from the holder's position when the response arrives.
				if (getMyItem() != null) {
					getMyItem().setAmount(shoppingCartResponse.getAmount());
					if (itemCheckChanged) {
						if (getCheckState() != null) {
							getCheckState().updateItem(getMyItem());
						}
						itemCheckChanged = false;
					}
					if (MyShoppingCartAdapter.this.mFunction != null) {
						MyShoppingCartAdapter.this.mFunction.updateSelectAllCardState();
					}
				}
			}

			@Override
			public void onFailure(@Nullable Throwable throwable) {
				if (getMyItem() != null) {
					// Puts back the values held before the change.
					getMyItem().applyValue(cache);
				}
			}
		};
		private final NumberInputBox.Function mFunction = new NumberInputBox.Function() {
			@Override
			public boolean onNumberChanged(NumberInputBox numberInputBox, int oldNumber, int newNumber) {
				// Returning false rejects the number change when the holder has no item.
				if (getMyItem() == null) {
					return false;
				}
				updateValue(numberInputBox, newNumber);
				return true;
			}

			@Override
			public void onNumberForceChanged(NumberInputBox numberInputBox, int oldNumber, int newNumber) {
				if (getMyItem() != null) {
					updateValue(numberInputBox, newNumber);
				}
			}

			private void updateValue(NumberInputBox numberInputBox, int newNumber) {
				cacheItemState();
				if (Objects.equals(numberInputBox, binding.count)) {
					getMyItem().setNum(newNumber);
				}else if (Objects.equals(numberInputBox, binding.width)) {
					getMyItem().setWidth(newNumber);
				}else if (Objects.equals(numberInputBox, binding.height)) {
					getMyItem().setHeight(newNumber);
				}

				// Editing count, width or height of an unchecked item also checks it. The flag set
				// around setStatus lets the item checkbox listener ignore that change. Example:
				// count 1→2 on an unchecked item sends status 1 and num 2.
				if (!getMyItem().isSelect()) {
					getMyItem().setSetStatusWithoutCheckChange(true);
					getMyItem().setStatus(1);
					getMyItem().setSetStatusWithoutCheckChange(false);
					itemCheckChanged = true;
				}

				updateItemState();
			}
		};

		Holder(ItemShoppingcartBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
			binding.count.setFunction(mFunction);
			binding.width.setFunction(mFunction);
			binding.height.setFunction(mFunction);
			CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Returns early when there is no item, when a status change is suppressed, or
					// when the box already matches the item, as can happen on rebind.
					if (getMyItem() == null || getMyItem().isSetStatusWithoutCheckChange() ||
							getMyItem().isSelect() == isChecked) {
						return;
					}

					cacheItemState();
					getMyItem().setStatus(isChecked ? 1 : 0);
					updateItemState();
					itemCheckChanged = true;
				}
			};
			binding.selectItem.setOnCheckedChangeListener(listener);
			listener = new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Only head rows act on the card checkbox, because other rows share the same
					// card state.
					if (getCheckState() == null || !cardHeadVisible) {
						return;
					}

					cacheItemState();
					List<CardCheckState.Cart> carts = getCheckState().checkAll(isChecked);
					if (!ParamChecker.isEmpty(carts)) {
						HashMap<String, Object> param = ParamBuilder.create()
								.put("userId", IApplication.getInstance().getUId())
								.put("carts", new Gson().toJson(carts))
								.build();
						Call<ShoppingCartResponse> shoppingCartResponseCall = Api.getService(HomeService.class)
								.changeShoppingCartItemStatusBatch(param);
						apiCall.enqueue(shoppingCartResponseCall, mCallback);
					}
				}
			};
			binding.selectAllCard.setOnCheckedChangeListener(listener);
		}

		public void show(Signage item, int position) {
			// Each row is compared with its neighbours. Example: card ids A, A, B make row 0 a
			// head only, row 1 a foot only, and row 2 both head and foot.
			binding.setTotalCount(getRealDataCount());
			binding.setSignage(item);
			// The item count header appears only above the first row.
			binding.setTotalCountVisible(position == 0);
			Signage lastItem = null, nextItem = null;
			if (position > 0) {
				lastItem = getItem(position - 1);
			}
			if (position + 1 < getRealDataCount()) {
				nextItem = getItem(position + 1);
			}
			cardHeadVisible = lastItem == null ||
					!TextUtils.equals(lastItem.getCardId(), item.getCardId());
			boolean cardFootVisible = nextItem == null ||
					!TextUtils.equals(nextItem.getCardId(), item.getCardId());
			binding.setCardHeadVisible(cardHeadVisible);
			binding.setCardFootVisible(cardFootVisible);
			// Only head rows bind the card's check state.
			if (cardHeadVisible) {
				binding.setCardCheckState(getCheckState());
			}
		}

		/**
		 * Sends status, num, width and height in one request, so each change carries the item's
		 * full state.
		 */
		private void updateItemState() {
			final Signage item = getMyItem();
			if (item == null) {
				return;
			}
			HashMap<String, Object> build = ParamBuilder.create()
					.put("userId", IApplication.getInstance().getUId())
					.put("cartId", item.getCartId())
					.put("status", item.getStatus())
					.put("num", item.getNum())
					.put("width", item.getWidth())
					.put("height", item.getHeight())
					.build();
			Call<ShoppingCartResponse> shoppingCartResponseCall = Api.getService(HomeService.class)
					.changeShoppingCartItemStatus(build);
			apiCall.enqueue(shoppingCartResponseCall, mCallback);
		}

		private CardCheckState getCheckState() {
			Signage item = getMyItem();
			return item == null ? null : card_checkState_map.get(item.getCardId());
		}

		private Signage getMyItem() {
			return getItem(getAdapterPosition());
		}

		private void cacheItemState() {
			Signage item = getMyItem();
			if (item != null) {
				// A copy, so later setters on the item do not alter the cached values.
				cache = item.copy();
			}
		}
	}

	@Override
	public IPtr.DataLoader<Signage> getDataLoader() {
		return new RetrofitDataLoader<SignagePreOrderList, Signage>() {
			@Override
			public Call<SignagePreOrderList> getCall(int pageIndex, int pageSize,
													 IPtr.LoadType loadType) {
				return Api.getService(HomeService.class)
						.getShoppingCartList(IApplication.getInstance().getUId());
			}

			@Override
			public List<Signage> convertData(SignagePreOrderList callData) {
				List<Signage> list;
				// A missing body or list gives an empty list and leaves the totals and map as they
				// were.
				if (callData == null || callData.getList() == null) {
					list = new ArrayList<>();
				}else{
					activityBinding.setTotalAmount(callData.getTotalAmount());
					activityBinding.setTotalCount(callData.getTotalCount());
					card_checkState_map.clear();
					list = callData.getList();
					// The map is rebuilt from the new list before the activity recomputes its
					// select-all state.
					card_checkState_map =
							CardCheckState.createCardCheckStateMap(list);
					if (mFunction != null) {
						mFunction.updateSelectAllCardState();
					}
				}
				return list;
			}
		};
	}

	/**
	 * Returns the live map, which is replaced on each load, so callers should not keep it.
	 */
	HashMap<String, CardCheckState> getCard_checkState_map() {
		return card_checkState_map;
	}

	public interface Function {
		void updateSelectAllCardState();
	}
}
