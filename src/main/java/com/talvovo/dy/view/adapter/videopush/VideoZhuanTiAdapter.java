/*
 * Binds TopicInfoPojo.VideoItem entries to rows showing a background image, a title and a
 * formatted time. It uses the same fragment_push_video layout and sizing as
 * VideoPushFaXianAdapter: the container spans the screen width minus two 15dp margins, with its
 * height set to 0.5625 of that width. The list is read by index on each bind, and a ViewHolder in
 * the row's tag avoids repeated view lookups.
 */
package com.talvovo.dy.view.adapter.videopush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.video.TopicInfoPojo;
import com.talvovo.dy.util.ComUtils;

import java.util.ArrayList;

public class VideoZhuanTiAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<TopicInfoPojo.VideoItem> arrayList = new ArrayList<>();

    public VideoZhuanTiAdapter(Context context) {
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
        // Returns the boxed position, not the VideoItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its views are looked up once. A recycled row takes the cached
        // holder from its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_push_video, null);
            holder = new ViewHolder();
            holder.video_bg = (SimpleDraweeView) convertView.findViewById(R.id.video_bg);
            holder.video_title = (TextView) convertView.findViewById(R.id.video_title);
            holder.video_time = (TextView) convertView.findViewById(R.id.video_time);
            holder.rlVideo = convertView.findViewById(R.id.rlVideo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The screen width in pixels is fetched again for every bind.
        int ww = ((WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // For example, with a width of 1080 and dip2Px giving 45 for 15, the width becomes 990.
        // The (int) cast is taken before the doubling.
        ww -= (int) ComUtils.dip2Px(mContext, 15) * 2;
        double dd = (double) ww;
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) holder.rlVideo.getLayoutParams();
        // 0.5625 is 9/16, so the container is a 16:9 box. For example, 990 * 0.5625 = 556.875,
        // truncated to 556. rlVideo's parent must be a RelativeLayout for the cast.
        ll.height = (int) (dd * 0.5625);
        ll.width = ww;
        holder.rlVideo.setLayoutParams(ll);
        holder.video_bg.setImageURI(arrayList.get(position).getVideoBG());
        holder.video_title.setText(arrayList.get(position).getTitle());
        // videoTime is read as a field and formatted by ComUtils.formatLastTime, while the image
        // and title come through getters.
        holder.video_time.setText(ComUtils.formatLastTime(arrayList.get(position).videoTime));
        return convertView;
    }

    private class ViewHolder {
        View rlVideo;
        SimpleDraweeView video_bg;
        TextView video_title, video_time;
    }

    public ArrayList<TopicInfoPojo.VideoItem> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<TopicInfoPojo.VideoItem> arrayList) {
        this.arrayList = arrayList;
    }
}
