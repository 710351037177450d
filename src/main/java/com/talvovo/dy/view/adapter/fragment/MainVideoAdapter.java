/*
 * Binds each JSONObject of a fastjson JSONArray to a video row. getView inflates a row only when
 * no recycled view is given, keeps its four child views in a ViewHolder stored as the view's tag,
 * and on every call copies the object's videoBG, title, videoDesc and videoTime strings into them.
 * setArrayList only swaps the array reference.
 */
package com.talvovo.dy.view.adapter.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;

/**
 * Home page list of the home data's serviceList: each entry is shown like a video row (videoBG
 * image, title, videoDesc, videoTime); a null list shows no rows.
 */
public class MainVideoAdapter extends BaseAdapter {
    private JSONArray arrayList;
    private Context mContext;

    public MainVideoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the JSON element, so callers that need the data must
        // read the array.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_video, null);
            holder = new ViewHolder();
            holder.sdvBg = (SimpleDraweeView) view.findViewById(R.id.sdvBg);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvMsg = (TextView) view.findViewById(R.id.tvMsg);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            // The tag carries the holder, so recycled rows skip the findViewById lookups.
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // A key missing from the object makes getString return null, and setText then shows an
        // empty label.
        JSONObject item = arrayList.getJSONObject(i);
        holder.sdvBg.setImageURI(item.getString("videoBG"));
        holder.tvTitle.setText(item.getString("title"));
        holder.tvMsg.setText(item.getString("videoDesc"));
        holder.tvTime.setText(item.getString("videoTime"));
        return view;
    }

    /**
     * Caches the row's child views for one inflated row.
     */
    private class ViewHolder {
        SimpleDraweeView sdvBg;
        TextView tvTitle;
        TextView tvMsg;
        TextView tvTime;
    }

    /**
     * Stores the reference only; getCount reads it directly, so null means no rows.
     */
    public void setArrayList(JSONArray arrayList) {
        this.arrayList = arrayList;
    }
}
