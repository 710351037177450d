/*
 * Maps ListVideo2RespData.VideoList entries onto rows of the adapter_search_video_list layout.
 * getView inflates a row only when no recycled view is given and caches its cover and three text
 * views in a ViewHolder kept as the view's tag. On each call it copies the entry's cover URI,
 * title, time and description into them. setArrayList replaces the backing list.
 */
package com.talvovo.dy.view.adapter.videopush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.ListVideo2RespData;

import java.util.ArrayList;

/**
 * Recommended videos under the video being watched: cover, title, time and description.
 */
public class VideoTuiJianAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty so getCount is 0 before setArrayList is called.
     */
    private ArrayList<ListVideo2RespData.VideoList> arrayList = new ArrayList<>();

    public VideoTuiJianAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the VideoList entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_video_list, null);
            holder = new ViewHolder();
            holder.video_bg = (SimpleDraweeView) convertView.findViewById(R.id.video_bg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvContext = (TextView) convertView.findViewById(R.id.tvContext);
            // Storing the holder as the tag lets the else branch recover the child views of a
            // recycled row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cover is loaded by the Fresco SimpleDraweeView from the URI string. The same entry
        // is read again for each field.
        holder.video_bg.setImageURI(arrayList.get(position).getVideoBG());
        holder.tvTitle.setText(arrayList.get(position).getTitle());
        holder.tvTime.setText(arrayList.get(position).getVideoTime());
        holder.tvContext.setText(arrayList.get(position).getVideoDesc());
        return convertView;
    }

    /**
     * Child views of one inflated row, reused across rebinds.
     */
    private class ViewHolder {
        SimpleDraweeView video_bg;
        TextView tvTitle, tvTime;
        TextView tvContext;
    }

    /**
     * Replaces the reference. A null list would break getCount, which has no null check.
     */
    public void setArrayList(ArrayList<ListVideo2RespData.VideoList> arrayList) {
        this.arrayList = arrayList;
    }
}
