/*
 * Lists the service staff of a center. Each row shows a score in a ScoreKfCenterLinearLayout, the
 * staff nickname and a description. Rows are inflated once, cached in a ViewHolder on the row's
 * tag and refilled from arrayList on each bind. The list is swapped as a whole through
 * setArrayList.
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
import com.talvovo.dy.bean.resp.CenterListRespData;
import com.talvovo.dy.view.ui.ScoreKfCenterLinearLayout;

import java.util.ArrayList;

public class KfCenterUsersAdapter extends BaseAdapter {

    /**
     * Starts empty, so nothing shows until setArrayList is called. getArrayList returns this same
     * list.
     */
    private ArrayList<CenterListRespData.CenterMsg.ServiceList> arrayList = new ArrayList<>();
    private Context mContext;

    public KfCenterUsersAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the staff entry.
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
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_kf_center_users, null);
            holder = new ViewHolder();
            holder.sllEvaluate = (ScoreKfCenterLinearLayout) view.findViewById(R.id.sllEvaluate);
            holder.sdvUserhead = (SimpleDraweeView) view.findViewById(R.id.sdvUserhead);
            holder.tvName = (TextView) view.findViewById(R.id.tvName);
            holder.tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // The score comes from getScoreWhole. setChangeable(false) is applied on every bind, right
        // after the score is set.
        holder.sllEvaluate.setScoreNumber(arrayList.get(i).getScoreWhole());
        holder.tvName.setText(arrayList.get(i).getServiceNick());
        holder.tvDesc.setText(arrayList.get(i).getServiceDes());
        holder.sllEvaluate.setChangeable(false);

        return view;
    }

    private class ViewHolder {
        ScoreKfCenterLinearLayout sllEvaluate;
        SimpleDraweeView sdvUserhead;
        TextView tvName;
        TextView tvDesc;
    }

    public ArrayList<CenterListRespData.CenterMsg.ServiceList> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<CenterListRespData.CenterMsg.ServiceList> arrayList) {
        this.arrayList = arrayList;
    }
}
