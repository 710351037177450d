/*
 * Lists help entries for the app-use screen. Each row shows the entry's image from getBk and its
 * name, plus a decorative background picked by row position. Views are cached in a ViewHolder on
 * the row's tag and refilled on each getView.
 */
package com.talvovo.dy.view.adapter.set;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.AppHomeRespData;

import java.util.ArrayList;

public class AppUseAdapter extends BaseAdapter {

    private ArrayList<AppHomeRespData.Help> arrayList = new ArrayList<>();
    private Context mContext;

    public AppUseAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the Help entry.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_app_use, null);
            holder = new ViewHolder();
            holder.ivUseLogo = (SimpleDraweeView) view.findViewById(R.id.ivUseLogo);
            holder.tvUseTitle = (TextView) view.findViewById(R.id.tvUseTitle);
            holder.ivLine = view.findViewById(R.id.ivLine);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // getBk is passed straight to the image view as its URI.
        holder.ivUseLogo.setImageURI(arrayList.get(i).getBk());
        holder.tvUseTitle.setText(arrayList.get(i).getName());
        // Only positions 0 to 4 get one of the five icons. From position 5 on, ivLine keeps
        // whatever background it already has: the layout's, or the one set by a row it showed
        // earlier.
        if (i == 0)
            holder.ivLine.setBackgroundResource(R.mipmap.icon_appuse_1);
        else if (i == 1)
            holder.ivLine.setBackgroundResource(R.mipmap.icon_appuse_2);
        else if (i == 2)
            holder.ivLine.setBackgroundResource(R.mipmap.icon_appuse_3);
        else if (i == 3)
            holder.ivLine.setBackgroundResource(R.mipmap.icon_appuse_4);
        else if (i == 4)
            holder.ivLine.setBackgroundResource(R.mipmap.icon_appuse_5);

        return view;
    }

    private class ViewHolder {
        SimpleDraweeView ivUseLogo;
        TextView tvUseTitle;
        View ivLine;
    }

    public ArrayList<AppHomeRespData.Help> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<AppHomeRespData.Help> arrayList) {
        this.arrayList = arrayList;
    }
}
