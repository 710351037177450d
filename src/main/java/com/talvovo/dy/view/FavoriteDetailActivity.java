/*
 * Shows the chat lines stored for one favourite, taking its id, title and date from the intent
 * that FavoriteActivity builds. The id goes to FavoriteDetailPresenter.getHistoryListById. A null
 * result shows the empty text; otherwise HistoryAdapter renders the returned strings, and the line
 * equal to the favourite's title is drawn in a different colour. The presenter is started in
 * onCreate and finished in onDestroy.
 */
package com.talvovo.dy.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.presenter.FavoriteDetailPresenter;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.inteface.IFavoriteDetailActivityInterface;

import java.util.List;

/**
 * 详情界面
 */
public class FavoriteDetailActivity extends BaseActivity implements IFavoriteDetailActivityInterface {

    /**标题*/
    @BindView(R.id.favorite_detail_title)
    TextView mDetailTitleView = null;

    /**当前的聊天记录*/
    @BindView(R.id.favorite_detail_list)
    ListView mHistoryListView = null;

    /**为空的条件*/
    @BindView(R.id.favorite_detail_empty)
    TextView mHistoryListEmpty = null;

    /**索引*/
    private long mFavoriteId = 0;

    /**收藏标题*/
    private String mFavoriteTitle = "";

    /**收藏日期*/
    private  String mFavoriteDate = "";

    /**收藏详情管理*/
    private FavoriteDetailPresenter mPresenter = null;

    /**聊天记录*/
    private List<String> mHistoryRecordList = null;

    /**适配*/
    private HistoryAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_detail);
        ButterKnife.bind(this);
        loadActionBarLayout();
        mActionBarIconView.setVisibility(View.VISIBLE);
        // 解析
        Intent intent = getIntent();
        // Missing extras leave the id at 0 and the title and date null.
        mFavoriteId = intent.getLongExtra("favorite_id", 0);
        mFavoriteTitle = intent.getStringExtra("favorite_title");
        mFavoriteDate = intent.getStringExtra("favorite_date");
        // A null date is concatenated as the word null.
        mDetailTitleView.setText(mFavoriteDate + "聊天记录");

        // 解析记录
        mPresenter = new FavoriteDetailPresenter();
        mPresenter.start(this);

        // 加载会话记录
        mAdapter = new HistoryAdapter();
        mHistoryRecordList = mPresenter.getHistoryListById(mFavoriteId);
        // Only a null list counts as empty; an empty non-null list still shows the list view with
        // no rows. The adapter is attached only in the else branch, so getCount never runs against
        // a null list.
        if (mHistoryRecordList == null) {
            mHistoryListEmpty.setVisibility(View.VISIBLE);
            mHistoryListView.setVisibility(View.GONE);
        } else {
            mHistoryListEmpty.setVisibility(View.GONE);
            mHistoryListView.setVisibility(View.VISIBLE);
            mHistoryListView.setAdapter(mAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        // 释放
        mPresenter.finish();
        super.onDestroy();
    }

    /**
     * 历史聊天记录
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHistoryRecordList.size();
        }

        @Override
        public Object getItem(int position) {
            if (position > mHistoryRecordList.size() -1 ) {
                return null;
            }
            return mHistoryRecordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions past the end return null instead of throwing.
            if (position > mHistoryRecordList.size() -1 ) {
                return null;
            }
            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(FavoriteDetailActivity.this).inflate(R.layout.item_favorite_detail, null);
                HolderTag tag = new HolderTag();
                tag.mTextView = (TextView) v.findViewById(R.id.favorite_history_item);
                v.setTag(tag);
            }
            String record = mHistoryRecordList.get(position);
            if (record == null) {
                return null;
            }
            HolderTag tag = (HolderTag) v.getTag();
            tag.mTextView.setText(record);
            // Equality with the title from FavoriteActivity picks the highlight colour; the else
            // branch resets the colour, because a recycled row keeps its previous one.
            if (record.equals(mFavoriteTitle)){
                // 高亮显示
                tag.mTextView.setTextColor(Color.parseColor("#36b6ff"));
            } else {
                // 普通
                tag.mTextView.setTextColor(Color.parseColor("#6a6a6a"));
            }
            return v;
        }


        class HolderTag {
            /**内容*/
            public TextView mTextView = null;
        }
    }

}
