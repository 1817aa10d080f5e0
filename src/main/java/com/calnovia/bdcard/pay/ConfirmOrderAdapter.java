/*
 * Flattens a ConfirmOrderInfo's line items into RecyclerView rows grouped by card id. Each card
 * gets a title row, then one row per item, then a summary row with the card's total count and
 * amount. Each row is a DataContainer whose type (0, 1 or 2) is both the view type and the holder
 * selector. Its data is a String, a ConfirmOrderInfo.Data or a two-String array to match.
 * onCreateViewHolder and the holders' setData methods rely on that pairing and cast the data
 * without checks.
 */
package com.calnovia.bdcard.pay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.bean.ConfirmOrderInfo;
import com.calnovia.bdcard.signboard.BoardImageCreater;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Rebuilt in full by setData; it starts empty, so getItemCount is 0 until data arrives.
     */
    private List<DataContainer> data = new ArrayList<>();
    public ConfirmOrderAdapter(Context context) {
        this.context = context;
    }
    /**
     * Replaces all rows. Clearing first keeps repeated calls from appending duplicates.
     */
    public void setData(ConfirmOrderInfo confirmOrderInfo) {
        data.clear();
        // Groups items by card id; within a card, items keep their input order because each list
        // is appended in sequence.
        Map<String, List<ConfirmOrderInfo.Data>> cardDatas = new HashMap<>();
        for (ConfirmOrderInfo.Data data : confirmOrderInfo.getList()) {
            List<ConfirmOrderInfo.Data> datas = cardDatas.get(data.getCardId());
            if (datas == null) {
                datas = new ArrayList<>();
                cardDatas.put(data.getCardId(), datas);
            }
            datas.add(data);
        }
        // HashMap key order is unspecified, so the order of card groups on screen need not match
        // the input order.
        for (String cardId : cardDatas.keySet()) {
            DataContainer titleContainer = new DataContainer();
            titleContainer.setType(0);
            // The title takes the first item's card name; no group is ever empty, because a list
            // is only created when an item is about to be added to it.
            titleContainer.setData(cardDatas.get(cardId).get(0).getCardName());
            data.add(titleContainer);
            double cardAmount = 0;
            int cardCount = 0;
            for (ConfirmOrderInfo.Data datainfo : cardDatas.get(cardId)) {
                DataContainer bodyContainer = new DataContainer();
                bodyContainer.setType(1);
                bodyContainer.setData(datainfo);
                data.add(bodyContainer);
                // Totals are per card: items with amounts 1.1 and 2.2 and nums 2 and 3 give
                // cardCount 5 and cardAmount 3.3000000000000003, which the summary row shows as
                // 3.3.
                cardAmount += datainfo.getAmount();
                cardCount += datainfo.getNum();
            }
            DataContainer bottomContainer = new DataContainer();
            bottomContainer.setType(2);
            // Kept as strings. BottomHolder parses the first back with Integer.valueOf, so it must
            // stay an integer string. The amount is rounded to cents, as double sums carry noise.
            bottomContainer.setData(new String[] {String.valueOf(cardCount), String.valueOf(Math.round(cardAmount * 100) / 100.0)});
            data.add(bottomContainer);
        }
        Log.e("ConfirmOrderAdapter", " size " + data.size());
        // Full refresh, since the rows are rebuilt rather than diffed.
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup viewGroup,
            int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than 0 or 1 falls through to BottomHolder. Each layout is inflated with
        // no parent, so the inflater does not apply the layout attributes of the item's root.
        if (viewType == 0) {
            holder = new TitleHolder(View.inflate(context,
                    R.layout.confirm_order_item_title,
                    null));
        } else if (viewType == 1) {
            holder = new BodyHolder(View.inflate(context,
                    R.layout.confirm_order_item_body,
                    null));
        } else {
            holder = new BottomHolder(View.inflate(context,
                    R.layout.confirm_order_item_bottom,
                    null));
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates Holder subclasses.
        DataContainer dataContainer = data.get(position);
        ((Holder)viewHolder).setData(dataContainer);
    }
    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the row's stored type, which onCreateViewHolder maps to a holder class.
        return data.get(position).getType();
    }

    /**
     * Common base that lets onBindViewHolder bind any row through a single setData call.
     */
    public static abstract class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
        public abstract void setData(DataContainer data);
    }

    public static class TitleHolder extends Holder {
        TextView title;
        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.cardName);
        }

        @Override
        public void setData(DataContainer data) {
            // Expects the card name String that setData stores for type 0 rows.
            title.setText((String) data.data);
        }
    }

    public static class BodyHolder extends Holder {

        TextView name, price, acount;
        ImageView itemImg;

        public BodyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            itemImg = itemView.findViewById(R.id.itemImg);
            price = itemView.findViewById(R.id.price);
            acount = itemView.findViewById(R.id.acount);
        }

        @Override
        public void setData(DataContainer data) {
            ConfirmOrderInfo.Data datainfo = (ConfirmOrderInfo.Data) data.getData();
            name.setText(datainfo.getItemName());
            price.setText("\uffe5" + datainfo.getAmount());
            String num;
            // For sizeType 1 the text starts with width times height, followed by the count;
            // otherwise it shows only the count.
            if (datainfo.getSizeType() == 1) {
                num = datainfo.getWidth() * datainfo.getHeight() +
                        "\u7c73\u00b2\u3000" + datainfo.getNum() + "x\u4ef6";
            } else {
                num = datainfo.getNum() + "x\u4ef6";
            }
            acount.setText(num);
            // The image is chosen from the item's zlbpParentType and card name and loaded into
            // itemImg.
            BoardImageCreater.loadBoardImage(itemImg.getContext(), datainfo.getZlbpParentType(),
                    datainfo.getCardName(), itemImg);
        }
    }

    public static class BottomHolder extends Holder {
        TextView acount, amount;
        public BottomHolder(View itemView) {
            super(itemView);
            amount = itemView.findViewById(R.id.amount);
            acount = itemView.findViewById(R.id.acount);
        }

        @Override
        public void setData(DataContainer data) {
            String[] ss = (String[]) data.getData();
            acount.setText(itemView.getContext().getResources()
                    .getString(R.string.confrimOrderCount, Integer.valueOf(ss[0])));
            amount.setText("\uffe5" + ss[1]);
        }
    }

    public static class DataContainer {
        private int type;// 0 title 1 body 2 bottom
        /**
         * Holds a String for type 0, a ConfirmOrderInfo.Data for type 1, and a two-element String
         * array of count and amount for type 2.
         */
        private Object data;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public Object getData() {
            return data;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }
}
