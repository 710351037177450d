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
 * List of common-phrase types; the selected type is highlighted.
 */
public class CommonTypeListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> typeList = new ArrayList<>();
    private int selectIndex = 0;

    public CommonTypeListAdapter(Context mContext, ArrayList<String> typeList) {
        this.mContext = mContext;
        this.typeList = typeList;
    }

    @Override
    public int getCount() {
        return typeList.size();
    }

    @Override
    public Object getItem(int i) {
        return typeList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_common_type_list, null);
        }
        TextView tvType = (TextView) view.findViewById(R.id.tvType);
        tvType.setText(typeList.get(i));
        tvType.setTextColor(i == selectIndex ? 0xFF007AFD : 0xFF333333);
        view.setBackgroundColor(i == selectIndex ? 0xFFFFFFFF : 0xFFF2F2F2);
        return view;
    }

    public void setSelectIndex(int selectIndex) {
        this.selectIndex = selectIndex;
    }
}
