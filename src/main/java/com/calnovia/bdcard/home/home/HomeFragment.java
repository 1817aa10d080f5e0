/*
 * Home tab that lists the user's cards in a pull-to-refresh list and shows or hides its buttons by
 * login and data state. initView sets up the list in three parts: an error callback that gives the
 * empty state its own create-card button, a load listener that recomputes the create button after
 * each successful load, and a HomeCardAdapter whose actions go to a BDCardHandler. onResume and
 * onHiddenChanged recheck login, hiding the scan icon and resetting the list when no user is
 * logged in. Activity results and destruction are forwarded to the same handler, which exists only
 * when the layout contains the list view.
 */
package com.calnovia.bdcard.home.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnovia.authorize.AuthroizeTool;
import com.calnovia.baseres.adapter.IPtr;
import com.calnovia.baseres.adapter.SimpleOnDataLoadListener;
import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseFragment;
import com.calnovia.bdcard.home.MainActivity;
import com.calnovia.bdcard.user.LoginActivity;
import com.calnovia.bdcard.utils.BindingUtil;
import com.calnovia.bdcard.views.PTRRecyclerView;

public class HomeFragment extends AppBaseFragment {

    private PTRRecyclerView ptrRecyclerView;
    private View button;
    private ImageView leftIcon;
    /**
     * Created in initView together with the adapter and stays null if the layout has no
     * ptrRecyclerView, which is why every forward to it checks for null first.
     */
    private BDCardHandler bdCardHandler;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initView(View inflatedView) {
        setAppTitle(getString(R.string.app_name));
        // The scan action runs only when the fragment's context is a MainActivity; a detached
        // fragment or any other host ignores the tap.
        leftIcon = setAppLeft(R.mipmap.ic_scan
                , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context context = getContext();
                if (context != null && context instanceof MainActivity) {
                    ((MainActivity) context).scanQR();
                }
            }
        });
        ptrRecyclerView = findViewById(R.id.ptrRecyclerView);
        if (ptrRecyclerView != null) {

            // Only the NoData case gets a custom view; every other error type gets null from this
            // callback.
            ptrRecyclerView.setOnPTRErrorCallback(new PTRRecyclerView.OnPTRErrorCallback() {
                @Override
                public View getErrorView(PTRRecyclerView.ErrorType errorType, ViewGroup container, Context context) {
                    View view;
                    switch (errorType) {
                        case NoData:
                            view = getLayoutInflater().inflate(R.layout.view_home_no_data, container, false);
                            // The empty view carries its own create button, which goes through the
                            // same login check as the main one.
                            view.findViewById(R.id.createMyCard).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    createMyCard();
                                }
                            });
                            break;
                        default:
                            view = null;
                    }
                    return view;
                }
            });

            // After any successful load, whatever its type or page, the create button's visibility
            // is recomputed from the item count.
            ptrRecyclerView.setOnLoadListener(new SimpleOnDataLoadListener() {
                @Override
                public void onLoadSuccess(IPtr.LoadType loadType, int pageNum) {
                    updateUIByDataState();
                }
            });

            HomeCardAdapter homeCardAdapter = new HomeCardAdapter(getContext());
            // The adapter is attached with a first load, so fetching starts as soon as the view is
            // set up.
            ptrRecyclerView.setAdapterWithFirstLoad(homeCardAdapter);

            // The handler needs an Activity, so the host context is cast. It is both the adapter's
            // action target and the receiver of forwarded activity results.
            bdCardHandler = new BDCardHandler((Activity) getContext(), homeCardAdapter);
            homeCardAdapter.setFunction(bdCardHandler);
        }

        // This button is shown only when the list has items; for an empty list the button inside
        // the NoData view is used instead.
        button = findViewById(R.id.createMyCard);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createMyCard();
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login can change while another screen is on top, so the UI is rechecked on every resume.
        updateUIByLoginState();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding the fragment does not call onResume, so the same check runs here as
        // well.
        updateUIByLoginState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (bdCardHandler != null) {
            bdCardHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bdCardHandler != null) {
            bdCardHandler.release();
        }
    }

    private void updateUIByLoginState() {
        boolean userLogin = AuthroizeTool.getInstance().checkUserLogin();
        BindingUtil.visible(leftIcon, AuthroizeTool.getInstance().checkUserLogin());
        // The create button needs both a logged-in user and at least one item; for example, logged
        // in with 0 items leaves it hidden.
        BindingUtil.visible(button, userLogin && ptrRecyclerView.getItemCount() > 0);
        if (!userLogin) {
            // When no user is logged in, the list is emptied through reset.
            ptrRecyclerView.reset();
        }
    }

    private void updateUIByDataState() {
        int itemCount = ptrRecyclerView.getItemCount();
        // GONE rather than INVISIBLE, so the button takes no space while the list is empty.
        button.setVisibility(itemCount > 0 ? View.VISIBLE : View.GONE);
    }

    private void createMyCard() {
        // Creating a card requires login; without it, only the login screen opens.
        if (AuthroizeTool.getInstance().checkUserLogin()) {
            bdCardHandler.createMyCard();
        } else {
            LoginActivity.start(getContext());
        }
    }
}
