/*
 * Shows user search results as rows of avatar, nick, mark and id. setResponseArray replaces the
 * held list with the elements of the given array. getView fills recycled rows through a holder
 * kept in the view tag, and getUserList hands out the same list instance the adapter reads from.
 */
package com.talvovo.dy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.SearchUserPojo;

import java.util.ArrayList;

public class ContactItemAdapter extends BaseAdapter {

    private static final String TAG = "ContactItemAdapter";
    private LayoutInflater mInflater = null;
    private Context mContext = null;
    ArrayList<SearchUserPojo.Blur> mRecordResponseArray = new ArrayList<>();

    public ContactItemAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setResponseArray(SearchUserPojo.Blur[] blurs) {
        // Clearing first makes each call replace the rows rather than append to them; the rows
        // update only after the caller notifies the adapter.
        mRecordResponseArray.clear();
        for (SearchUserPojo.Blur blur : blurs) {
            mRecordResponseArray.add(blur);
        }
    }

    public ArrayList<SearchUserPojo.Blur> getUserList() {
        // Returns the internal list itself, so any change the caller makes alters what the adapter
        // shows.
        return mRecordResponseArray;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // An out-of-range position yields null instead of a row.
        if (position >= mRecordResponseArray.size()) {
            return null;
        }
        RecordHistoryHolder holder = new RecordHistoryHolder();

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contact_info,null);
            // The view lookups happen only on inflation; recycled rows reuse the references kept
            // in the tag.
            holder.mRecordImageView = (SimpleDraweeView) convertView.findViewById(R.id.record_info_header);
            holder.mRecordDataTextView = (TextView) convertView.findViewById(R.id.record_info_date);
            holder.mRecordAddressTextView = (TextView) convertView.findViewById(R.id.record_info_address);
            holder.mRecordLastTimeTextView = (TextView) convertView.findViewById(R.id.record_info_time);
            convertView.setTag(holder);
        } else {
            holder = (RecordHistoryHolder)convertView.getTag();
        }

        SearchUserPojo.Blur blur = mRecordResponseArray.get(position);
        // Fills the row from the Blur: nick, mark and id go into the three text views, and header
        // becomes the image.
        holder.mRecordDataTextView.setText(blur.nick);
        holder.mRecordImageView.setImageURI("http://" + blur.header);
        holder.mRecordAddressTextView.setText(blur.mark);
        holder.mRecordLastTimeTextView.setText(blur.id);
        return convertView;
    }

    class RecordHistoryHolder {
        public SimpleDraweeView mRecordImageView;
        public TextView mRecordAddressTextView;
        public TextView mRecordLastTimeTextView;
        public TextView mRecordDataTextView;

    }
}
