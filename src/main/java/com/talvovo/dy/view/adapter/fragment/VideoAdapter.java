/*
 * Fills a list of video entries, one row per item in arrayList. Each row is inflated once from the
 * video layout, and its views are cached in a ViewHolder kept in the row's tag. Every getView call
 * then re-sizes and refills the row from the entry at that position. The list reference is
 * replaced as a whole through setArrayList, and getCount follows its size.
 */
package com.talvovo.dy.view.adapter.fragment;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.ListVideo2RespData;

import java.util.ArrayList;

public class VideoAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setArrayList is called. getArrayList hands out this
     * same list, so changes made through it show on the next bind.
     */
    private ArrayList<ListVideo2RespData.VideoList> arrayList = new ArrayList<>();
    private Context mContext;

    public VideoAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the entry, and getItemId does the same.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A recycled row already carries its holder in the tag, so only new rows pay for inflating
        // and the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_video, null);
            holder = new ViewHolder();
            holder.sdvBg = (SimpleDraweeView) view.findViewById(R.id.sdvBg);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.tvMsg = (TextView) view.findViewById(R.id.tvMsg);
            holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
            holder.rlBg=view.findViewById(R.id.rlBg);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();

        // The screen width is read again on every bind and is used only to size the background
        // block below.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screen_width = metrics.widthPixels;

        // The cast needs rlBg to sit inside a LinearLayout, or getView throws ClassCastException.
        LinearLayout.LayoutParams cParams = (LinearLayout.LayoutParams) holder.rlBg.getLayoutParams();
        // Height is three fifths of the screen width, multiplied before dividing in int
        // arithmetic: 1080 px wide gives 1080*3/5 = 648 px.
        cParams.height = screen_width  *3/5;
        holder.rlBg.setLayoutParams(cParams);
        holder.sdvBg.setImageURI(arrayList.get(i).getVideoBG());
        holder.tvTitle.setText(arrayList.get(i).getTitle());
        holder.tvMsg.setText(arrayList.get(i).getVideoDesc());
        holder.tvTime.setText(arrayList.get(i).getVideoTime());

        return view;
    }

    private class ViewHolder {
        SimpleDraweeView sdvBg;
        TextView tvTitle;
        TextView tvMsg;
        TextView tvTime;
        View rlBg;
    }

    public ArrayList<ListVideo2RespData.VideoList> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ListVideo2RespData.VideoList> arrayList) {
        this.arrayList = arrayList;
    }
}
