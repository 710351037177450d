/*
 * Renders a ListView of appointments grouped by calendar day. Each row shows the date and time
 * split from one "yyyy-MM-dd HH:mm:ss" string, plus a description and a coloured status label. A
 * day header (tvDay) appears on the first row and on any row whose date differs from the row
 * before it, so the list must be ordered by appointment time for each day to get a single header.
 * Rows in state 0 or 1 show an action area, and its close and change taps go with the row position
 * to the OrderListOnClick given at construction.
 */
package com.talvovo.dy.view.adapter.set.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.OrderListRespData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until setArrayList supplies data.
     */
    private ArrayList<OrderListRespData.AppoList> arrayList = new ArrayList<>();
    private OrderListOnClick orderListOnClick;

    public OrderListAdapter(Context context, OrderListOnClick listOnClick) {
        this.mContext = context;
        this.orderListOnClick = listOnClick;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the appointment; callers that need the data use
        // getArrayList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Child views are looked up once when a row is inflated and cached in its tag. They are
        // then reused when ListView passes back a recycled convertView.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_list, null);
            holder = new ViewHolder();
            holder.tvDay = (TextView) convertView.findViewById(R.id.tvDay);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
            holder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            holder.llCheck = convertView.findViewById(R.id.llCheck);
            holder.tvClose = (TextView) convertView.findViewById(R.id.tvClose);
            holder.tvChange = (TextView) convertView.findViewById(R.id.tvChange);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // strTime becomes the date part and strName the time part of this row's appoTime. strTime1
        // later holds the previous row's date part for comparison.
        String strTime = null;
        String strName = null;
        String strTime1 = null;
        try {
            Date date=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(arrayList.get(position).getAppoTime());
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            strTime=simpleDateFormat.format(date);

            SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("HH:mm:ss");
            strName=simpleDateFormat1.format(date);

        } catch (ParseException e) {

        }

        // The first row always starts a new day group.
        if (position == 0) {
            holder.tvDay.setVisibility(View.VISIBLE);
        } else {
            try {
                Date date1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(arrayList.get(position - 1).getAppoTime());
                SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
                strTime1=simpleDateFormat1.format(date1);

            } catch (ParseException e) {

            }
            // Dates are compared as formatted strings. For example, a previous "yyyy-MM-dd
            // 09:00:00" and a current "yyyy-MM-dd 14:30:00" on the same day reduce to equal date
            // strings, so this row's header is hidden.
            if (!strTime.equals(strTime1)) {
                holder.tvDay.setVisibility(View.VISIBLE);
            } else {
                holder.tvDay.setVisibility(View.GONE);
            }
        }

        // Both the header and tvDate get the date part; visibility alone decides whether the
        // header shows.
        holder.tvDay.setText(strTime);
        holder.tvDate.setText(strTime);
        holder.tvTime.setText(strName);
        holder.tvMsg.setText(arrayList.get(position).getAppoDesc());

        //状态；0、1表示预约中、2表示完成、3表示预约超时、4表示已取消
        if (arrayList.get(position).getAppoState() == 0 || arrayList.get(position).getAppoState() == 1 ) {
            holder.tvType.setText("预约中");
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.call_status_3));
        } else if (arrayList.get(position).getAppoState() == 2) {
            holder.tvType.setText("已完成");
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.text_color_blue_order));
        } else if (arrayList.get(position).getAppoState() == 3) {
            holder.tvType.setText("预约超时");
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
        } else if (arrayList.get(position).getAppoState() == 4) {
            holder.tvType.setText("已取消");
            holder.tvType.setTextColor(mContext.getResources().getColor(R.color.text_color_6));
        }

        // Only the in-progress states 0 and 1, which are labelled 预约中 above, keep the action area
        // visible.
        if (arrayList.get(position).getAppoState() == 0 || arrayList.get(position).getAppoState() == 1) {
            holder.llCheck.setVisibility(View.VISIBLE);
        } else {
            holder.llCheck.setVisibility(View.GONE);
        }

        // Listeners are reattached on every call, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderListOnClick.closeOnClick(position);
            }
        });

        holder.tvChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderListOnClick.changeOnClick(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvDay, tvDate, tvTime, tvMsg, tvType, tvChange, tvClose;
        View llCheck;
    }

    public interface OrderListOnClick {
        void closeOnClick(int position);

        void changeOnClick(int position);
    }

    public ArrayList<OrderListRespData.AppoList> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<OrderListRespData.AppoList> arrayList) {
        // Replaces the reference only. The adapter does not call notifyDataSetChanged itself, so
        // the caller must do so to refresh the list.
        this.arrayList = arrayList;
    }

}
