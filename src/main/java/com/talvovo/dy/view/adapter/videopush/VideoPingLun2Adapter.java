/*
 * Renders comment rows from VideoMsgRespData comments. Each row shows an avatar, a nickname, the
 * text, a like count, a month-day date and a like icon whose image depends on getIsDing. A tap on
 * the like icon calls VideoPingLunOnClick.zan with the row position. Updating the comment and
 * refreshing the list are left to whoever implements that callback. Rows reuse a ViewHolder kept
 * in the view tag, and every bind also sets a 51dp bottom margin on the item container.
 */
package com.talvovo.dy.view.adapter.videopush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.VideoMsgRespData;
import com.talvovo.dy.util.ComUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VideoPingLun2Adapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<VideoMsgRespData.VideoInfo.Comment> arrayList = new ArrayList<>();
    private VideoPingLunOnClick videoPingLunOnClick;

    public VideoPingLun2Adapter(Context context, VideoPingLunOnClick clickListener) {
        this.mContext = context;
        this.videoPingLunOnClick = clickListener;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The layout is inflated only when convertView is null. The looked-up views are cached in
        // the tag, so recycled binds make no findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_pinglun_video, null);
            holder = new ViewHolder();
            holder.sdvHeadBg = (SimpleDraweeView) convertView.findViewById(R.id.sdvHeadBg);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvMsg = (TextView) convertView.findViewById(R.id.tvMsg);
            holder.tvZanNo = (TextView) convertView.findViewById(R.id.tvZanNo);
            holder.ivZan = (ImageView) convertView.findViewById(R.id.ivZan);
            holder.llItem = (View) convertView.findViewById(R.id.llItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.sdvHeadBg.setImageURI(arrayList.get(position).getHeader());
        holder.tvName.setText(arrayList.get(position).getNick());
        holder.tvMsg.setText(arrayList.get(position).getComDesc());
        holder.tvZanNo.setText(arrayList.get(position).getComDing());
        // A new SimpleDateFormat is built on each bind and uses the device's default locale and
        // time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        // getComTime is treated as seconds. Multiplying by the long literal 1000L gives
        // milliseconds as a long, which SimpleDateFormat.format accepts as a Number.
        holder.tvTime.setText(sdf.format(arrayList.get(position).getComTime() * 1000L));
        // Any non-zero getIsDing selects the pressed icon. Both branches set a resource, so a
        // recycled row never keeps the previous row's icon.
        if (arrayList.get(position).getIsDing() != 0) {
            holder.ivZan.setBackgroundResource(R.mipmap.icon_dianzan_pressed);
        } else {
            holder.ivZan.setBackgroundResource(R.mipmap.icon_dianzan_normal);
        }
        // The cast requires llItem's parent in the layout to be a RelativeLayout. The margin is
        // reapplied on every bind, so ComUtils.dip2Px runs once per row shown.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.llItem.getLayoutParams();
        lp.setMargins(0, 0, 0, (int) ComUtils.dip2Px(mContext, 51));
        holder.llItem.setLayoutParams(lp);
        // The listener is replaced on each bind so that zan receives this row's current position.
        holder.ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPingLunOnClick.zan(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView ivZan;
        TextView tvName, tvTime, tvMsg, tvZanNo;
        SimpleDraweeView sdvHeadBg;
        View llItem;
    }

    public ArrayList<VideoMsgRespData.VideoInfo.Comment> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<VideoMsgRespData.VideoInfo.Comment> arrayList) {
        this.arrayList = arrayList;
    }

    public interface VideoPingLunOnClick {
        void zan(int position);
    }
}
