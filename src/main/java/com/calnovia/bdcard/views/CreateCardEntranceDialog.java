/*
 * A dialog offering a choice between creating a personal card and a company card, and reporting
 * the choice to an optional Callback.
 */
package com.calnovia.bdcard.views;

import android.content.Context;
import android.view.View;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseDialog;

public class CreateCardEntranceDialog extends AppBaseDialog {

    public CreateCardEntranceDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_create_card_entrance;
    }

    @Override
    protected void initView() {
        findViewById(R.id.personalCard).setOnClickListener(mOnClickListener);
        findViewById(R.id.companyCard).setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismisses before dispatching, so the dialog closes whatever the callback does; with
            // no callback set, a tap only closes it.
            dismiss();
            if (mCallback != null) {
                switch (v.getId()) {
                    case R.id.personalCard:
                        mCallback.createPersonalCard();
                        break;
                    case R.id.companyCard:
                        mCallback.createCompanyCard();
                        break;
                }
            }
        }
    };

    private Callback mCallback;

    public void setCallback(Callback value) {
        this.mCallback = value;
    }

    /**
     * Set through setCallback; each tap calls exactly one of these, matching the tapped view.
     */
    public interface Callback {

        void createPersonalCard();

        void createCompanyCard();
    }
}
