/*
 * Shows one topic's header and its list of videos. onCreate reads the topic's id, title, count,
 * description and background URL from the launching Intent, sizes the header to the screen width
 * and fills the header views, then asks TopicInfoPresenter for the topic's videos. The presenter
 * answers through reportTopicVideoList, which hands the items to the list adapter, and tapping a
 * row opens ShowVideoActivity for that item's id. ButterKnife.bind injects the view fields, so it
 * must run after setContentView and before any of those fields is used.
 */
package com.talvovo.dy.view.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.video.TopicInfoPojo;
import com.talvovo.dy.presenter.TopicInfoPresenter;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.activity.video.ShowVideoActivity;
import com.talvovo.dy.view.adapter.videopush.VideoZhuanTiAdapter;
import com.talvovo.dy.view.inteface.ITopicInfoActivityInterface;

import java.util.ArrayList;
import java.util.List;

public class TopicInfoActivity extends BaseActivity2 implements ITopicInfoActivityInterface {

    private static final String TAG = "TopicInfoActivity";

    @BindView(R.id.topic_des_bg)
    SimpleDraweeView mTopicDesBackgroudView;
    @BindView(R.id.rlTop)
    View rlTop;
    @BindView(R.id.topic_des_title)
    TextView mTopicDesTitleView;
    @BindView(R.id.topic_des_count)
    TextView mTopicDesCountView;
    @BindView(R.id.topic_des_desc)
    TextView mTopicDesView;
    @BindView(R.id.topic_des_list)
    ListView mTopicDesListView;

    /**
     * These defaults last only until onCreate overwrites them from the Intent extras; a missing
     * string extra becomes null.
     */
    int mTopicId = 0;
    String mTopicTitle = "";
    String mTopicCount = "";
    String mTopicDesc = "";
    String mTopicBackgroud = "";

    private TopicInfoPresenter mPresenter = null;
    /**
     * mVideoList is the latest list the presenter reported, and row clicks index into it by
     * position; arrayList is the list the adapter shows, and it gathers every reported item.
     */
    private List<TopicInfoPojo.VideoItem> mVideoList = null;
    private ArrayList<TopicInfoPojo.VideoItem> arrayList = new ArrayList<>();
    private VideoZhuanTiAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_push);
        ButterKnife.bind(this);

        // The presenter is started with this activity as its view before obtainTopicInfo is called
        // at the end of onCreate.
        mPresenter = new TopicInfoPresenter();
        mPresenter.start(this);

        MobclickAgent.onEvent(this, "u_video_tinfo");

        Intent intent = getIntent();
        mTopicId = intent.getIntExtra("id", 0);
        mTopicTitle = intent.getStringExtra("title");
        mTopicCount = intent.getStringExtra("count");
        mTopicDesc = intent.getStringExtra("desc");
        mTopicBackgroud = intent.getStringExtra("bg");

        WindowManager winManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = winManager.getDefaultDisplay().getWidth();
        // With a 1080-pixel-wide screen this gives 607.5, which the int cast below truncates to
        // 607.
        double h = screenWidth * 0.5625;

        // 顶部区域按屏幕宽度以16:9比例设置宽高
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
        linearParams.height = (int) h;
        linearParams.width = screenWidth;

        rlTop.setLayoutParams(linearParams);

        mTopicDesBackgroudView.setImageURI(mTopicBackgroud);
        mTopicDesTitleView.setText(mTopicTitle);
        mTopicDesCountView.setText(mTopicCount);
        mTopicDesView.setText(mTopicDesc);

        mTopicDesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TopicInfoPojo.VideoItem param = mVideoList.get(position);

                Intent intent = new Intent(TopicInfoActivity.this, ShowVideoActivity.class);
                // The id is passed as a String extra, built by joining it to an empty string.
                intent.putExtra("videoId", "" + param.getId());

                startActivity(intent);
            }
        });

        adapter = new VideoZhuanTiAdapter(TopicInfoActivity.this);
        mTopicDesListView.setAdapter(adapter);

        // The request is made last, after the adapter is attached, so the reported list has an
        // adapter to fill.
        mPresenter.obtainTopicInfo(this, mTopicId);
    }

    @OnClick(R.id.ivBack)
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void reportTopicVideoList(List<TopicInfoPojo.VideoItem> list) {

        // A null list is ignored, and the adapter keeps the rows it already has.
        if (list == null) {
            return;
        }

        mVideoList = list;

        // Items are appended to arrayList rather than replacing it, so each report adds to the
        // rows already held.
        for(TopicInfoPojo.VideoItem item : mVideoList) {
            arrayList.add(item);
        }

        adapter.setArrayList(arrayList);
        // notifyDataSetChanged makes the ListView redraw its rows from the new contents.
        adapter.notifyDataSetChanged();

    }

    /**
     * These interface callbacks do nothing in this activity.
     */
    @Override
    public void call(int type, Object... param) {

    }

    @Override
    public void onClick(View param) {

    }
}
