/*
 * Shows the user's record history as a list and, when an entry is tapped, fills and shows a detail
 * dialog. onCreate binds the views and starts with the empty label shown and the list hidden. It
 * then attaches RecordHistoryItemAdapter, starts RecordListPresenter with this activity and builds
 * the dialog once. The presenter hands results back through setRecordList, which switches to the
 * list when the array is non-empty. onItemClick reuses the dialog views cached by createAlertView,
 * copying values from the tapped response along with the user's nick, signature and the
 * presenter's total time.
 */
package com.talvovo.dy.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.RecordListResponsePojo;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.RecordListPresenter;
import com.talvovo.dy.presenter.inteface.IRecordListPresenter;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.adapter.RecordHistoryItemAdapter;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.inteface.IRecordListActivityInterface;
import com.talvovo.dy.view.ui.ScoreLinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 记录历史列表界面
 */
public class RecordListActivity extends BaseActivity implements IRecordListActivityInterface, AdapterView.OnItemClickListener {
    private static final String TAG = "RecordListActivity";

    @BindView(R.id.record_list)
    ListView mRecordListView;
    @BindView(R.id.record_empty)
    TextView mRecordListEmptyView;

    /**
     * The detail-dialog views stay null until createAlertView inflates the dialog layout; after
     * that the same instances are reused for every item shown.
     */
    private TextView mDetailNickView = null;
    private TextView mDetailMessageView = null;
    private TextView mDetailStartTimeView = null;
    private TextView mDetailLastTimeView = null;
    private TextView mDetailAddressView = null;
    private TextView mDetailServiceView = null;
    private ScoreLinearLayout mDetailScoreLinearLayout = null;
    private TextView mDetailTotalCountView = null;
    private TextView mDetailTotalTimeView = null;
    private SimpleDraweeView headerImg = null;

    private IRecordListPresenter mPresenter = null;
    private RecordHistoryItemAdapter mRecordAdapter = null;
    private AlertDialog mRecordDetailDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);

        ButterKnife.bind(this);
        loadActionBarLayout();
        mActionBarTitleView.setText(getResources().getString(R.string.descript_record_history_list));
        mRecordListEmptyView.setVisibility(View.VISIBLE);
        mRecordListView.setVisibility(View.GONE);

        mRecordAdapter = new RecordHistoryItemAdapter(this);
        mRecordListView.setAdapter(mRecordAdapter);
        mRecordListView.setOnItemClickListener(this);

        // The dialog is built only after the presenter starts, so the detail views are still null
        // if start delivers a list synchronously; setRecordList guards for that.
        mPresenter = new RecordListPresenter();
        mPresenter.start(this);

        mRecordDetailDialog = createAlertView();
    }

    @Override
    public void setRecordList(RecordListResponsePojo.RecordResponse[] mResponseList) {
        // Null or empty input restores the empty state and returns without touching the adapter,
        // which keeps whatever array it already held, now hidden.
        if (mResponseList == null || mResponseList.length == 0) {
            mRecordListEmptyView.setVisibility(View.VISIBLE);
            mRecordListView.setVisibility(View.GONE);
            return;
        }

        // The count view exists only after createAlertView has run; for example, 5 records set its
        // text to "5".
        if (mDetailTotalCountView != null) {
            mDetailTotalCountView.setText(String.valueOf(mResponseList.length));
        }

        if (mResponseList.length != 0) {
            mRecordListEmptyView.setVisibility(View.GONE);
            mRecordListView.setVisibility(View.VISIBLE);

            // notifyDataSetChanged makes the ListView query the adapter again for the new array.
            mRecordAdapter.setResponseArray(mResponseList);
            mRecordAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The feedback fires before the bounds check, so it runs even for taps that are then
        // ignored.
        ShockManager.shockOnce(this);

        // Positions at or past getCount are dropped; with 3 records, only positions 0 to 2 reach
        // getItem.
        if (position >= mRecordAdapter.getCount()) {
            return;
        }

        // A new formatter is made per tap and formats in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        RecordListResponsePojo.RecordResponse response = (RecordListResponsePojo.RecordResponse) mRecordAdapter.getItem(position);
        if (response == null) {
            return;
        }

        // Each optional field below is set only when its check passes; a field that fails keeps
        // the text left by the previously viewed record, because the dialog views are reused.
        mDetailNickView.setText(UserManager.getNickName(this));

        // 开始时间
        if (ComUtils.isGsonEffectiveInteger(response.start)) {
            // start is parsed as a long and passed to Date, which reads it as milliseconds since
            // the epoch.
            mDetailStartTimeView.setText(format.format(new Date(Long.valueOf(response.start))));
        }

        // 时长
        if (ComUtils.isGsonEffectiveInteger(response.last)) {
            // parseLong runs only after last has passed the same integer check used for start.
            mDetailLastTimeView.setText(ComUtils.getTotalTime(Long.parseLong(response.last)));
        }

        // 服务类型
        if (ComUtils.isGsonEffective(response.service)) {
            mDetailServiceView.setText(response.service);
        }

        if (ComUtils.isGsonEffectiveInteger(response.starnum)) {
            mDetailScoreLinearLayout.setScoreNumber(Integer.valueOf(response.starnum));
        }

        // The total time comes from the presenter rather than from the tapped record, so it is the
        // same for every item.
        if (ComUtils.isGsonEffective(mPresenter.getTotleTime())) {
            mDetailTotalTimeView.setText(mPresenter.getTotleTime());
        }

        if (!TextUtils.isEmpty(response.area)) {
            mDetailAddressView.setText(response.area);
        }

        if (!TextUtils.isEmpty(UserManager.getPersonSign(this))) {
            mDetailMessageView.setText(UserManager.getPersonSign(this));
        }

        // The single dialog built in onCreate is shown again on each tap.
        mRecordDetailDialog.show();
    }

    private AlertDialog createAlertView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The view is inflated with no parent; AlertDialog.Builder.setView places it in the
        // dialog.
        View view = inflater.inflate(R.layout.layout_record_history_detail, null);

        mDetailNickView = ((TextView) view.findViewById(R.id.record_detail_person_nick));
        mDetailMessageView = ((TextView) view.findViewById(R.id.record_detail_person_msg));
        mDetailStartTimeView = ((TextView) view.findViewById(R.id.record_history_start));
        mDetailLastTimeView = ((TextView) view.findViewById(R.id.record_history_last));
        mDetailAddressView = ((TextView) view.findViewById(R.id.record_history_address));

        mDetailServiceView = ((TextView) view.findViewById(R.id.record_history_service));
        mDetailScoreLinearLayout = ((ScoreLinearLayout) view.findViewById(R.id.record_history_score));
        mDetailScoreLinearLayout.setChangeable(false);
        mDetailTotalCountView = ((TextView) view.findViewById(R.id.record_history_count));
        mDetailTotalTimeView = ((TextView) view.findViewById(R.id.record_history_len));
        headerImg = (SimpleDraweeView)view.findViewById(R.id.record_detail_person_header);
        // The header URL is read only once, when the dialog is created; later taps do not refresh
        // it, and a null URL leaves the image unset.
        String url = UserManager.getHeaderImg(this);
        if (url != null) {
            headerImg.setImageURI(url);
        }

        return new AlertDialog.Builder(this).setView(view).create();
    }

}
