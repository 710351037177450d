/*
 * Renders comment rows from VideoInfoPojo comment data. Each row shows an avatar, a nickname, a
 * month-day date, the text, a like count and a like icon chosen by getIsDing. The avatar address
 * is built by prefixing Configure.BaseUrl to the comment's header value. A tap on the like icon
 * calls VideoPingLunOnClick.zan with the row position, and the list is read by index on each bind.
 * A ViewHolder stored in the row's tag keeps recycled rows from repeating view lookups.
 */
package com.talvovo.dy.view.adapter.videopush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.common.Configure;
import com.talvovo.dy.http.POJO.video.VideoInfoPojo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class VideoPingLunAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<VideoInfoPojo.videoData.videoInfo.commentInfo> arrayList = new ArrayList<>();
    private VideoPingLunOnClick videoPingLunOnClick;

    public VideoPingLunAdapter(Context context, VideoPingLunOnClick clickListener) {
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
        // Returns the boxed position, not the comment object.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are inflated and looked up only for a new row. A recycled row takes its holder
        // back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_video_info_comment, null);
            holder = new ViewHolder();
            holder.item_comment_header = (SimpleDraweeView) convertView.findViewById(R.id.item_comment_header);
            holder.item_comment_user_name = (TextView) convertView.findViewById(R.id.item_comment_user_name);
            holder.item_comment_time = (TextView) convertView.findViewById(R.id.item_comment_time);
            holder.item_comment_content = (TextView) convertView.findViewById(R.id.item_comment_content);
            holder.tvZanNo = (TextView) convertView.findViewById(R.id.tvZanNo);
            holder.ivZan = (ImageView) convertView.findViewById(R.id.ivZan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header must be a path relative to Configure.BaseUrl, since the two are simply
        // joined. A null header would become the text "null" inside the address.
        holder.item_comment_header.setImageURI(Configure.BaseUrl + arrayList.get(position).getHeader());
        holder.item_comment_user_name.setText(arrayList.get(position).getNick());
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        // Comment time is in seconds. The long literal 1000L turns it into milliseconds as a long,
        // which SimpleDateFormat.format takes as a Number.
        holder.item_comment_time.setText(sdf.format(arrayList.get(position).getComTime() * 1000L));
        holder.item_comment_content.setText(arrayList.get(position).getComDesc());
        // Any non-zero getIsDing shows the "on" icon. Setting a resource in both branches clears
        // whatever a recycled row showed before.
        if (arrayList.get(position).getIsDing() != 0) {
            holder.ivZan.setBackgroundResource(R.mipmap.icon_zan_on);
        } else {
            holder.ivZan.setBackgroundResource(R.mipmap.icon_zan_off);
        }
        // Joining with an empty string turns the like count into text before it reaches setText.
        holder.tvZanNo.setText("" + arrayList.get(position).getComDing());
        // The listener is rebound on every bind, so the position it passes always matches the row
        // now shown.
        holder.ivZan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPingLunOnClick.zan(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView item_comment_header;
        TextView item_comment_user_name, item_comment_time, item_comment_content, tvZanNo;
        ImageView ivZan;
    }

    public ArrayList<VideoInfoPojo.videoData.videoInfo.commentInfo> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<VideoInfoPojo.videoData.videoInfo.commentInfo> arrayList) {
        this.arrayList = arrayList;
    }

    public interface VideoPingLunOnClick {
        void zan(int position);
    }
}
