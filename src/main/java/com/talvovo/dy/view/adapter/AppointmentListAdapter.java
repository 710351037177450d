/*
 * Lists appointments from an AppointListPojo, one row each with time, address, content, last value
 * and a status. It puts a heading above row 0 and above the first row whose dispose is not "0".
 * setResponseArray only stores the object, so rows update when the caller notifies the adapter.
 * Each row keeps a ButterKnife-bound ViewHolder in its view tag.
 */
package com.talvovo.dy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.AppointListPojo;
import com.talvovo.dy.util.DateUtils;

public class AppointmentListAdapter extends BaseAdapter {

    private static final String TAG = "AppointmentListAdapter";
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    AppointListPojo data = null;

    public AppointmentListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setResponseArray(AppointListPojo blurs) {
        data = blurs;
    }

    @Override
    public int getCount() {
        // A null data object or a null list both count as empty.
        if (data == null){
            return  0;
        }

        if(data == null || data.list == null){
            return 0;
        }

        return data.list.size();
    }

    @Override
    public Object getItem(int position) {
        return data.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_appointment_info,null);
            // The holder binds its fields once per inflated row and is stored in the tag, so
            // recycled rows reuse it.
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }


        // DateUtils formats reservation_time with the pattern given here.
        viewHolder.reservationTime.setText(DateUtils.getFormatTime(data.list.get(position).reservation_time, "yyyy-MM-dd HH:mm" ));
        viewHolder.tvAddr.setText(data.list.get(position).addr);
        viewHolder.tvContent.setText(data.list.get(position).content);
        viewHolder.tvLast.setText(data.list.get(position).last);

        // A recycled row may still carry a visible heading, so every row other than 0 hides it
        // first; row 0 gets the first heading in red.
        if(position == 0){
            viewHolder.tvTypeTitle.setText("未完成");
            viewHolder.tvTypeTitle.setTextColor(0xFFFE3B31);
            viewHolder.tvTypeTitle.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tvTypeTitle.setVisibility(View.GONE);
        }
        // A dispose of "0" gives the first status text; any other value, including null, falls to
        // the second branch.
        if("0".equals(data.list.get(position).dispose)){
            viewHolder.tvStatus.setText("已预约");
        }else{
            // The completed heading goes on the first row after the pending ones.
            if(position == 0 || "0".equals(data.list.get(position - 1).dispose)){
                viewHolder.tvTypeTitle.setText("已完成");
                viewHolder.tvTypeTitle.setTextColor(0xFF616161);
                viewHolder.tvTypeTitle.setVisibility(View.VISIBLE);
            }

            viewHolder.tvStatus.setText("已完成");
        }


        return convertView;
    }
    static class ViewHolder {
        @BindView(R.id.reservation_time)
        TextView reservationTime;

        @BindView(R.id.tv_status)
        TextView tvStatus;

        @BindView(R.id.tv_addr)
        TextView tvAddr;

        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.tv_last)
        TextView tvLast;
        @BindView(R.id.tv_type_title)
        TextView tvTypeTitle;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
