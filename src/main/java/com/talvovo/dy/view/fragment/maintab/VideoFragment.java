/*
 * Builds the video tab screen: a two-page pager whose first page is a video list with three sort
 * tabs, and whose second page is a topic list. onCreateView inflates the layout, initViews wires
 * both pages and their listeners, and initData loads the first tab. Each sort tab keeps its own
 * list, page number and page size, and one shared adapter is pointed at whichever list videoType
 * selects. getVideo fills a list from the server, and scrolling or pull-to-refresh triggers
 * further calls. Topics load when the second page is first opened, and static helpers set a
 * translucent status bar with dark icons.
 */
package com.talvovo.dy.view.fragment.maintab;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.ListVideo2ReqData;
import com.talvovo.dy.bean.resp.ListVideo2RespData;
import com.talvovo.dy.bean.resp.TopicRespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.video.SearchVideoActivity;
import com.talvovo.dy.view.activity.video.ShowVideoActivity;
import com.talvovo.dy.view.adapter.fragment.VideoAdapter;
import com.talvovo.dy.view.adapter.videopush.VideoPushViewPagerAdapter;
import com.talvovo.dy.view.adapter.videopush.VideoPushZhuanTiAdapter;
import com.talvovo.dy.view.ui.viewpager.NoScrollViewPager;
import com.talvovo.dy.view.video.TopicInfoActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Acts as its own click listener for the sort tabs, the search entry and the two pager headers;
 * onClick tells them apart by comparing view identity.
 */
public class VideoFragment extends BaseFragment2 implements View.OnClickListener{
    public NoScrollViewPager viewpager;
    private View view = null;
    /**
     * The two pager pages in order: index 0 is the video list page and index 1 the topic page, and
     * initViews reads child views out of them by these indexes.
     */
    private ArrayList<View> lists = new ArrayList<>();
    private View rlTitle;
    private View llVideo;
    private View llZhuanTi;
    private View vLine1;
    private View vLine2;
    private ListView listZhuanti;
    /**
     * Last parsed response for each request type; only its list and count are read.
     */
    private ListVideo2RespData listVideo2RespData1;
    private ListVideo2RespData listVideo2RespData2;
    private ListVideo2RespData listVideo2RespData3;
    private TextView tvZuiXin;
    private TextView tvZuiRe;
    private TextView tvTuiJian;
    private LayoutInflater inflater;
    private ListView gridVideo;
    private View llVideoSearch;
    /**
     * Current page for each tab, starting at 1; refresh resets it to 1, and the scroll listener
     * raises it by one before asking for the next page.
     */
    private int page1 = 1;
    private int page2 = 1;
    private int page3 = 1;
    /**
     * Page size for each tab, starting at 20 and replaced by the count field of every successful
     * response; the scroll listener treats a list size that is not a whole multiple of it as the
     * end of the data.
     */
    private int count1 = 20;
    private int count2 = 20;
    private int count3 = 20;
    /**
     * Cached items for each tab, so returning to a tab shows what was already loaded without a
     * request; refresh and first-page replies replace these references rather than clearing them.
     */
    private ArrayList<ListVideo2RespData.VideoList> arrayList1 = new ArrayList<>();
    private ArrayList<ListVideo2RespData.VideoList> arrayList2 = new ArrayList<>();
    private ArrayList<ListVideo2RespData.VideoList> arrayList3 = new ArrayList<>();
    /**
     * The tab index is not the request type sent by getVideo: tab 0 requests type 1, tab 1
     * requests type 0, and tab 2 requests type 2.
     */
    private int videoType = 0;//0:推荐 1:最新 2:最热

    /**
     * 0 while the video page is shown, 1 while the topic page is shown.
     */
    private int viewpagerItem = 0;
    /**
     * Filled by getTopic and read by the topic list's click listener.
     */
    private ArrayList<TopicRespData> topicRespDataArrayList;
    private VideoPushViewPagerAdapter videoPushViewPagerAdapter;
    private VideoPushZhuanTiAdapter videoPushZhuanTiAdapter;
    private VideoAdapter videoAdapter;
    private SwipeRefreshLayout srlRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before initViews runs, because initViews inflates both pager pages with it.
        this.inflater = inflater;
        MobclickAgent.onEvent(getActivity(), "u_video");
        view = inflater.inflate(R.layout.fragment_video, container, false);

        // initViews must run before initData, since initData styles the tab views, and getVideo
        // uses the refresh layout and adapter that initViews creates.
        initViews(view);

        initData();

        return view;
    }

    @Override
    public void onClick(View view) {
        // Each sort tab turns itself blue at size 16 and greys the other two at size 15. If it has
        // nothing cached it loads from the server; otherwise it shows the cached list and scrolls
        // to the top.
        if (view == tvTuiJian) {
            //推荐
            videoType = 0;
            tvTuiJian.setTextColor(getResources().getColor(R.color.text_color_blue_main));
            tvTuiJian.setTextSize(16);
            tvZuiXin.setTextColor(getResources().getColor(R.color.text_color_6));
            tvZuiXin.setTextSize(15);
            tvZuiRe.setTextColor(getResources().getColor(R.color.text_color_6));
            tvZuiRe.setTextSize(15);
            if (this.arrayList1 == null || this.arrayList1.size() == 0) {
                // The adapter is pointed at the empty list first, so the previous tab's items
                // disappear while the request for this tab's request type runs.
                this.videoAdapter.setArrayList(arrayList1);
                this.videoAdapter.notifyDataSetChanged();
                this.getVideo(1);
            } else {
                this.videoAdapter.setArrayList(arrayList1);
                this.videoAdapter.notifyDataSetChanged();
                this.gridVideo.smoothScrollToPositionFromTop(0, 0);
            }
        } else if (view == tvZuiXin) {
            //最新
            videoType = 1;
            tvTuiJian.setTextColor(getResources().getColor(R.color.text_color_6));
            tvTuiJian.setTextSize(15);
            tvZuiXin.setTextColor(getResources().getColor(R.color.text_color_blue_main));
            tvZuiXin.setTextSize(16);
            tvZuiRe.setTextColor(getResources().getColor(R.color.text_color_6));
            tvZuiRe.setTextSize(15);
            if (this.arrayList2 == null || this.arrayList2.size() == 0) {
                this.videoAdapter.setArrayList(arrayList2);
                this.videoAdapter.notifyDataSetChanged();
                this.getVideo(0);
            } else {
                this.videoAdapter.setArrayList(arrayList2);
                this.videoAdapter.notifyDataSetChanged();
                this.gridVideo.smoothScrollToPositionFromTop(0, 0);
            }
        } else if (view == tvZuiRe) {
            //最热
            videoType = 2;
            tvTuiJian.setTextColor(getResources().getColor(R.color.text_color_6));
            tvTuiJian.setTextSize(15);
            tvZuiXin.setTextColor(getResources().getColor(R.color.text_color_6));
            tvZuiXin.setTextSize(15);
            tvZuiRe.setTextColor(getResources().getColor(R.color.text_color_blue_main));
            tvZuiRe.setTextSize(16);
            if (this.arrayList3 == null || this.arrayList3.size() == 0) {
                this.videoAdapter.setArrayList(arrayList3);
                this.videoAdapter.notifyDataSetChanged();
                this.getVideo(2);
            } else {
                this.videoAdapter.setArrayList(arrayList3);
                this.videoAdapter.notifyDataSetChanged();
                this.gridVideo.smoothScrollToPositionFromTop(0, 0);
            }
        } else if (view == llVideoSearch) {
            //视频搜索
            startActivity(new Intent(getActivity(), SearchVideoActivity.class));
        } else if (view == llVideo || view == llZhuanTi) {
            //视频 / 专题
            viewpagerItem = view == llVideo ? 0 : 1;
            // The selected header's underline is shown and the other one is hidden with INVISIBLE,
            // so the header row keeps its layout.
            vLine1.setVisibility(viewpagerItem == 0 ? View.VISIBLE : View.INVISIBLE);
            vLine2.setVisibility(viewpagerItem == 1 ? View.VISIBLE : View.INVISIBLE);
            // Passing false switches the page without a scroll animation.
            viewpager.setCurrentItem(viewpagerItem, false);
            // Topics are requested only while the topic adapter is still empty, which is the first
            // visit or a visit after a fetch that filled nothing.
            if (viewpagerItem == 1 && videoPushZhuanTiAdapter.getCount() == 0) {
                getTopic();
            }
        }
    }

    private void initViews(View view) {
        rlTitle = view.findViewById(R.id.rlTitle);
        llZhuanTi = view.findViewById(R.id.llZhuanTi);
        llVideo = view.findViewById(R.id.llVideo);
        vLine1 = view.findViewById(R.id.vLine1);
        vLine2 = view.findViewById(R.id.vLine2);
        llVideoSearch = view.findViewById(R.id.llVideoSearch);
        llVideo.setOnClickListener(this);
        llZhuanTi.setOnClickListener(this);
        llVideoSearch.setOnClickListener(this);
        viewpager = (NoScrollViewPager) view.findViewById(R.id.viewpager);

        // Pages are inflated without a parent because the pager adapter attaches them; the sort
        // tabs, refresh layout and video list all come from page 0.
        lists.add(inflater.inflate(R.layout.fragment_video_push_2_viewpager_11, null));
        tvTuiJian = (TextView) lists.get(0).findViewById(R.id.tvTuiJian);
        tvZuiXin = (TextView) lists.get(0).findViewById(R.id.tvZuiXin);
        tvZuiRe = (TextView) lists.get(0).findViewById(R.id.tvZuiRe);
        srlRefresh = (SwipeRefreshLayout) lists.get(0).findViewById(R.id.srlRefresh);
        tvTuiJian.setOnClickListener(this);
        tvZuiXin.setOnClickListener(this);
        tvZuiRe.setOnClickListener(this);

        gridVideo = (ListView) lists.get(0).findViewById(R.id.gridVideo);
        videoAdapter = new VideoAdapter(getActivity());
        gridVideo.setAdapter(videoAdapter);

        lists.add(inflater.inflate(R.layout.fragment_video_push_2_viewpager_2, null));
        listZhuanti = (ListView) lists.get(1).findViewById(R.id.listZhuanTi);
        videoPushZhuanTiAdapter = new VideoPushZhuanTiAdapter(getActivity());
        listZhuanti.setAdapter(videoPushZhuanTiAdapter);

        videoPushViewPagerAdapter = new VideoPushViewPagerAdapter(lists);
        viewpager.setAdapter(videoPushViewPagerAdapter);

        // On KitKat and later the window draws under a translucent status bar with dark icons, so
        // the title bar below is made taller to keep its content clear of the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);//设置状态栏透明
            setStatusBarLightMode(getActivity());
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
        // Height is the status bar height plus 44dp in pixels; for example, a 72 px status bar
        // with 44dp converting to 132 px gives 204.
        params.height = (int) (getStatusBarHeight() + ComUtils.dip2Px(getActivity(), 44));

        this.gridVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String videoId = null;
                // The clicked position is looked up in the current tab's list; a position at or
                // past the end of that list returns without opening anything.
                if (videoType == 0) {
                    if (arrayList1 == null || position >= arrayList1.size()) {
                        return;
                    }
                    videoId = arrayList1.get(position).getId();
                } else if (videoType == 1) {
                    if (arrayList2 == null || position >= arrayList2.size()) {
                        return;
                    }
                    videoId = arrayList2.get(position).getId();
                } else if (videoType == 2) {
                    if (arrayList3 == null || position >= arrayList3.size()) {
                        return;
                    }
                    videoId = arrayList3.get(position).getId();
                }
                Intent intent = new Intent(getActivity(), ShowVideoActivity.class);
                intent.putExtra("videoId", videoId);
                startActivity(intent);
            }
        });

        this.listZhuanti.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indexes the same list that getTopic gave the topic adapter, so the position
                // matches the row that was drawn.
                TopicRespData item = topicRespDataArrayList.get(position);
                Intent intent = new Intent(getActivity(), TopicInfoActivity.class);
                intent.putExtra("id", item.getId());
                intent.putExtra("title", item.getTopicTitle());
                intent.putExtra("count", item.getVideoCount());
                intent.putExtra("desc", item.getTopicDesc());
                intent.putExtra("bg", item.getTopicPic());
                startActivity(intent);
            }
        });

        // Loads the next page of the current tab when the last item of a full page becomes
        // visible.
        this.gridVideo.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (videoType == 0) {
                    if (arrayList1 == null || arrayList1.size() == 0) {
                        return;
                    }
                    // Example with count1 = 20: at 20 items the bottom is reached, 20 == 1 * 20,
                    // so page1 becomes 2 and page 2 is requested. Later scroll events see 20 != 2
                    // * 20 and request nothing more until the reply makes it 40. If the reply
                    // brings 15 items, the list holds 35, 35 % 20 = 15 > 0, and paging stops.
                    if (arrayList1.size() % count1 > 0) {
                        //所有数据已加或加载完成
                        return;
                    }
                    if (firstVisibleItem + visibleItemCount == arrayList1.size()) {
                        //已经是最后一个
                        if (arrayList1.size() == (page1 * count1)) {
                            page1++;
                            getVideo(1);
                        }
                    }
                } else if (videoType == 1) {
                    if (arrayList2 == null || arrayList2.size() == 0) {
                        return;
                    }
                    if (arrayList2.size() % count2 > 0) {
                        //所有数据已加或加载完成
                        return;
                    }
                    if (firstVisibleItem + visibleItemCount == arrayList2.size()) {
                        //已经是最后一个
                        if (arrayList2.size() == (page2 * count2)) {
                            page2++;
                            getVideo(0);
                        }
                    }
                } else if (videoType == 2) {
                    if (arrayList3 == null || arrayList3.size() == 0) {
                        return;
                    }
                    if (arrayList3.size() % count3 > 0) {
                        //所有数据已加或加载完成
                        return;
                    }
                    if (firstVisibleItem + visibleItemCount == arrayList3.size()) {
                        //已经是最后一个
                        if (arrayList3.size() == (page3 * count3)) {
                            page3++;
                            getVideo(2);
                        }
                    }
                }
            }
        });
        // Pull-to-refresh resets the current tab to page 1 with a new empty list and reloads it;
        // the adapter keeps showing the old list until the reply arrives and replaces it.
        this.srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (videoType == 0) {
                    page1 = 1;
                    arrayList1 = new ArrayList<>();
                    getVideo(1);
                } else if (videoType == 1) {
                    page2 = 1;
                    arrayList2 = new ArrayList<>();
                    getVideo(0);
                } else if (videoType == 2) {
                    page3 = 1;
                    arrayList3 = new ArrayList<>();
                    getVideo(2);
                }
            }
        });
    }

    /**
     * Puts the sort tabs in the state onClick gives tab 0, then loads that tab's first page with
     * request type 1.
     */
    private void initData() {
        tvTuiJian.setTextColor(getResources().getColor(R.color.text_color_blue_main));
        tvTuiJian.setTextSize(16);
        tvZuiXin.setTextColor(getResources().getColor(R.color.text_color_6));
        tvZuiXin.setTextSize(15);
        tvZuiRe.setTextColor(getResources().getColor(R.color.text_color_6));
        tvZuiRe.setTextSize(15);
        videoType = 0;
        getVideo(1);


    }

    /**
     * 设置状态栏透明
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        // Sets or clears only the translucent status bar bit in the window flags; setAttributes is
        // what makes the change take effect.
        Window win = getActivity().getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    //设置亮色
    public static int setStatusBarLightMode(Activity act) {
        // Tries the two reflection helpers below in order and stops at the first one that
        // succeeds; if neither works, the standard light status bar flag is used on Android M and
        // later. Returns 1, 2 or 3 for the path that was applied, or 0 when none was.
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MIUISetStatusBarLightMode(act, true)) {
                result = MIUI;
            } else if (FLYMESetStatusBarLightMode(act.getWindow(), true)) {
                result = FLYME;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                result = ANDROID_M;
            }
        }
        return result;
    }

    /**
     * Reapplies dark icons through the path named by a code from the method above; any other code
     * does nothing.
     */
    public static void setStatusBarLightMode(Activity act, int type) {
        if (type == MIUI) {
            MIUISetStatusBarLightMode(act, true);
        } else if (type == FLYME) {
            FLYMESetStatusBarLightMode(act.getWindow(), true);
        } else if (type == ANDROID_M) {
            act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Reverses the same path: the helpers are called with false, and on the M path the visibility
     * flags are reset to SYSTEM_UI_FLAG_VISIBLE.
     */
    public static void setStatusBarDarkMode(Activity act, int type) {
        if (type == MIUI) {
            MIUISetStatusBarLightMode(act, false);
        } else if (type == FLYME) {
            FLYMESetStatusBarLightMode(act.getWindow(), false);
        } else if (type == ANDROID_M) {
            act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Result codes returned by setStatusBarLightMode and accepted by the two overloads that take a
     * type.
     */
    private static final int MIUI = 1;
    private static final int FLYME = 2;
    private static final int ANDROID_M = 3;

    /**
     * Turns the dark icon bit on or off in a vendor-specific flags field of the window attributes,
     * both found by reflection. If either field is absent, the exception is swallowed and false is
     * returned.
     */
    private static boolean FLYMESetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit comes from a static field, so null is passed as the instance; the flags
                // value is read from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                // The changed value is written back into the attributes object, and setAttributes
                // applies it to the window.
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Calls a vendor setExtraFlags method on the window by reflection, with the flag as both
     * arguments to set it or 0 plus the flag to clear it. On Android M and later it also sets the
     * matching standard system UI flags.
     */
    private static boolean MIUISetStatusBarLightMode(Activity act, boolean darkmode) {
        boolean result = false;
        Window window = act.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // A missing class, field or method throws and is caught by the outer handler,
                // leaving result false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    extraFlagsMethod.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagsMethod.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                // Set before the inner block, so a failure while setting the standard flags still
                // reports success.
                result = true;
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //同时设置系统的亮色状态栏标志
                        if (darkmode) {
                            act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            act.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 获取状态栏高度
     */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the framework's status_bar_height dimension; an id of 0 means it was not found,
        // and 0 is returned.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 视频列表
     */
    public void getVideo(final int type) {
        // type is the request type, not the tab index; it picks the page counter of the matching
        // tab, using the same mapping as the videoType comment.
        final ListVideo2ReqData listVideo2ReqData = new ListVideo2ReqData();
        if (type == 1) {
            listVideo2ReqData.setPage(page1);
        } else if (type == 0) {
            listVideo2ReqData.setPage(page2);
        } else if (type == 2) {
            listVideo2ReqData.setPage(page3);
        }
        listVideo2ReqData.setTypes(type);
        // Shows the loading indicator; both callbacks close it, and both end the refresh spinner.
        showBaseLoading();
        new ComModel().listVideo2(getActivity(), listVideo2ReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object data) {
                closeBaseLoading();
                srlRefresh.setRefreshing(false);
                if (type == 1) {
                    // A first-page reply replaces the list, so a refresh or first load never
                    // appends to old items; later pages append to it.
                    if (page1 == 1) {
                        arrayList1 = new ArrayList<>();
                    }
                    listVideo2RespData1 = JSONObject.parseObject((String) data, ListVideo2RespData.class);
                    arrayList1.addAll(listVideo2RespData1.getList());
                    // The adapter is pointed at this type's list only while its tab is still
                    // shown, so a late reply does not show in another tab's view.
                    if (videoType == 0) {
                        VideoFragment.this.videoAdapter.setArrayList(arrayList1);
                        VideoFragment.this.videoAdapter.notifyDataSetChanged();
                    }
                    // The response's count becomes the page size the scroll listener uses for this
                    // tab.
                    count1 = listVideo2RespData1.getCount();
                    // Scrolls to the top only for a first page of the tab still on screen.
                    if (page1 == 1 && videoType == 0) {
                        VideoFragment.this.gridVideo.smoothScrollToPositionFromTop(0, 0);
                    }
                } else if (type == 0) {
                    if (page2 == 1) {
                        arrayList2 = new ArrayList<>();
                    }
                    listVideo2RespData2 = JSONObject.parseObject((String) data, ListVideo2RespData.class);
                    arrayList2.addAll(listVideo2RespData2.getList());
                    if (videoType == 1) {
                        VideoFragment.this.videoAdapter.setArrayList(arrayList2);
                        VideoFragment.this.videoAdapter.notifyDataSetChanged();
                    }
                    count2 = listVideo2RespData2.getCount();
                    if (page2 == 1 && videoType == 1) {
                        VideoFragment.this.gridVideo.smoothScrollToPositionFromTop(0, 0);
                    }
                } else if (type == 2) {
                    if (page3 == 1) {
                        arrayList3 = new ArrayList<>();
                    }
                    listVideo2RespData3 = JSONObject.parseObject((String) data, ListVideo2RespData.class);
                    arrayList3.addAll(listVideo2RespData3.getList());
                    if (videoType == 2) {
                        VideoFragment.this.videoAdapter.setArrayList(arrayList3);
                        VideoFragment.this.videoAdapter.notifyDataSetChanged();
                    }
                    count3 = listVideo2RespData3.getCount();
                    if (page3 == 1 && videoType == 2) {
                        VideoFragment.this.gridVideo.smoothScrollToPositionFromTop(0, 0);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                closeBaseLoading();
                srlRefresh.setRefreshing(false);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests the topic list with a plain base request; on success it stores the parsed list for
     * the click listener and hands the same list to the topic adapter.
     */
    public void getTopic() {
        BaseReq baseReq = new BaseReq();
        new ComModel().listTopic(getActivity(), baseReq, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object data) {
                // The response string is parsed as a JSON array of topics and cast to ArrayList to
                // fit the field's type.
                topicRespDataArrayList = (ArrayList<TopicRespData>) JSONObject.parseArray((String) data, TopicRespData.class);
                videoPushZhuanTiAdapter.setArrayList(topicRespDataArrayList);
                videoPushZhuanTiAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
