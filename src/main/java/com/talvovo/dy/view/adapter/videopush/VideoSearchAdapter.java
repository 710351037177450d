/*
 * Shows search results from ListVideo2RespData with a thumbnail, title, time and description. The
 * first occurrence of the current search term is coloured in both the title and the description.
 * Long descriptions are trimmed so that the match sits near the start behind a "..." prefix. The
 * owner must call setSearch before rows bind, because getView tests every row against that term.
 */
package com.talvovo.dy.view.adapter.videopush;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.ListVideo2RespData;

import java.util.ArrayList;

public class VideoSearchAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ListVideo2RespData.VideoList> arrayList = new ArrayList<>();
    /**
     * getView calls contains on this value, so it has to be set before any row is bound.
     */
    private String search;

    public VideoSearchAdapter(Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_search_video_list, null);
            holder = new ViewHolder();
            holder.video_bg = (SimpleDraweeView) convertView.findViewById(R.id.video_bg);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tvTime);
            holder.tvContext = (TextView) convertView.findViewById(R.id.tvContext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.video_bg.setImageURI(arrayList.get(position).getVideoBG());
        holder.tvTitle.setText(arrayList.get(position).getTitle());
        holder.tvTime.setText(arrayList.get(position).getVideoTime());
        // Plain text is set first so a recycled row drops an earlier row's span. It is then
        // overwritten only when the term matches.
        holder.tvContext.setText(arrayList.get(position).getVideoDesc());
        String s = arrayList.get(position).getVideoDesc();
        // Trace with s = "abcdefghijklmnop" and search = "hij". indexOf gives 7, so s1 is
        // "abcdefg", and s becomes "..." + s.substring(5) = "...fghijklmnop". Text of 10
        // characters or fewer is left whole.
        if (s.contains(search)) {
            if (s.length() > 10) {
                int i = s.indexOf(search);
                String s1 = s.substring(0, i);
                // keep only the two characters before the match
                if (s1.length() > 2) {
                    s = "..." + s.substring(s1.length() - 2, s.length());
                }
            }
            SpannableString sp = new SpannableString(s);
            // The match index is found again on the possibly trimmed s because the "..." prefix
            // moved it. In the example it moves from 7 to 5.
            String s1 = s.substring(0, s.indexOf(search));
            // The span covers [start, start + search length), which is 5 to 8 in the example. Only
            // the first occurrence gets the colour.
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#5fc7fe")), s1.length(), s1.length() + search.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvContext.setText(sp);
        }
        // The title is never trimmed, and only its first match is coloured, the same way as in the
        // description.
        if (arrayList.get(position).getTitle().contains(search)) {
            SpannableString sp = new SpannableString(arrayList.get(position).getTitle());
            String s1 = arrayList.get(position).getTitle().substring(0, arrayList.get(position).getTitle().indexOf(search));
            sp.setSpan(new ForegroundColorSpan(Color.parseColor("#5fc7fe")), s1.length(), s1.length() + search.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvTitle.setText(sp);
        }
        return convertView;
    }

    private class ViewHolder {
        SimpleDraweeView video_bg;
        TextView tvTitle, tvTime;
        TextView tvContext;
    }

    public ArrayList<ListVideo2RespData.VideoList> getArrayList() {
        return arrayList;
    }

    public void setArrayList(ArrayList<ListVideo2RespData.VideoList> arrayList) {
        this.arrayList = arrayList;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }
}
