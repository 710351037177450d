/*
 * Shows friends, one row each. Each row has an avatar built from Configure.BaseUrl plus the header
 * path, a display name, an online label and a description. The name is the friend's remark when
 * one is set, and falls back to the nickname otherwise. Rows are recycled through a ViewHolder
 * kept in the view tag, and each bind sets every view again.
 */
package com.talvovo.dy.view.adapter.imcall3;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.FriendListRespData;
import com.talvovo.dy.common.Configure;

import java.util.ArrayList;

public class FriendAdapter extends BaseAdapter {

    private ArrayList<FriendListRespData.FriendMsg> arrayList = new ArrayList<>();
    private Context mContext;

    public FriendAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the friend entry.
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
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_im_call_3_firend, null);
            holder = new ViewHolder();
            holder.sdUserImg = (SimpleDraweeView) view.findViewById(R.id.sdUserImg);
            holder.tvfName = (TextView) view.findViewById(R.id.tvfName);
            holder.tvIsOnline = (TextView) view.findViewById(R.id.tvIsOnline);
            holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        holder.sdUserImg.setImageURI(Configure.BaseUrl + arrayList.get(i).getHeader());
        // A null or empty remark counts as no remark, so the nickname is shown.
        if (arrayList.get(i).getRemarks() != null && !arrayList.get(i).getRemarks().equals(""))
            holder.tvfName.setText(arrayList.get(i).getRemarks());
        else
            holder.tvfName.setText(arrayList.get(i).getNick());

        // Both branches set text and colour, so a recycled row never keeps the other state's
        // colour. Online shows [在线] in #0000ff and offline shows [离线] in #666666.
        if (arrayList.get(i).isOnline()) {
            holder.tvIsOnline.setText("[在线]");
            holder.tvIsOnline.setTextColor(Color.parseColor("#0000ff"));
        } else {
            holder.tvIsOnline.setText("[离线]");
            holder.tvIsOnline.setTextColor(Color.parseColor("#666666"));
        }
        holder.tvDesc.setText(arrayList.get(i).getDesc());


        return view;
    }

    private class ViewHolder {
        SimpleDraweeView sdUserImg;
        TextView tvfName;
        TextView tvIsOnline;
        TextView tvDesc;
    }

    public ArrayList<FriendListRespData.FriendMsg> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<FriendListRespData.FriendMsg> arrayList) {
        this.arrayList = arrayList;
    }
}
