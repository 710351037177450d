/*
 * Looks up the stored history entries for one favorite id through FavoriteManager, using the
 * Context of the view given to start. start must be called first, since getHistoryListById reads
 * mView; finish does nothing.
 */
package com.talvovo.dy.presenter;

import android.content.Context;

import com.talvovo.dy.model.FavoriteManager;
import com.talvovo.dy.presenter.inteface.IBasePresenter;
import com.talvovo.dy.view.inteface.IBaseActivityInterface;
import com.talvovo.dy.view.inteface.IFavoriteDetailActivityInterface;

import java.util.List;

public class FavoriteDetailPresenter implements IBasePresenter{
    private IFavoriteDetailActivityInterface mView = null;

    @Override
    public void start(IBaseActivityInterface view) {
        mView = (IFavoriteDetailActivityInterface) view;
    }

    @Override
    public void finish() {

    }

    public List<String> getHistoryListById(long id){
        Context context = mView.getViewContext();
        // The favorite database is opened through FavoriteManager on every lookup rather than kept
        // in a field.
        FavoriteManager fm = FavoriteManager.OpenFavoriteDataBase(context);
        List<String> historyList = fm.getFavoriteHistory(id);
        return historyList;
    }
}
