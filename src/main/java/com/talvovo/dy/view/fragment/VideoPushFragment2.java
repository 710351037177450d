/*
 * Shows pushed videos and pushed topics on two pages of a NoScrollViewPager, each page holding its
 * own ListView and adapter. The first onCreateView creates the root view, pages, adapters and
 * presenter, and asks for the video list. Later calls reuse the cached view after detaching it
 * from its old parent. The presenter's report callbacks store the raw lists for click handling and
 * feed the adapters. setDisplayTopic switches the page and requests a list only while that page is
 * still empty. A row click indexes the stored list by position and opens the matching detail
 * screen.
 */
package com.talvovo.dy.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.bean.resp.TopicRespData;
import com.talvovo.dy.http.POJO.video.TopicListPojo;
import com.talvovo.dy.http.POJO.video.VideoListPojo;
import com.talvovo.dy.presenter.VideoPushPresenter;
import com.talvovo.dy.view.adapter.videopush.VideoPushFaXianAdapter;
import com.talvovo.dy.view.adapter.videopush.VideoPushViewPagerAdapter;
import com.talvovo.dy.view.adapter.videopush.VideoPushZhuanTiAdapter;
import com.talvovo.dy.view.inteface.IVideoPushFragmentInterface;
import com.talvovo.dy.view.ui.viewpager.NoScrollViewPager;
import com.talvovo.dy.view.video.TopicInfoActivity;
import com.talvovo.dy.view.video.VideoInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class VideoPushFragment2 extends BaseFragment implements IVideoPushFragmentInterface {

    private ListView listFaXian;
    private ListView listZhuanti;

    private VideoPushFaXianAdapter videoPushFaXianAdapter;
    private VideoPushZhuanTiAdapter videoPushZhuanTiAdapter;

    public NoScrollViewPager viewpager;
    private VideoPushViewPagerAdapter videoPushViewPagerAdapter;

    /**
     * Page views in pager order: index 0 is the video page and index 1 the topic page. initViews
     * and setDisplayTopic both depend on this order.
     */
    private ArrayList<View> lists = new ArrayList<>();

    private View view;
    /**
     * Set in onCreateView before initViews, which inflates both pager pages with it.
     */
    private LayoutInflater inflater;
    private List<VideoListPojo.video> mVideoList = null;
    private List<TopicListPojo.TopicItem> mTopicList = null;
    private VideoPushPresenter mPresenter = null;


    public static VideoPushFragment2 newInstance() {
        Bundle args = new Bundle();
        VideoPushFragment2 fragment = new VideoPushFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must be assigned before initViews runs, because initViews inflates the pages through
        // this field.
        this.inflater = inflater;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_video_push_2, container, false);
            initViews(view);
            addClick();

            // Created only with the first view, so the first video load happens once per fragment
            // instance.
            mPresenter = new VideoPushPresenter();
            mPresenter.start(this);
            mPresenter.loadPushVideo();

        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void initViews(View v) {
        viewpager = (NoScrollViewPager) v.findViewById(R.id.viewpager);
        // Each page is inflated without a parent; the pager adapter gets the pages through lists.
        View viewDaidan = inflater.inflate(R.layout.fragment_video_push_2_viewpager_1, null);
        lists.add(viewDaidan);
        viewDaidan = inflater.inflate(R.layout.fragment_video_push_2_viewpager_2, null);
        lists.add(viewDaidan);
        videoPushViewPagerAdapter = new VideoPushViewPagerAdapter(lists);
        viewpager.setAdapter(videoPushViewPagerAdapter);

        // Each ListView is looked up inside its own page view, not in the fragment root.
        listFaXian = (ListView) lists.get(0).findViewById(R.id.listFaXian);
        videoPushFaXianAdapter = new VideoPushFaXianAdapter(getActivity());
        listFaXian.setAdapter(videoPushFaXianAdapter);
        videoPushFaXianAdapter.notifyDataSetChanged();

        listZhuanti = (ListView) lists.get(1).findViewById(R.id.listZhuanTi);
        videoPushZhuanTiAdapter = new VideoPushZhuanTiAdapter(getActivity());
        listZhuanti.setAdapter(videoPushZhuanTiAdapter);
        videoPushZhuanTiAdapter.notifyDataSetChanged();
    }

    private void addClick() {
        listFaXian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The position comes from the video ListView and indexes mVideoList directly. This
                // relies on the adapter showing rows in the same order as the stored list.
                if (mVideoList == null || mVideoList.isEmpty() || mVideoList.size() < position) {
                    return;
                }
                VideoListPojo.video video = mVideoList.get(position);
                Intent intent = new Intent(getActivity(), VideoInfoActivity.class);
                intent.putExtra("videoId", video.id);
                intent.putExtra("videoTitle", video.title);
                intent.putExtra("videoTime", video.videoTime);
                intent.putExtra("videoUri", video.videoPath);
                intent.putExtra("videoDesc", video.videoDesc);
                intent.putExtra("videoBG", video.videoBG);
                startActivity(intent);
            }
        });
        listZhuanti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Topic rows are indexed the same way, into mTopicList, not into the adapter's
                // converted copy.
                if (mTopicList == null || mTopicList.isEmpty() || mTopicList.size() < position) {
                    return;
                }
                TopicListPojo.TopicItem topic = mTopicList.get(position);
                Intent intent = new Intent(getActivity(), TopicInfoActivity.class);
                intent.putExtra("id", topic.id);
                intent.putExtra("title", topic.topicTitle);
                intent.putExtra("count", "" + topic.videoCount);
                intent.putExtra("desc", topic.topicDesc);
                intent.putExtra("bg", topic.topicPic);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void reportPushedVideoList(List<VideoListPojo.video> videoList) {
        // A null list is ignored, which leaves the previous rows and stored list in place.
        if (videoList == null) {
            return;
        }
        mVideoList = videoList;
        videoPushFaXianAdapter.setArrayList(mVideoList);
        videoPushFaXianAdapter.notifyDataSetChanged();
    }

    @Override
    public void reportPushedTopicList(List<TopicListPojo.TopicItem> topicItemList) {
        if (topicItemList == null) {
            return;
        }
        // The topic adapter holds TopicRespData, which has the same JSON keys as TopicItem.
        mTopicList = topicItemList;
        // Each TopicItem is serialized to one JSON array string and parsed back as TopicRespData.
        // The adapter therefore gets a new list, while clicks keep using mTopicList.
        videoPushZhuanTiAdapter.setArrayList(new ArrayList<>(JSON.parseArray(JSON.toJSONString(topicItemList), TopicRespData.class)));
        videoPushZhuanTiAdapter.notifyDataSetChanged();
    }

    /**
     * Pages switch without animation, because the smooth-scroll flag is false. A load is requested
     * only while the target list reports zero rows, so rows already shown are not fetched again.
     */
    public void setDisplayTopic(boolean isDisplayTopic) {

        if (!isDisplayTopic) {
            viewpager.setCurrentItem(0, false);
            if (listFaXian.getCount() == 0) {
                mPresenter.loadPushVideo();
            }
        } else {
            viewpager.setCurrentItem(1, false);
            if (listZhuanti.getCount() == 0) {
                mPresenter.loadPushTopic();
            }
        }
    }


    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public VOHApplication getVOHApplication() {
        // Requires the application object to be a VOHApplication, or the cast throws
        // ClassCastException.
        return ((VOHApplication) getActivity().getApplication());
    }

    /**
     * The progress, kick-out, error, network and action-bar callbacks are accepted but do nothing
     * here.
     */
    @Override
    public void showProgress(String toastMSG) {

    }

    @Override
    public void cancalProgress() {

    }

    @Override
    public void reportKickout() {

    }

    @Override
    public void reportErrorMessage(String msg) {

    }

    @Override
    public void reportInternetStateChange(int statu) {

    }

    @Override
    public void onActionbarIconClick() {

    }
}
