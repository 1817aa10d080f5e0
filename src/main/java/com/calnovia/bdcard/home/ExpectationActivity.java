/*
 * Shows a fixed placeholder layout with a back control and a fixed title, opened through start.
 */
package com.calnovia.bdcard.home;

import android.content.Context;
import android.content.Intent;

import com.calnovia.bdcard.R;
import com.calnovia.bdcard.base.AppBaseActivity;

public class ExpectationActivity extends AppBaseActivity {

    public static void start(Context context){
        Intent starter = new Intent(context, ExpectationActivity.class);
        context.startActivity(starter);
    }
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_expectation);
        setAppBack();
        setAppTitle("敬请期待");
    }
}
