/*
 * Shows either pushed videos or pushed topics in one ListFragment list, whichever the presenter
 * last delivered. onCreateView paints the list white, binds a new VideoPushPresenter to this view
 * and requests the video list. setDisplayTopic later asks for either list. Each report callback
 * stores the raw list, sets isTopicDisplay and replaces the adapter with a SimpleAdapter built
 * from per-row maps. onListItemClick then maps a row position back to the stored item and opens
 * its detail screen.
 */
package com.talvovo.dy.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.talvovo.dy.R;
import com.talvovo.dy.VOHApplication;
import com.talvovo.dy.http.POJO.video.TopicListPojo;
import com.talvovo.dy.http.POJO.video.VideoListPojo;
import com.talvovo.dy.presenter.VideoPushPresenter;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.inteface.IVideoPushFragmentInterface;
import com.talvovo.dy.view.video.TopicInfoActivity;
import com.talvovo.dy.view.video.VideoInfoActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VideoPushFragment extends ListFragment implements IVideoPushFragmentInterface {

    /**
     * Row-map keys. Each key put into a row map must also appear in the SimpleAdapter "from" array
     * to be displayed.
     */
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_BG = "key_bg";
    private static final String KEY_TIME = "key_time";
    private static final String KEY_COUNT = "key_count";
    private List<VideoListPojo.video> mVideoList = null;
    private List<TopicListPojo.TopicItem> mTopicList = null;
    private VideoPushPresenter mPresenter = null;
    /**
     * Which list the adapter currently shows; onListItemClick reads it to choose between
     * mVideoList and mTopicList.
     */
    private boolean isTopicDisplay = false;

    public static VideoPushFragment newInstance() {
        Bundle args = new Bundle();
        VideoPushFragment fragment = new VideoPushFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The ListFragment default view contains the list under android.R.id.list, which is looked
        // up below.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        v.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ListView listView = (ListView) v.findViewById(android.R.id.list);
        // The divider uses the same white as the background, so rows show no visible separator
        // line.
        listView.setDivider(new ColorDrawable(Color.parseColor("#FFFFFF")));
        listView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        // A new presenter is created on every view creation and attached with start(this) before
        // loading, so its report callbacks reach this fragment.
        mPresenter = new VideoPushPresenter();
        mPresenter.start(this);
        mPresenter.loadPushVideo();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void reportPushedVideoList(List<VideoListPojo.video> videoList) {
        // A null list leaves the current adapter and mode unchanged and only sets the empty-list
        // text.
        if (videoList == null) {
            setEmptyText("当前无重要推送");
            return;
        }
        isTopicDisplay = false;
        mVideoList = videoList;

        List<Map<String, Object>> videoTagList = new ArrayList<Map<String, Object>>();
        Map<String, Object> temp_map = null;
        // One LinkedHashMap per video, in list order. onListItemClick relies on that order when it
        // indexes mVideoList by position.
        for (VideoListPojo.video video : videoList) {
            temp_map = new LinkedHashMap<String, Object>();
            temp_map.put(KEY_BG, video.videoBG);
            temp_map.put(KEY_TIME, ComUtils.formatLastTime(video.videoTime));
            temp_map.put(KEY_TITLE, video.title);

            videoTagList.add(temp_map);
        }

        // The from and to arrays pair by index: title to video_title, background to video_bg, time
        // to video_time.
        SimpleAdapter adapter = new SimpleAdapter(this.getContext(), videoTagList, R.layout.fragment_push_video, new String[]{KEY_TITLE,
                KEY_BG, KEY_TIME}, new int[]{R.id.video_title, R.id.video_bg, R.id.video_time});
        setListAdapter(adapter);
    }

    @Override
    public void reportPushedTopicList(List<TopicListPojo.TopicItem> topicItemList) {
        if (topicItemList == null) {
            setEmptyText("当前无专题推送");
            return;
        }
        isTopicDisplay = true;
        mTopicList = topicItemList;

        List<Map<String, Object>> videoTagList = new ArrayList<Map<String, Object>>();
        Map<String, Object> temp_map = null;
        for (TopicListPojo.TopicItem topic : topicItemList) {
            temp_map = new LinkedHashMap<String, Object>();
            temp_map.put(KEY_BG, topic.topicPic);
            temp_map.put(KEY_TITLE, topic.topicTitle);
            // The count is joined with a fixed suffix; for example, a videoCount of 5 becomes
            // "5个视频".
            temp_map.put(KEY_COUNT, topic.videoCount + "个视频");

            videoTagList.add(temp_map);
        }

        SimpleAdapter adapter = new SimpleAdapter(this.getContext(), videoTagList, R.layout.fragment_push_topic, new String[]{KEY_BG,
                KEY_TITLE, KEY_COUNT}, new int[]{R.id.topic_bg, R.id.topic_title, R.id.topic_count});
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The position indexes whichever stored list matches the current mode, because rows were
        // built in that list's order.
        if (!isTopicDisplay) {
            if (mVideoList == null || mVideoList.isEmpty() || mVideoList.size() < position) {
                return;
            }
            VideoListPojo.video video = mVideoList.get(position);
            Intent intent = new Intent(getViewContext(), VideoInfoActivity.class);
            intent.putExtra("videoId", video.id);
            intent.putExtra("videoTitle", video.title);
            intent.putExtra("videoTime", video.videoTime);
            intent.putExtra("videoUri", video.videoPath);
            intent.putExtra("videoDesc", video.videoDesc);
            intent.putExtra("videoBG", video.videoBG);
            startActivity(intent);
        } else {
            if (mTopicList == null || mTopicList.isEmpty() || mTopicList.size() < position) {
                return;
            }
            TopicListPojo.TopicItem topic = mTopicList.get(position);
            Intent intent = new Intent(getViewContext(), TopicInfoActivity.class);
            intent.putExtra("id", topic.id);
            intent.putExtra("title", topic.topicTitle);
            // The count is passed as a String, not an int.
            intent.putExtra("count", "" + topic.videoCount);
            intent.putExtra("desc", topic.topicDesc);
            intent.putExtra("bg", topic.topicPic);
            startActivity(intent);
        }
    }

    /**
     * Only requests data. The list and mode switch later, when the presenter calls
     * reportPushedVideoList or reportPushedTopicList.
     */
    public void setDisplayTopic(boolean isDisplayTopic) {
        if (!isDisplayTopic) {
            //展示重要推送视频列表
            mPresenter.loadPushVideo();
        } else {
            //展示重要专题列表
            mPresenter.loadPushTopic();
        }
    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    @Override
    public VOHApplication getVOHApplication() {
        // Requires the application object to be a VOHApplication; any other class makes this cast
        // throw ClassCastException.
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

    class VideoTag {
        int videoId;
        String imageUrl;
        String videoTitle;
        String videoDesc;
        long videoTime;
        Uri videoUri;
    }

    class RangsTag {
        int rangsId;
        String imageUrl;
        int rangsCount;
        String rangsTitle;
    }

}
