/*
 * Lists the user's appointments and lets each one be deleted or changed. initData fetches the list
 * through ComModel.appoList, parses the JSON string with fastjson into respData and hands its
 * appointment list to the adapter. Each of the adapter's two callbacks opens a confirm dialog.
 * Delete calls cancelAppo and then reloads the list, while change opens OrderTimeActivity with the
 * appointment's id and closes this screen. Both callbacks read respData by row position, so they
 * rely on the shown rows being the list that was last loaded.
 */
package com.talvovo.dy.view.activity.set.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.CancelAppoReqData;
import com.talvovo.dy.bean.resp.OrderListRespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.set.order.OrderListAdapter;
import com.talvovo.dy.view.ui.dialog.VersionAlertDialog;

/*
*我的预约列表界面
* */
public class OrderListActivity extends BaseActivity2 implements View.OnClickListener {

    private ListView lvOrder;
    private OrderListAdapter adapter;
    /**
     * Last parsed server response; row positions from the adapter index into its appointment list.
     */
    private OrderListRespData respData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        addTitle(this, "线上预约");
        findViews();
        initData();
    }

    private void findViews() {
        lvOrder = (ListView) findViewById(R.id.lvOrder);
        // The adapter is created and attached before any data arrives, and it stays empty until
        // initData succeeds.
        adapter = new OrderListAdapter(this, new OrderListAdapter.OrderListOnClick() {
            @Override
            public void closeOnClick(final int position) {
                final VersionAlertDialog.Builder builder = new VersionAlertDialog.Builder(OrderListActivity.this);
                builder.setContext("是否删除该预约信息？");
                builder.show();
                builder.setCancelListener("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                builder.setConfirmListener("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        showLoading();
                        CancelAppoReqData reqData = new CancelAppoReqData();
                        reqData.setAppoId(respData.getAppoList().get(position).getAppoId());
                        new ComModel().cancelAppo(OrderListActivity.this, reqData, new OnLoadComBackListener() {
                            @Override
                            public void onSuccess(Object bean) {
                                closeLoading();
                                // After a successful delete the whole list is fetched again rather
                                // than removing the row locally, so the screen shows what the
                                // server now returns.
                                initData();
                            }

                            @Override
                            public void onError(int error, String tips) {
                                closeLoading();
                                showToastText(tips);
                            }
                        });
                    }
                });
            }

            @Override
            public void changeOnClick(final int position) {
                final VersionAlertDialog.Builder builder = new VersionAlertDialog.Builder(OrderListActivity.this);
                builder.setContext("是否修改该预约信息？");
                builder.show();
                builder.setCancelListener("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                    }
                });
                builder.setConfirmListener("修改", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.dismiss();
                        Intent intent = new Intent(OrderListActivity.this, OrderTimeActivity.class);
                        // When OrderSubActivity gets a non-null appoId extra, it sends modifyAppo
                        // instead of addAppo.
                        intent.putExtra("appoId", respData.getAppoList().get(position).getAppoId());
                        startActivity(intent);
                        // This list is finished right after the launch, so it is not kept beneath
                        // the booking screens.
                        finish();
                    }
                });
            }
        });
        lvOrder.setAdapter(adapter);
    }

    private void initData() {
        showLoading();
        BaseReq reqData = new BaseReq();
        new ComModel().appoList(this, reqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object bean) {
                closeLoading();
                // The callback delivers the body as a String, which fastjson maps onto
                // OrderListRespData; the adapter then gets the new list and redraws.
                respData = JSONObject.parseObject((String) bean, OrderListRespData.class);
                adapter.setArrayList(respData.getAppoList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int error, String tips) {
                closeLoading();
                // On failure the previously loaded rows, if any, stay shown along with the
                // server's tip.
                showToastText(tips);
            }
        });
    }

    @Override
    public void call(int tag, Object... values) {

    }

    @Override
    public void onClick(View v) {

    }

}
