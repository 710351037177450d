/*
 * Lists appointment time slots in a ListView, each row showing start and end hour:minute cut from
 * two "yyyy-MM-dd HH:mm:ss" strings. A slot with state 0 is drawn in the order-blue colour, and
 * any other state is greyed and suffixed with "(不可预约)". The row at index, set from outside through
 * setIndex, is then repainted with white text on a blue background, overriding the state colour.
 */
package com.talvovo.dy.view.adapter.set.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.UserCanAppoListRespData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderTimeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<UserCanAppoListRespData.Appo> arrayList = new ArrayList<>();
    /**
     * -1 matches no position, so no row is drawn as selected until setIndex supplies a valid one.
     */
    private int index = -1;

    public OrderTimeAdapter(Context context) {
        this.mContext = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child views are found once per inflated row and cached in its tag for reuse when
        // ListView recycles convertView.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_order_time, null);
            holder = new ViewHolder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.item = convertView.findViewById(R.id.item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        int state = arrayList.get(position).getState();
        try {
            if (state == 0) {

                Date date= null;

                // For example, a start of "yyyy-MM-dd 09:00:00" and an end of "yyyy-MM-dd
                // 09:30:00" produce "09:00 ~ 09:30".
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(arrayList.get(position).getStartTimeslot());
                SimpleDateFormat startTimeslot=new SimpleDateFormat("HH:mm");
                Date date1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(arrayList.get(position).getEndTimeslot());
                SimpleDateFormat endTimeslot=new SimpleDateFormat("HH:mm");


                holder.tvTime.setText(startTimeslot.format(date) + " ~ " + endTimeslot.format(date1));
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.text_color_blue_order));
            } else {
                Date date = null;

                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(arrayList.get(position).getStartTimeslot());
                SimpleDateFormat startTimeslot=new SimpleDateFormat("HH:mm");
                Date date1=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(arrayList.get(position).getEndTimeslot());
                SimpleDateFormat endTimeslot=new SimpleDateFormat("HH:mm");


                // Same range text as the available case, with two spaces and the "(不可预约)" suffix
                // appended.
                holder.tvTime.setText(startTimeslot.format(date) + " ~ " + endTimeslot.format(date1) + "  (不可预约)");
                holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.text_color_9));
            }
        }catch (ParseException e){

        }

        // Runs after the state branch, so a selected row's white text replaces the blue or grey
        // set above. Unselected rows keep their state colour but get the background reset, because
        // a recycled view may have been the selected one.
        if (position == index) {
            holder.tvTime.setTextColor(mContext.getResources().getColor(R.color.white_color));
            holder.item.setBackgroundColor(mContext.getResources().getColor(R.color.text_color_blue_order));
        } else {
            holder.item.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_order));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tvTime;
        private View item;
    }

    public ArrayList<UserCanAppoListRespData.Appo> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<UserCanAppoListRespData.Appo> arrayList) {
        // Swaps the reference without refreshing; callers must call notifyDataSetChanged after
        // this or after setIndex to redraw.
        this.arrayList = arrayList;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
