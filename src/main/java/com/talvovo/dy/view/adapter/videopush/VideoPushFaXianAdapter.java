/*
 * Binds VideoListPojo.video items to rows showing a title, a formatted time and a background
 * image. The video container is sized on every bind to the screen width minus two 15dp margins,
 * with its height fixed at 0.5625 of that width. It inflates the same fragment_push_video layout
 * as VideoZhuanTiAdapter, reads fields directly, and offers no click callback of its own.
 */
package com.talvovo.dy.view.adapter.videopush;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.video.VideoListPojo;
import com.talvovo.dy.util.ComUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoPushFaXianAdapter extends BaseAdapter {
    private Context mContext;
    private List<VideoListPojo.video> arrayList = new ArrayList<>();

    public VideoPushFaXianAdapter(Context context) {
        this.mContext = context;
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
        // Returns the boxed position, not the video item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookups happen only for new rows. Recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_push_video, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.video_title);
            holder.tvTime = (TextView) convertView.findViewById(R.id.video_time);
            holder.ivBG = (SimpleDraweeView) convertView.findViewById(R.id.video_bg);
            holder.rlVideo = convertView.findViewById(R.id.rlVideo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(arrayList.get(position).title);
        holder.tvTime.setText(ComUtils.formatLastTime(arrayList.get(position).videoTime));
        // The display width in pixels is read again for every row bound.
        int ww = ((WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // The (int) cast applies before the doubling. For example, with a width of 1080 and dip2Px
        // giving 45 for 15, ww becomes 1080 - 90 = 990.
        ww -= (int) ComUtils.dip2Px(mContext, 15) * 2;
        double dd = (double) ww;
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) holder.rlVideo.getLayoutParams();
        // 0.5625 equals 9/16, which gives a 16:9 box. For example, 990 * 0.5625 = 556.875,
        // truncated to 556. The cast requires rlVideo's parent to be a RelativeLayout.
        ll.height = (int) (dd * 0.5625);
        ll.width = ww;
        holder.rlVideo.setLayoutParams(ll);
        // videoBG is parsed into a Uri before it is handed to the image view.
        holder.ivBG.setImageURI(Uri.parse(arrayList.get(position).videoBG));
        return convertView;
    }

    private class ViewHolder {
        View rlVideo;
        SimpleDraweeView ivBG;
        TextView tvTitle, tvTime;
    }

    public List<VideoListPojo.video> getArrayList() {
        return arrayList;
    }

    public void setArrayList(List<VideoListPojo.video> arrayList) {
        this.arrayList = arrayList;
    }
}
