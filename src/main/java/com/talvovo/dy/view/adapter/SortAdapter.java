/*
 * Lists users in the caller's order and shows the upper-cased first letter as a header above the
 * first user of each letter group. A user with a non-zero inblack value also shows an extra
 * marker. Whether a row gets a header comes from getPositionForSection, which scans from the
 * start, so groups look right only when equal letters sit next to each other.
 */
package com.talvovo.dy.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.User;

import java.util.List;

public class SortAdapter extends BaseAdapter {
    private List<User> list = null;
    private Context mContext;

    public SortAdapter(Context mContext, List<User> list) {
        this.mContext = mContext;
        // Keeps the caller's list by reference, so changes the caller makes show up after the next
        // refresh.
        this.list = list;
    }

    public List<User> getUserList() {
        return list;
    }


    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final User mContent = list.get(position);
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item, null);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.catalog = (TextView) view.findViewById(R.id.catalog);
            viewHolder.isBlack = (TextView) view.findViewById(R.id.tv_isblack);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(list.get(position).getFirstLetter())) {
            // For first letters a, a, b, positions 0 and 2 show headers "A" and "B" and position 1
            // hides its header. Each bind rescans the list, so a bind costs time in proportion to
            // its length.
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(mContent.getFirstLetter().toUpperCase());
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }

        viewHolder.name.setText(this.list.get(position).getName());
        // 0 hides the marker and any other value shows it.
        if(list.get(position).inblack== 0){
            viewHolder.isBlack.setVisibility(View.GONE);
        }else {
            viewHolder.isBlack.setVisibility(View.VISIBLE);
        }
        return view;

    }

    final static class ViewHolder {
        TextView catalog;
        TextView name;
        TextView isBlack;
    }

    /**
     * Returns the index of the first user whose first letter equals the argument ignoring case, or
     * -1 if none match. A null argument throws NullPointerException.
     */
    public int getPositionForSection(String string) {
        int position =-1;
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getFirstLetter();
            if (string.equalsIgnoreCase(sortStr)) {
                return i;
            }
        }
        return position;
    }

}
