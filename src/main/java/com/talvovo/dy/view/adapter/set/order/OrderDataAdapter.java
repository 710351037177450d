/*
 * Binds a list of bookable days into RecyclerView cells, each showing the day of month and a
 * Chinese weekday label taken from the same "yyyy-MM-dd" day string. The cell at mPosition is
 * drawn with the main-colour rounded background and white text, and every other cell is white with
 * grey text. A tap passes the position to the GetListener and then redraws every cell. The
 * highlight therefore moves only if that listener calls setmPosition during its callback, and
 * setGetListener must be called before any tap.
 */
package com.talvovo.dy.view.adapter.set.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.UserCanAppoListRespData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OrderDataAdapter extends RecyclerView.Adapter<OrderDataAdapter.ViewHolder> {

    private Context mContext;
    private GetListener getListener;
    /**
     * Holds the caller's list by reference, so getItemCount reads its current size on every layout
     * pass.
     */
    private ArrayList<UserCanAppoListRespData.AppoList> arrayList;
    /**
     * Index of the highlighted cell, starting on the first one; only setmPosition changes it.
     */
    private int mPosition = 0;

    public OrderDataAdapter(Context context, ArrayList<UserCanAppoListRespData.AppoList> arrayList) {
        this.arrayList = arrayList;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_data, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        UserCanAppoListRespData.AppoList  appoList = arrayList.get(position);
        try {
            // The day string is parsed and reformatted as "dd", so day 5 shows as "05". If parsing
            // fails, tvMsg2 is not updated.
            Date date=new SimpleDateFormat("yyyy-MM-dd").parse(appoList.getDay());
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd");
            String time = simpleDateFormat.format(date);
            holder.tvMsg2.setText(time);
        } catch (ParseException e) {

        }
        // The prefix "星期" plus the single character from getWeek forms the weekday label.
        holder.tvMsg1.setText("星期"+getWeek(appoList.getDay()));

        // Both branches set the background and both text colours, because a recycled holder may
        // still carry the highlighted style.
        if (position == getmPosition()) {
            holder.llItem.setBackground(mContext.getResources().getDrawable(R.drawable.bg_color_main_5dp));
            holder.tvMsg1.setTextColor(mContext.getResources().getColor(R.color.white_color));
            holder.tvMsg2.setTextColor(mContext.getResources().getColor(R.color.white_color));
        } else {
            holder.llItem.setBackgroundColor(mContext.getResources().getColor(R.color.white_color));
            holder.tvMsg1.setTextColor(mContext.getResources().getColor(R.color.text_color_3));
            holder.tvMsg2.setTextColor(mContext.getResources().getColor(R.color.text_color_3));
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured at bind time is reported. notifyDataSetChanged then
                // rebinds all cells, so a new mPosition set by the listener takes effect
                // immediately.
                getListener.onClick(position);
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View llItem;
        TextView tvMsg1, tvMsg2;

        public ViewHolder(View view) {
            super(view);
            llItem = view.findViewById(R.id.llItem);
            tvMsg1 = (TextView) view.findViewById(R.id.tvMsg1);
            tvMsg2 = (TextView) view.findViewById(R.id.tvMsg2);
        }
    }

    public void setGetListener(GetListener getListener) {
        this.getListener = getListener;
    }

    public interface GetListener {
        void onClick(int position);
    }

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }


    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, to one character:
     * 1 gives "天", 2 gives "一", and so on up to 7, which gives "六". If parsing fails, the calendar
     * keeps the current time and the weekday of the call itself is returned.
     */
    private String getWeek(String pTime) {
        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "天";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }
        return Week;
    }

}
