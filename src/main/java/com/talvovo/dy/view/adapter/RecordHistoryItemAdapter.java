/*
 * Shows record history rows, each with a date built from the record's start time, a formatted
 * duration and an area. setResponseArray replaces the rows with the given records, and getView
 * parses each record's string fields when the row is bound. Row views are recycled through a
 * holder stored as the view's tag.
 */
package com.talvovo.dy.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.RecordListResponsePojo;
import com.talvovo.dy.util.ComUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RecordHistoryItemAdapter extends BaseAdapter {
    private static final String TAG = RecordHistoryItemAdapter.class.getSimpleName();

    ArrayList<RecordListResponsePojo.RecordResponse > mRecordResponseArray = new ArrayList<RecordListResponsePojo.RecordResponse>();
    private LayoutInflater mInflater = null;
    private Context mContext = null;

    public RecordHistoryItemAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Clears the list and then copies the array's references into it; a null array throws
     * NullPointerException after the clear. notifyDataSetChanged is not called here, so the caller
     * must trigger the refresh.
     */
    public void setResponseArray(RecordListResponsePojo.RecordResponse[] responseArray){
        mRecordResponseArray.clear();
        for (RecordListResponsePojo.RecordResponse response : responseArray) {
            mRecordResponseArray.add(response);
        }
    }

    @Override
    public int getCount() {
        return mRecordResponseArray.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecordResponseArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position past the end yields null instead of a row.
        if (position >= mRecordResponseArray.size()) {
            return null;
        }

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_record_info, null);
            final RecordHistoryHolder viewHolder = new RecordHistoryHolder();
            viewHolder.mRecordImageView = (ImageView) convertView.findViewById(R.id.record_info_header);
            viewHolder.mRecordDataTextView = (TextView) convertView.findViewById(R.id.record_info_date);
            viewHolder.mRecordAddressTextView = (TextView) convertView.findViewById(R.id.record_info_address);
            viewHolder.mRecordLastTimeTextView = (TextView) convertView.findViewById(R.id.record_info_time);

            convertView.setTag(viewHolder);
        }

        RecordHistoryHolder viewHolder = (RecordHistoryHolder) convertView.getTag();
        RecordListResponsePojo.RecordResponse record = mRecordResponseArray.get(position);

        // Creates a new formatter on each bind, which gives the date in the default time zone as
        // four-digit year, month and day joined by dashes.
        SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
        // start is read as epoch milliseconds held in a string; Long.valueOf throws
        // NumberFormatException if it is not numeric.
        Date recordDate = new Date(Long.valueOf(record.start));
        viewHolder.mRecordDataTextView.setText(formatDate.format(recordDate));

        // last is parsed the same way and passed to ComUtils.getTotalTime for display; a
        // non-numeric value throws here.
        long duration = Long.parseLong(record.last);
        viewHolder.mRecordLastTimeTextView.setText(ComUtils.getTotalTime(duration));
        // An empty area clears the address view, so a recycled row does not show the
        // previous record's address.
        if (!TextUtils.isEmpty(record.area)) {
            viewHolder.mRecordAddressTextView.setText(record.area);
        } else {
            viewHolder.mRecordAddressTextView.setText("");
        }

        return convertView;
    }

    class RecordHistoryHolder {
        public ImageView mRecordImageView;
        public TextView mRecordDataTextView;
        public TextView mRecordAddressTextView;
        public TextView mRecordLastTimeTextView;
    }
}
