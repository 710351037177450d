/*
 * Pages through PicPathBean pictures, one SimpleDraweeView page per entry. instantiateItem
 * inflates a fresh page each time, adds it to the container and returns the view itself as the
 * page key. isViewFromObject matches that key by identity, and destroyItem removes the same view.
 */
package com.talvovo.dy.view.adapter.call;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.PicPathBean;

import java.util.ArrayList;

public class CallPicListAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<PicPathBean> list;

    public CallPicListAdapter(Context context, ArrayList<PicPathBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_pic_list, null);

        SimpleDraweeView ivPic = (SimpleDraweeView) view.findViewById(R.id.ivPic);

        // A non-empty web path is loaded by URI through the drawee; otherwise the native path is
        // decoded at full size with no sampling.
        if (list.get(position).getWebPath() != null && !list.get(position).getWebPath().equals("")) {
            ivPic.setImageURI(list.get(position).getWebPath());
        } else {
            ivPic.setImageBitmap(BitmapFactory.decodeFile(list.get(position).getNativePath()));
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
