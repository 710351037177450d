/*
 * Lets the user pick an appointment day and time slot, then passes the choice on to
 * OrderSubActivity. onCreate reads the appoId extra, wires the views and then calls getData.
 * getData requests the available days from ComModel.userCanAppoList. On success, the parsed
 * UserCanAppoListRespData fills a horizontal day strip (OrderDataAdapter) and a slot list
 * (OrderTimeAdapter), with the slot list preloaded from day 0. checkDay and checkTime hold the
 * selected indices and are shared by the two selection listeners and onClick; choosing a day
 * resets checkTime to -1 so a slot index from another day does not carry over.
 */
package com.talvovo.dy.view.activity.set.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.CancelAppoReqData;
import com.talvovo.dy.bean.resp.UserCanAppoListRespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.set.order.OrderDataAdapter;
import com.talvovo.dy.view.adapter.set.order.OrderTimeAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

//线上预约时间
public class OrderTimeActivity extends BaseActivity2 implements View.OnClickListener {
    private RecyclerView recyclerView;
    private OrderDataAdapter orderDataAdapter;
    private ListView lvTime;
    private OrderTimeAdapter orderTimeAdapter;
    private TextView tvMsgYear,tvMsgMouth;
    private UserCanAppoListRespData userCanAppoListRespData;
    /**
     * Index into getAppoList() and index into that day's getAppo(); -1 means nothing is selected.
     * checkDay becomes 0 after a successful load.
     */
    private int checkDay=-1,checkTime=-1;
    private TextView tvNext;
    /**
     * Taken from the launching Intent and sent both in the list request and to OrderSubActivity;
     * it stays null if the extra is absent.
     */
    private String appoId=null;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_time);
        appoId=getIntent().getStringExtra("appoId");
        addTitle(this,"线上预约");
        findViews();
        // Runs after findViews because the success callback writes to recyclerView and
        // orderTimeAdapter.
        getData();
    }

    @Override
    public void call(int callIndex, Object... args) {

    }

    private void findViews(){
        lvTime=(ListView)findViewById(R.id.lvTime);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvMsgYear = (TextView) findViewById(R.id.tvMsgYear);
        tvMsgMouth = (TextView) findViewById(R.id.tvMsgMouth);
        tvNext = (TextView) findViewById(R.id.tvNext);
        // Days are laid out horizontally. The slot ListView gets its adapter here, but its rows
        // only arrive in getData's callback.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);//创建布局管理
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置为横向排列
        recyclerView.setLayoutManager(mLayoutManager);//给RecyclerView设置布局管理器
        orderTimeAdapter=new OrderTimeAdapter(this);
        lvTime.setAdapter(orderTimeAdapter);
        lvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only records the tapped row; whether the slot can be booked is checked later,
                // when tvNext is tapped.
                checkTime=i;
                orderTimeAdapter.setIndex(i);
                orderTimeAdapter.notifyDataSetChanged();
            }
        });
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if(view==tvNext){
            // Checks run in order: day, then slot, then slot state, and each failing step shows
            // its own toast. For example, a day chosen with checkTime still -1 shows "请选择预约时间".
            if(checkDay>-1&&checkDay< userCanAppoListRespData.getAppoList().size()){
                if(checkTime>-1&&checkTime< userCanAppoListRespData.getAppoList().get(checkDay).getAppo().size()){
                    // State 0 is the only value that proceeds; any other state shows "当前时间段不可预约".
                    if( userCanAppoListRespData.getAppoList().get(checkDay).getAppo().get(checkTime).getState()==0){
                        Intent intent=new Intent(this,OrderSubActivity.class);
                        // The selected slot object and its day string go as extras. finish()
                        // removes this screen, so Back from the next screen skips it.
                        intent.putExtra("orderTime",userCanAppoListRespData.getAppoList().get(checkDay).getAppo().get(checkTime));
                        intent.putExtra("orderDay",userCanAppoListRespData.getAppoList().get(checkDay).getDay());
                        intent.putExtra("appoId",appoId);
                        startActivity(intent);
                        finish();
                    }else {
                        showToastText("当前时间段不可预约");
                    }
                }else {
                    showToastText("请选择预约时间");
                }
            }else {
                showToastText("请选择预约日期");
            }

        }
    }

    public void getData() {
        showLoading();
        CancelAppoReqData paramsData=new CancelAppoReqData();
        paramsData.setAppoId(appoId);
        // The request body is a CancelAppoReqData carrying only appoId.
        new ComModel().userCanAppoList(this, paramsData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object obj) {
                closeLoading();
                // parseObject may return null for an empty body; that case returns before the
                // adapter setup below.
                userCanAppoListRespData= JSONObject.parseObject((String) obj,UserCanAppoListRespData.class);
               if(userCanAppoListRespData!=null){
                   if(userCanAppoListRespData.getAppoList()!=null&&userCanAppoListRespData.getAppoList().size()>0){
                       // The year and month labels come from the first day only, parsed as
                       // yyyy-MM-dd. MM pads to two digits, so month seven shows as "07月". If
                       // parsing fails, the labels keep their previous text.
                       String day=userCanAppoListRespData.getAppoList().get(0).getDay();
                       try {
                           Date date=new SimpleDateFormat("yyyy-MM-dd").parse(day);
                           SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy");
                           SimpleDateFormat simpleDateFormat2=new SimpleDateFormat("MM");
                           String year = simpleDateFormat.format(date);
                           String mouth=simpleDateFormat2.format(date);
                           tvMsgYear.setText(year+"年");
                           tvMsgMouth.setText(mouth+"月");
                       } catch (ParseException e) {

                       }


                   }
               }
                   // An empty list passes this check, so the day adapter is still set, with no
                   // items.
                   if(userCanAppoListRespData==null||userCanAppoListRespData.getAppoList()==null){
                       return;
                   }
                   orderDataAdapter=new OrderDataAdapter(OrderTimeActivity.this,userCanAppoListRespData.getAppoList());
                   recyclerView.setAdapter(orderDataAdapter);
                   orderDataAdapter.setGetListener(new OrderDataAdapter.GetListener() {
                       @Override
                       public void onClick(int i) {
                           checkDay=i;
                           orderDataAdapter.setmPosition(i);
                           checkTime=-1;
                           orderTimeAdapter.setIndex(-1);
                           orderDataAdapter.notifyDataSetChanged();
                           orderTimeAdapter.setArrayList(userCanAppoListRespData.getAppoList().get(i).getAppo());
                           orderTimeAdapter.notifyDataSetChanged();
                       }
                   });
                   // Matches the day 0 slots loaded below, so tvNext works without tapping the day
                   // strip first.
                   checkDay=0;
                   // Guards get(0); a null list has already returned before the adapter setup
                   // above.
                   if(!userCanAppoListRespData.getAppoList().isEmpty()){
                       orderTimeAdapter.setArrayList(userCanAppoListRespData.getAppoList().get(0).getAppo());
                       orderTimeAdapter.notifyDataSetChanged();
                   }

            }

            @Override
            public void onError(int errCode, String errMsg) {
                // On error only the loading indicator is closed; both lists stay empty and the
                // response data stays null.
                closeLoading();
            }
        });
    }

}
