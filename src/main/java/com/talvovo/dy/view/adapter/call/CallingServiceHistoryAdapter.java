/*
 * Shows a history of call records from GetRecordListRespData as list rows, grouping consecutive
 * rows under one date header. getView recycles each row's ViewHolder and fills it from the record
 * at that position. Each row gets the call type, the scene with a colour per scene, the center,
 * the service nickname, the duration, the start time and the payment state. ComUtils formats the
 * dates and durations. The record list is exposed and replaced by reference through getArrayList
 * and setArrayList.
 */
package com.talvovo.dy.view.adapter.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.GetRecordListRespData;
import com.talvovo.dy.util.ComUtils;

import java.util.ArrayList;

public class CallingServiceHistoryAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GetRecordListRespData> arrayList = new ArrayList<GetRecordListRespData>();

    public CallingServiceHistoryAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_calling_service_his_list, null);
            viewHolder = new ViewHolder();

            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            viewHolder.tvCallType = (TextView) convertView.findViewById(R.id.tvCallType);
            viewHolder.tvCallStatus = (TextView) convertView.findViewById(R.id.tvCallStatus);
            viewHolder.tvCallTime = (TextView) convertView.findViewById(R.id.tvCallTime);
            viewHolder.tvCallCenter = (TextView) convertView.findViewById(R.id.tvCallCenter);
            viewHolder.tvCallLongTime = (TextView) convertView.findViewById(R.id.tvCallLongTime);
            viewHolder.tvCallKfName = (TextView) convertView.findViewById(R.id.tvCallKfName);

            viewHolder.tvCallMsg = (TextView) convertView.findViewById(R.id.tvCallMsg);

            viewHolder.tvCallPayMoney = (TextView) convertView.findViewById(R.id.tvCallPayMoney);
            viewHolder.tvCallPayStatus = (TextView) convertView.findViewById(R.id.tvCallPayStatus);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //处理同一天只显示一个日期
        String nowTime = ComUtils.getDateTimeFromMillisecond3(arrayList.get(position).getStart());
        // The header shows on row 0 and wherever the formatted date differs from the row above;
        // dates A, A, B show headers on rows 0 and 2 only. This depends on records with equal
        // dates sitting next to each other. Every row is set either VISIBLE or GONE, so reused
        // rows carry no stale header.
        if (position == 0 || !nowTime.equals(ComUtils.getDateTimeFromMillisecond3(arrayList.get(position - 1).getStart()))) {
            viewHolder.tvTime.setText(nowTime);
            viewHolder.tvTime.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvTime.setVisibility(View.GONE);
        }

        // A dial value of "0" gets the first label and hides tvCallMsg. Any other value gets the
        // second label and a line built from getDialNick and getDialPhone.
        if (arrayList.get(position).getDial().equals("0")) {
            viewHolder.tvCallType.setText("呼叫客服");
            viewHolder.tvCallMsg.setVisibility(View.GONE);
        } else {
            viewHolder.tvCallType.setText("代拨电话");
            viewHolder.tvCallMsg.setVisibility(View.VISIBLE);
            viewHolder.tvCallMsg.setText("代拨号码：" + arrayList.get(position).getDialNick() + "（" + arrayList.get(position).getDialPhone() + "）");
        }

        viewHolder.tvCallStatus.setText(arrayList.get(position).getScene());
        // Four named scenes map to call_status_1 through call_status_4. Any other scene, including
        // a null one, falls through to call_status_5, so a reused row always gets a colour.
        if (arrayList.get(position) != null && arrayList.get(position).getScene() != null && arrayList.get(position).getScene().equals("医疗问诊")) {
            viewHolder.tvCallStatus.setTextColor(mContext.getResources().getColor(R.color.call_status_1));
        } else if (arrayList.get(position) != null && arrayList.get(position).getScene() != null && arrayList.get(position).getScene().equals("银行金融")) {
            viewHolder.tvCallStatus.setTextColor(mContext.getResources().getColor(R.color.call_status_2));
        } else if (arrayList.get(position) != null && arrayList.get(position).getScene() != null && arrayList.get(position).getScene().equals("政府警察")) {
            viewHolder.tvCallStatus.setTextColor(mContext.getResources().getColor(R.color.call_status_3));
        } else if (arrayList.get(position) != null && arrayList.get(position).getScene() != null && arrayList.get(position).getScene().equals("亲友沟通")) {
            viewHolder.tvCallStatus.setTextColor(mContext.getResources().getColor(R.color.call_status_4));
        } else {
            viewHolder.tvCallStatus.setTextColor(mContext.getResources().getColor(R.color.call_status_5));
        }

        viewHolder.tvCallCenter.setText(arrayList.get(position).getCenter());

        viewHolder.tvCallKfName.setText("客服昵称：" + arrayList.get(position).getService());

        // getLast is narrowed to int before ComUtils.formatLastTime turns it into the displayed
        // duration.
        viewHolder.tvCallLongTime.setText("呼叫时长：" + ComUtils.formatLastTime((int) arrayList.get(position).getLast()));

        //时间格式化
        viewHolder.tvCallTime.setText(ComUtils.getDateTimeFromMillisecond2(Long.valueOf(arrayList.get(position).getStart())));

        // The pay amount is shown as the raw value from getPay_money with "元" appended, with no
        // number formatting here.
        viewHolder.tvCallPayMoney.setText("支付金额：" + arrayList.get(position).getPay().getPay_money() + "元");
        /**
         * 支付状态：0未支付|1已支付'
         */
        if (arrayList.get(position).getPay().getPay_status().equals("0")) {
            viewHolder.tvCallPayStatus.setText("未支付");
            // Both branches set the text colour, so a reused row that was unpaid does not keep
            // text_color_red after binding a paid record.
            viewHolder.tvCallPayStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
        } else {
            viewHolder.tvCallPayStatus.setText("已支付");
            viewHolder.tvCallPayStatus.setTextColor(mContext.getResources().getColor(R.color.text_color_6));
        }


        return convertView;
    }

    public ArrayList<GetRecordListRespData> getArrayList() {
        return arrayList;
    }

    /**
     * Replaces the list reference; the header logic compares neighbours in this list, so its order
     * decides which rows show a date.
     */
    public void setArrayList(ArrayList<GetRecordListRespData> arrayList) {
        this.arrayList = arrayList;
    }

    /**
     * Holds the ten looked-up child views, so getView calls findViewById only when a row is first
     * inflated.
     */
    private class ViewHolder {
        TextView tvTime;
        TextView tvCallType;
        TextView tvCallStatus;
        TextView tvCallTime;
        TextView tvCallCenter;
        TextView tvCallLongTime;
        TextView tvCallKfName;

        TextView tvCallMsg;

        TextView tvCallPayMoney;
        TextView tvCallPayStatus;

    }

}
