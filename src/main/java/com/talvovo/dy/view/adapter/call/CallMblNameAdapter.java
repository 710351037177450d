/*
 * Holds a fastjson JSONArray passed in through setArrayList and shows each element as one text
 * row. getCount treats a null array as empty, and getView fills a row's tvName with the element's
 * toString.
 */
package com.talvovo.dy.view.adapter.call;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.talvovo.dy.R;

/**
 * One row per dial label, in the order of the array; a null array shows no rows.
 */
public class CallMblNameAdapter extends BaseAdapter {
    /**
     * Used only for its LayoutInflater in getView.
     */
    private Context mContext;
    private JSONArray arrayList;

    public CallMblNameAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element, but unlike getCount it does not guard against a null array.
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when no recycled view is given, with no parent. A reused
            // view simply has its text overwritten.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_call_mbl_name, null);
        }
        ((TextView) convertView.findViewById(R.id.tvName)).setText(arrayList.get(position).toString());
        return convertView;
    }

    /**
     * Only stores the reference and does not refresh the list by itself.
     */
    public void setArrayList(JSONArray arrayList) {
        this.arrayList = arrayList;
    }
}
