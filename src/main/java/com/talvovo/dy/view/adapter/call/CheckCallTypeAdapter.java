/*
 * Lists CheckCallType entries as rows. A type of 1 is drawn as the llSos block, and every other
 * type as the llType block, which holds a scene image, a scene name and an optional description.
 * Rows are recycled through a ViewHolder tag, and the list is shared by reference through
 * getArrayList and setArrayList.
 */
package com.talvovo.dy.view.adapter.call;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.CheckCallType;
import com.talvovo.dy.common.Configure;

import java.util.ArrayList;

public class CheckCallTypeAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CheckCallType> arrayList = new ArrayList<CheckCallType>();

    public CheckCallTypeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_check_call_type, null);
            viewHolder = new ViewHolder();

            viewHolder.ivType = (SimpleDraweeView) convertView.findViewById(R.id.ivType);
            viewHolder.tvType = (TextView) convertView.findViewById(R.id.tvType);
            viewHolder.tvContext = (TextView) convertView.findViewById(R.id.tvContext);
            viewHolder.llType = convertView.findViewById(R.id.llType);
            viewHolder.llSos = convertView.findViewById(R.id.llSos);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both blocks' visibility is set on every bind, so a reused row always shows the right
        // one. Type 1 leaves the llType children untouched because they are hidden.
        if (arrayList.get(position).getType() == 1) {
            viewHolder.llSos.setVisibility(View.VISIBLE);
            viewHolder.llType.setVisibility(View.GONE);
        } else {
            viewHolder.llSos.setVisibility(View.GONE);
            viewHolder.llType.setVisibility(View.VISIBLE);

            // The image address is Configure.BaseUrl joined directly to getSceneImg with no
            // separator added, so getSceneImg must hold a path relative to that base.
            Uri uri = Uri.parse(Configure.BaseUrl + arrayList.get(position).getSceneImg());
            viewHolder.ivType.setImageURI(uri);
            viewHolder.tvType.setText(arrayList.get(position).getScene());
            // A null or empty description hides tvContext; the else branch makes it visible again
            // for reused rows before setting the text.
            if (arrayList.get(position).getDesc() == null || arrayList.get(position).getDesc().equals("")) {
                viewHolder.tvContext.setVisibility(View.GONE);
            } else {
                viewHolder.tvContext.setVisibility(View.VISIBLE);
                viewHolder.tvContext.setText(arrayList.get(position).getDesc());
            }
        }

        return convertView;
    }

    public ArrayList<CheckCallType> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<CheckCallType> arrayList) {
        this.arrayList = arrayList;
    }

    private class ViewHolder {
        SimpleDraweeView ivType;
        TextView tvType;
        TextView tvContext;
        View llType;
        View llSos;
    }

}
