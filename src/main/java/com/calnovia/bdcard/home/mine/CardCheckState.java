/*
 * Tracks which Signage entries of each card are selected and whether all of them are, as an
 * observable for data binding. createCardCheckStateMap groups a flat list by card id into one
 * state per card and seeds each selected set and selectAll flag from the items' current selection.
 * updateItem keeps a state in step when a single item toggles. checkAll flips the whole card at
 * once and returns Cart entries for the items whose status it set. The sets hold the same Signage
 * objects as the input list, so status changes made here appear on those items.
 */
package com.calnovia.bdcard.home.mine;

import android.databinding.BaseObservable;
import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.calnovia.bdcard.bean.Signage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CardCheckState extends BaseObservable {

    private boolean selectAll;    // 是否全选
    /**
     * Every Signage of this card; membership depends on Signage's equals and hashCode, as with any
     * HashSet.
     */
    private HashSet<Signage> allSignages = new HashSet<>();
    /**
     * The selected subset of allSignages; comparing the sizes of the two sets gives selectAll.
     */
    private HashSet<Signage> selectSignages = new HashSet<>();
    private String cardId;

    @Bindable
    public boolean isSelectAll() {
        return selectAll;
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        notifyPropertyChanged(14);
    }

    /**
     * Collects each selected item's cart id in HashSet iteration order, so the resulting list has
     * no fixed order.
     */
    public List<Integer> getSelectSignageIDs() {
        List<Integer> result = new ArrayList<>();
        for (Signage selectSignage : selectSignages) {
            result.add(selectSignage.getCartId());
        }
        return result;
    }

    @NonNull
    public List<Cart> checkAll(boolean selectAll) {
        changeSignageBatchState(true);
        List<Cart> carts = new ArrayList<>();
        if (selectAll) {
            // Equal sizes mean everything is already selected, so no carts are produced. Otherwise
            // each unselected item gets status 1 and a Cart; for example, 5 items with 2 selected
            // yield 3 carts.
            if (allSignages.size() != selectSignages.size()) {
                for (Signage signage : allSignages) {
                    if (!signage.isSelect()) {
                        signage.setStatus(1);
                        selectSignages.add(signage);
                        carts.add(new Cart(signage));
                    }
                }
            }
        } else {
            // Deselection runs only if the card was fully selected before. In that case every
            // selected item gets status 0 and a Cart, and the set is emptied. If the card was only
            // partly selected, the returned list is empty.
            if (this.selectAll) {
                for (Signage selectSignage : selectSignages) {
                    selectSignage.setStatus(0);
                    carts.add(new Cart(selectSignage));
                }
                selectSignages.clear();
            }
        }
        // The flag takes the requested value and listeners are notified, even when no item
        // changed.
        this.selectAll = selectAll;
        notifyPropertyChanged(14);
        changeSignageBatchState(false);
        return carts;
    }

    void updateItem(Signage item) {
        // Items from other cards, or not in this card's set, are ignored. After the item is added
        // or removed, selectAll is recomputed by size; for example, 4 of 4 selected sets it true.
        if (TextUtils.equals(item.getCardId(), cardId) && allSignages.contains(item)) {
            if (item.isSelect()) {
                selectSignages.add(item);
            } else {
                selectSignages.remove(item);
            }
            setSelectAll(allSignages.size() == selectSignages.size());
        }
    }

    private void changeSignageBatchState(boolean batchState) {
        for (Signage signage : allSignages) {
            signage.setSetStatusWithoutCheckChange(batchState);
        }
    }

    static HashMap<String, CardCheckState> createCardCheckStateMap(List<Signage> list) {
        HashMap<String, CardCheckState> card_checkState_map = new HashMap<>();
        for (Signage signage : list) {
            CardCheckState cardCheckState = card_checkState_map.get(signage.getCardId());
            // The first item with a new card id creates that card's state and records the id.
            if (cardCheckState == null) {
                cardCheckState = new CardCheckState();
                cardCheckState.cardId = signage.getCardId();
                card_checkState_map.put(signage.getCardId(), cardCheckState);
            }
            cardCheckState.allSignages.add(signage);
            if (signage.isSelect()) {
                cardCheckState.selectSignages.add(signage);
            }
        }

        Collection<CardCheckState> checkStates = card_checkState_map.values();
        // selectAll is assigned directly without notifying, since these objects were just created
        // here and nothing observes them yet.
        for (CardCheckState cardCheckState : checkStates) {
            cardCheckState.selectAll = cardCheckState.allSignages.size() == cardCheckState.selectSignages.size();
        }
        return card_checkState_map;
    }

    /**
     * Copies one item's cart id and status when built from a Signage; later changes to that
     * Signage do not update it.
     */
    public static class Cart {
        private int cartId;
        private int status; //0:off, 1:on

        Cart(Signage signage) {
            cartId = signage.getCartId();
            status = signage.getStatus();
        }

        public Cart() {

        }

        public int getCartId() {
            return cartId;
        }

        public void setCartId(int cartId) {
            this.cartId = cartId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

}
