/*
 * Lists the user's call records page by page and opens payment for unpaid ones.
 * getCallServiceHistory fetches the page held in page; page 1 replaces the list, later pages are
 * appended, and the adapter is refreshed either way. Pull-to-refresh resets page to 1, and
 * scrolling to the end of a full list bumps page and loads the next one. Tapping a record whose
 * pay status is "0" starts CallPayMoneyActivity with its id, service name, scene and start and end
 * times.
 */
package com.talvovo.dy.view.activity.call;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.GetRecordListReqData;
import com.talvovo.dy.bean.resp.GetRecordListRespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.call.CallingServiceHistoryAdapter;
import com.talvovo.dy.view.inteface.IAppoitnmentOfflineInterface;

import java.util.ArrayList;

/**
 * 我的-拨打记录
 */
public class CallingServiceHistoryActivity extends BaseActivity2 implements View.OnClickListener, IAppoitnmentOfflineInterface {
    private SwipeRefreshLayout srlRefresh;
    private ListView listHistory;
    /**
     * The adapter is handed arrayList again after every load, because a page-1 load replaces the
     * list object.
     */
    private CallingServiceHistoryAdapter adapter = new CallingServiceHistoryAdapter(this);
    private ArrayList<GetRecordListRespData> arrayList = new ArrayList<>();

    /**
     * page is 1-based and is the only paging value sent in the request; count is the page size the
     * scroll checks assume and is never sent.
     */
    private int page = 1;
    private int count = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling_service_history);
        ButterKnife.bind(this);
        addTitle(this, "通话记录");
        initViews();
        getCallServiceHistory();
    }

    private void initViews() {
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srlRefresh);
        listHistory = (ListView) findViewById(R.id.listHistory);
        listHistory.setAdapter(adapter);
        listHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records whose pay status is "0" react to taps; taps on other records do
                // nothing.
                if (arrayList.get(position).getPay().getPay_status().equals("0")) {
                    // getStart is in milliseconds and getLast in seconds: a start of 1,000,000 ms
                    // with last 90 gives an endTime of 1,090,000 ms.
                    long endTime = (arrayList.get(position).getStart()) + arrayList.get(position).getLast() * 1000L;
                    Log.e("时间", ComUtils.getDateTimeFromMillisecond(arrayList.get(position).getStart()));
                    Log.e("时间2", ComUtils.getDateTimeFromMillisecond(endTime));
                    Intent intent = new Intent(CallingServiceHistoryActivity.this, CallPayMoneyActivity.class);
                    intent.putExtra("recordId", arrayList.get(position).getRecordId());
                    intent.putExtra("userNick", arrayList.get(position).getService());
                    // The scene is passed as callStatus, which the payment screen writes into the
                    // local call history.
                    intent.putExtra("callStatus", arrayList.get(position).getScene());
                    intent.putExtra("statrTime", arrayList.get(position).getStart());
                    intent.putExtra("endTime", endTime);
                    startActivity(intent);
                }
            }
        });
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Back to page 1 so the next load replaces the list instead of appending to it.
                page = 1;
                getCallServiceHistory();
            }
        });
        listHistory.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A size that is not a multiple of count means the last page came back short, so
                // there is nothing more to load; with count 20, 35 records stop paging.
                if (arrayList == null || arrayList.size() == 0 || arrayList.size() % count > 0) {
                    return;
                }
                // Loads only when the last row is visible and every requested page was full: 20
                // rows on page 1 asks for page 2, and the check then fails (20 rows against 40)
                // until that page arrives, so repeated scroll callbacks do not send the same
                // request twice.
                if (firstVisibleItem + visibleItemCount == arrayList.size() && arrayList.size() == (page * count)) {
                    page++;
                    getCallServiceHistory();
                }
            }
        });
    }

    private void getCallServiceHistory() {
        showLoading();
        // The pull-to-refresh spinner is cleared as soon as the request starts, leaving
        // showLoading's indicator as the only progress shown.
        srlRefresh.setRefreshing(false);
        GetRecordListReqData getRecordListReqData = new GetRecordListReqData();
        getRecordListReqData.setPage(page);
        new ComModel().getRecordList(this, getRecordListReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object response) {
                closeLoading();
                if (page == 1) {
                    arrayList = (ArrayList<GetRecordListRespData>) JSONObject.parseArray((String)response, GetRecordListRespData.class);
                } else {
                    arrayList.addAll(JSONObject.parseArray((String)response, GetRecordListRespData.class));
                }
                adapter.setArrayList(arrayList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {
                // page keeps its incremented value here, so with 20 rows and page 2 the scroll
                // check no longer matches and paging stops until a refresh resets page.
                closeLoading();
            }
        });
    }

    @Override
    public void call(int id, Object... params) {

    }

    @Override
    public void onClick(View v) {

    }
}
