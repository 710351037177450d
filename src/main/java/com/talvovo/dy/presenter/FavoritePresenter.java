/*
 * In start, builds a flat list for the favorites screen from FavoriteManager's records, inserting
 * a date header entry each time the formatted day changes between consecutive records. The view
 * then reads it by position through getFavoriteListCount and getPositionContent. Header entries
 * and favorite entries share the FavoriteItem type and are told apart by isGroupKey.
 */
package com.talvovo.dy.presenter;

import android.content.Context;

import com.talvovo.dy.model.FavoriteManager;
import com.talvovo.dy.presenter.inteface.IBasePresenter;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IFavoriteActivityInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FavoritePresenter implements IBasePresenter{
    private IFavoriteActivityInterface mView = null;
    List<FavoriteItem> mFavoriteList = new ArrayList<FavoriteItem>();

    @Override
    public void start(IBaseActivityInterface view) {
        mView = (IFavoriteActivityInterface) view;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String curTime = "";
        Context context = mView.getViewContext();
        FavoriteManager fm = FavoriteManager.OpenFavoriteDataBase(context);
        List<FavoriteManager.FavoriteItem> favorList = fm.listFavorite();
        // Grouping compares each record's day only with the previous one, so it relies on
        // listFavorite's order. Records on days X, X, Y yield header X, item, item, header Y,
        // item, which is five entries; if X reappeared after Y, it would get a second header.
        for(FavoriteManager.FavoriteItem item : favorList){
            String aTime = sdf.format(item.date);
            if (!aTime.equals(curTime)){
                curTime = aTime;

                FavoriteItem groupKey = new FavoriteItem();
                groupKey.isGroupKey = true;
                groupKey.Content = aTime;
                groupKey.msgDate = aTime;
                mFavoriteList.add(groupKey);
            }

            FavoriteItem element = new FavoriteItem();
            element.isGroupKey = false;
            // isTing is true only when the record type equals FAVORITE_TYPE_TING.
            element.isTing = (item.type == FavoriteManager.FAVORITE_TYPE_TING);
            element.Content = item.content;
            element.itemId = item.Id;
            element.msgDate = aTime;
            mFavoriteList.add(element);
        }
    }

    public int getFavoriteListCount(){
        if (mFavoriteList != null){
            return mFavoriteList.size();
        }

        return 0;
    }

    public FavoriteItem getPositionContent(int position){
        // A position past the last index returns null instead of throwing.
        if (position > (mFavoriteList.size()-1)){
            return null;
        }

        return mFavoriteList.get(position);
    }

    @Override
    public void finish() {
    }

    public class FavoriteItem{
        public boolean isGroupKey;
        public boolean isTing;
        public String Content;
        public long itemId;
        public String msgDate;
    }
}
