/*
 * Shows a two-page NoScrollViewPager whose second page holds a friend list filled from the
 * contacts endpoint. setDisplayTopic picks the page; when it switches to the friend page, it
 * fetches contacts for the current session, and a successful response replaces the adapter's list.
 * The pages are inflated once and kept with the view across re-creation, while a new FriendAdapter
 * is attached on every onCreateView.
 */
package com.talvovo.dy.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.FriendListRespData;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.adapter.imcall3.FriendAdapter;
import com.talvovo.dy.view.adapter.videopush.VideoPushViewPagerAdapter;
import com.talvovo.dy.view.ui.viewpager.NoScrollViewPager;
import com.talvovo.dy.view.ui.words.WordsNavigation;

import java.util.ArrayList;

public class ImCall3Fragment extends BaseFragment implements WordsNavigation.onWordsChangeListener, AbsListView.OnScrollListener {
    public NoScrollViewPager viewpager;
    /**
     * Page views in pager order: index 0 is the video push page and index 1 is the friend page.
     */
    private ArrayList<View> lists = new ArrayList<>();
    private View view;
    private VideoPushViewPagerAdapter videoPushViewPagerAdapter;

    private ListView listFaXian;
    private ListView listViewFriend;
    private FriendAdapter friendAdapter;
    private ArrayList<FriendListRespData.FriendMsg> friendMsgArrayList;
    private HTTPAccessUtils httpAccessUtils = HTTPAccessUtils.createInstance();

    public static ImCall3Fragment newInstance() {
        Bundle mBundle = new Bundle();
        ImCall3Fragment mFragment = new ImCall3Fragment();

        mFragment.setArguments(mBundle);

        return mFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Pages are added only when the view is first built, so lists never holds duplicates when
        // the view is re-created.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_im_call_3, container, false);
            viewpager = (NoScrollViewPager) view.findViewById(R.id.viewpager);

            lists.add(inflater.inflate(R.layout.fragment_video_push_2_viewpager_1, null));
            lists.add(inflater.inflate(R.layout.fragment_im_call_3_friend, null));
            videoPushViewPagerAdapter = new VideoPushViewPagerAdapter(lists);
            viewpager.setAdapter(videoPushViewPagerAdapter);

            // The friend ListView is taken from page index 1, which matches the order in which the
            // pages were added above.
            listViewFriend = (ListView) lists.get(1).findViewById(R.id.listViewFriend);


        } else {
            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null) {
                parent.removeView(view);
            }
        }

        // A fresh adapter is set on each onCreateView, so data held by the earlier adapter is not
        // carried over until getFirendList runs again.
        friendAdapter = new FriendAdapter(getActivity());
        listViewFriend.setAdapter(friendAdapter);

        return view;
    }

    /**
     * Must run after onCreateView, which assigns viewpager. false selects page 0 without
     * animation; true selects page 1 and reloads friends on every call.
     */
    public void setDisplayTopic(boolean isDisplayTopic) {
        if (!isDisplayTopic) {
            viewpager.setCurrentItem(0, false);
        } else {
            viewpager.setCurrentItem(1, false);
            getFirendList();
        }
    }

    private void getFirendList() {
        // A failed request or a non-zero errCode leaves the current list as it is.
        httpAccessUtils.getContacts(UserManager.getUserSession(getActivity()), new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                FriendListRespData friendListRespData = JSONObject.parseObject(response, FriendListRespData.class);
                if (friendListRespData.getErrCode() == 0) {
                    friendMsgArrayList = friendListRespData.getData();
                    friendAdapter.setArrayList(friendMsgArrayList);
                    friendAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onResponseFailed() {

            }
        });
    }

    /**
     * The word navigation and scroll callbacks have empty bodies, so neither letter selection nor
     * scrolling changes the list.
     */
    @Override
    public void wordsChange(String words) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


}
