/*
 * Shows a fee details screen: it inflates activity_fee_info, binds tvFeeInfo and sets the action
 * bar title, and this class never writes to the bound text view.
 */
package com.talvovo.dy.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.view.base.BaseActivity;

public class FeeInfoActivity extends BaseActivity {
    @BindView(R.id.tv_fee_info)
    TextView tvFeeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fee_info);
        ButterKnife.bind(this);
        loadActionBarLayout();
        mActionBarTitleView.setText("资费详情");
    }
}
