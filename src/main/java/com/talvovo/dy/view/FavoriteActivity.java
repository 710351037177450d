/*
 * Lists favourite records grouped under header rows, and reads all the data from a
 * FavoritePresenter by position. onCreate starts the presenter, chooses between the list and an
 * empty-state text from the item count at that moment, and attaches an adapter whose count, items
 * and ids all come from the presenter. Tapping a row opens FavoriteDetailActivity with the item's
 * id, content and date as extras, under the same keys that activity reads.
 */
package com.talvovo.dy.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.presenter.FavoritePresenter;
import com.talvovo.dy.view.base.BaseActivity;
import com.talvovo.dy.view.inteface.IFavoriteActivityInterface;

public class FavoriteActivity extends BaseActivity implements IFavoriteActivityInterface {

    /**收藏列表*/
    @BindView(R.id.favorite_list_view)
    ListView mFavoriteListView = null;

    /**为空的条件*/
    @BindView(R.id.favorite_list_empty)
    TextView mFavoriteEmptyView = null;

    /**收藏管理*/
    private FavoritePresenter mPresenter = null;

    /**适配器*/
    private FavoriteAdapter mAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        loadActionBarLayout();
        ButterKnife.bind(this);
        // 显示标题栏图标
        mActionBarIconView.setVisibility(View.VISIBLE);

        mPresenter = new FavoritePresenter();
        mPresenter.start(this);
        // 收藏列表
        if (mPresenter.getFavoriteListCount() == 0) {
            mFavoriteListView.setVisibility(View.GONE);
            mFavoriteEmptyView.setVisibility(View.VISIBLE);
        } else {
            // 适配
            mFavoriteListView.setVisibility(View.VISIBLE);
            mFavoriteEmptyView.setVisibility(View.GONE);
        }
        // 加载列表适配器
        mAdapter = new FavoriteAdapter();
        mFavoriteListView.setAdapter(mAdapter);
        mFavoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the presenter's list because the adapter reports the
                // presenter's own count.
                FavoritePresenter.FavoriteItem item = mPresenter.getPositionContent(position);
                Intent intent = new Intent(FavoriteActivity.this, FavoriteDetailActivity.class);
                // Key names must match those read in FavoriteDetailActivity.onCreate, where
                // Content becomes the title line that gets highlighted.
                intent.putExtra("favorite_id", item.itemId).putExtra("favorite_title", item.Content)
                        .putExtra("favorite_date", item.msgDate);
                startActivity(intent);
            }
        });
    }

    /**
     * 收藏列表适配器
     */
    class FavoriteAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The adapter keeps no copy of the data; every call goes to the presenter, which is
            // the single source of the rows.
            return mPresenter.getFavoriteListCount();
        }

        @Override
        public Object getItem(int position) {
            return mPresenter.getPositionContent(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the item's own id, not its position.
            return mPresenter.getPositionContent(position).itemId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= mPresenter.getFavoriteListCount()) {
                return null;
            }
            // 取当前项
            FavoritePresenter.FavoriteItem item = mPresenter.getPositionContent(position);
            // 视图创建
            View view = convertView;
            // A new row inflates item_favorite and caches its five child views in a ViewTag, so
            // recycled rows skip the findViewById calls.
            if (view == null) {
                view = LayoutInflater.from(FavoriteActivity.this).inflate(R.layout.item_favorite, null);
                ViewTag tag = new ViewTag();
                tag.mGroupKeyLayout = (FrameLayout) view.findViewById(R.id.favorite_group_layout);
                tag.mGroupTitle = (TextView) view.findViewById(R.id.favorite_group_key);
                tag.mRecordLayout = (LinearLayout) view.findViewById(R.id.favorite_record_layout);
                tag.mRecordTitle = (TextView) view.findViewById(R.id.favorite_tingsao);
                tag.mRecordContent = (TextView) view.findViewById(R.id.favorite_content);
                view.setTag(tag);
            }
            ViewTag tag = (ViewTag) view.getTag();
            // 显示的组开关
            if (item.isGroupKey) {
                tag.mGroupKeyLayout.setVisibility(View.VISIBLE);
                tag.mRecordLayout.setVisibility(View.GONE);
                tag.mGroupTitle.setText(item.Content);
            } else {
                // 显示收藏
                tag.mGroupKeyLayout.setVisibility(View.GONE);
                tag.mRecordLayout.setVisibility(View.VISIBLE);
                // isTing picks one of the two label strings for the record title.
                tag.mRecordTitle.setText(item.isTing ? getString(R.string.favorite_ting) : getString(R.string.favorite_sao));
                tag.mRecordContent.setText(item.Content);
            }
            return view;
        }


        /**
         * 视图对象缓存
         */
        public class ViewTag {
            /**组建布局*/
            public FrameLayout mGroupKeyLayout = null;

            /**标题*/
            public TextView mGroupTitle = null;

            /**收藏内容*/
            public LinearLayout mRecordLayout = null;

            /**收藏内容标题*/
            public TextView mRecordTitle = null;

            /**内容*/
            public TextView mRecordContent = null;
        }
    }
}
