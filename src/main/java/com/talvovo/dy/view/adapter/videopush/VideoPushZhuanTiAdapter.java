/*
 * Binds TopicRespData entries to rows showing a topic title, a video count followed by a fixed
 * suffix, and a topic picture. On every bind the picture is sized to the screen width minus two
 * 15dp margins, with its height set to 3/5 of that width. Rows reuse a ViewHolder kept in the view
 * tag, and no click callback is exposed.
 */
package com.talvovo.dy.view.adapter.videopush;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.TopicRespData;
import com.talvovo.dy.util.ComUtils;

import java.util.ArrayList;

public class VideoPushZhuanTiAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<TopicRespData> arrayList = new ArrayList<>();

    public VideoPushZhuanTiAdapter(Context context) {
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
        // Returns the boxed position, not the TopicRespData entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated and searched for views. Recycled rows fetch their holder from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_push_topic, null);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.topic_title);
            holder.tvCount = (TextView) convertView.findViewById(R.id.topic_count);
            holder.ivBG = (SimpleDraweeView) convertView.findViewById(R.id.topic_bg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvTitle.setText(arrayList.get(position).topicTitle);
        // The count is joined with a fixed text suffix before display.
        holder.tvCount.setText(arrayList.get(position).videoCount + "个视频");
        int ww = ((WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        ww -= (int) ComUtils.dip2Px(mContext, 15) * 2;
        // Multiplying before dividing keeps integer precision. For example, 990 * 3 / 5 = 2970 / 5
        // = 594, whereas 3 / 5 alone would be 0.
        int dd = ww * 3 / 5;
        // The cast requires ivBG's parent in fragment_push_topic to be a FrameLayout.
        FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) holder.ivBG.getLayoutParams();
        ll.height = dd;
        ll.width = ww;
        holder.ivBG.setLayoutParams(ll);
        holder.ivBG.setImageURI(Uri.parse(arrayList.get(position).topicPic));
        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView ivBG;
        TextView tvTitle, tvCount;
    }

    public ArrayList<TopicRespData> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<TopicRespData> arrayList) {
        this.arrayList = arrayList;
    }
}
