package com.talvovo.dy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvovo.dy.R;

import java.util.ArrayList;

/**
 * Grid of the common phrases of one type.
 */
public class CommonUseGridAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> commonList = new ArrayList<>();

    public CommonUseGridAdapter(Context mContext, ArrayList<String> commonList) {
        this.mContext = mContext;
        // The list is kept by reference, so later changes to it, or to what getCommonList returns,
        // show only after notifyDataSetChanged.
        this.commonList = commonList;
    }

    @Override
    public int getCount() {
        return commonList.size();
    }

    @Override
    public Object getItem(int i) {
        return commonList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled view is reused as it is and only its text is reset.
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_use_grid, null);
        }
        ((TextView) view.findViewById(R.id.tvCommon)).setText(commonList.get(i));
        return view;
    }

    public ArrayList<String> getCommonList() {
        return commonList;
    }

    public void setCommonList(ArrayList<String> commonList) {
        // Only swaps the reference; the caller must call notifyDataSetChanged.
        this.commonList = commonList;
    }
}
