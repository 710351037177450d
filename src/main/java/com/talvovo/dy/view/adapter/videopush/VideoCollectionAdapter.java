/*
 * Binds a list of CollectionBean entries to rows that show a thumbnail, a title and a formatted
 * time. Taps on a row and on its delete button go to a VideoCollectionOnClick callback, keyed by
 * row position. The owner fills the list through setArrayList or getArrayList, and getView reads
 * it by index on every bind. Each row keeps a ViewHolder in its tag, so a recycled row skips the
 * view lookups.
 */
package com.talvovo.dy.view.adapter.videopush;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.CollectionBean;
import com.talvovo.dy.util.ComUtils;

import java.util.ArrayList;

public class VideoCollectionAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 until data arrives. setArrayList swaps this reference, and
     * the caller must then call notifyDataSetChanged for the list to redraw.
     */
    private ArrayList<CollectionBean> arrayList = new ArrayList<>();
    private VideoCollectionOnClick videoCollectionOnClick;

    public VideoCollectionAdapter(Context context, VideoCollectionOnClick clickListener) {
        this.mContext = context;
        this.videoCollectionOnClick = clickListener;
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
        // Returns the boxed position, not the CollectionBean, so callers of getItem get an
        // Integer.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. The layout is then inflated, its
        // child views are looked up once, and the holder is kept in the tag. Otherwise the
        // recycled row's holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_collection_list, null);
            holder = new ViewHolder();
            holder.video_bg = (SimpleDraweeView) convertView.findViewById(R.id.video_bg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.llItem = convertView.findViewById(R.id.llItem);
            holder.btnDelete = (Button) convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.video_bg.setImageURI(arrayList.get(position).getVideoBG());
        holder.tvTitle.setText(arrayList.get(position).getTitle());
        holder.tvTime.setText(ComUtils.formatLastTime(arrayList.get(position).getVideoTime()));
        // Both listeners are replaced on every bind, so a recycled row reports its current
        // position and not the one it was first built for.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoCollectionOnClick.gotoVideo(position);
            }
        });
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoCollectionOnClick.delVideo(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView video_bg;
        Button btnDelete;
        TextView tvTitle, tvTime;
        View llItem;
    }

    public ArrayList<CollectionBean> getArrayList() {
        // Returns the live list, so changes made through it appear on the next getView.
        return arrayList;
    }

    public void setArrayList(ArrayList<CollectionBean> arrayList) {
        this.arrayList = arrayList;
    }

    public interface VideoCollectionOnClick {
        void delVideo(int position);

        void gotoVideo(int position);
    }
}
