/*
 * Shows a list of strings as cells, one inflated TextView per string. The list starts empty, so
 * getCount is 0 until setArrayList supplies one. The list passed in should not be null, because
 * getCount calls size() on it without a check.
 */
package com.talvovo.dy.view.adapter.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvovo.dy.R;

import java.util.ArrayList;

/**
 * Grid cells of a service centre's service keywords, one keyword per 34dp cell.
 */
public class KfCenterServiceAdapter extends BaseAdapter {
    private ArrayList<String> arrayList = new ArrayList<>();
    private Context mContext;

    public KfCenterServiceAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index, not the string at that index.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A layout is inflated only when no recycled cell is given. Its text is reset on every
        // call, so reused cells never show stale keywords.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_kf_center_service, null);
        }
        ((TextView) view.findViewById(R.id.tvService)).setText(arrayList.get(i));
        return view;
    }

    public void setArrayList(ArrayList<String> arrayList) {
        this.arrayList = arrayList;
    }
}
