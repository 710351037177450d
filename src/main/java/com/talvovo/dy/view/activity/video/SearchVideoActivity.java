/*
 * Runs a keyword video search screen. The typed text is sent page by page through
 * ComModel.listVideo2, and the results pile up in arrayList, which VideoSearchAdapter displays.
 * Tapping a row opens ShowVideoActivity with that video's id. The search button and
 * pull-to-refresh restart at page 1, while scrolling to the end of a full page requests the next
 * page. The listeners and the response callbacks share page, count and arrayList. Static helpers
 * switch the status bar to dark icons, trying a MIUI window flag first, then a FLYME layout field,
 * then the standard API 23 flag.
 */
package com.talvovo.dy.view.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.ListVideo2ReqData;
import com.talvovo.dy.bean.resp.ListVideo2RespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.videopush.VideoSearchAdapter;
import com.talvovo.dy.view.inteface.IAppoitnmentOfflineInterface;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class SearchVideoActivity extends BaseActivity2 implements View.OnClickListener, IAppoitnmentOfflineInterface {
    private VideoSearchAdapter adapter;
    private View rlTitle, llRight, llBack;
    private ListVideo2RespData listVideo2RespData;
    private TextView tvNoneDate;
    private ListView listCollection;
    /**
     * page is 1-based and is advanced before its request returns. count starts at 20 and is
     * replaced by the count from each successful response; the paging checks in onScroll compare
     * the list size against it.
     */
    private int page = 1, count = 20;
    private EditText tvTitle;
    /**
     * Holds the results of the current search. The item click handler indexes it by row position,
     * so it must stay in step with what the adapter was last given.
     */
    private ArrayList<ListVideo2RespData.VideoList> arrayList = new ArrayList<>();
    private SwipeRefreshLayout srlRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        // Calls the static one-argument helper below; onCreate ignores the mode it returns.
        setStatusBarLightMode(this);
        ButterKnife.bind(this);
        rlTitle = findViewById(R.id.rlTitle);
        llRight = findViewById(R.id.llRight);
        tvNoneDate = (TextView) findViewById(R.id.tvNoneDate);
        llBack = findViewById(R.id.llBack);
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.srlRefresh);
        tvTitle = (EditText) findViewById(R.id.tvTitle);

        llRight.setOnClickListener(this);
        llBack.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
        // The title bar height is the status bar height plus 44dp converted to pixels, which
        // leaves room for the status bar that the LAYOUT_FULLSCREEN flag lets content draw under.
        layoutParams.height = (int) (getStatusBarHeight() + ComUtils.dip2Px(this, 44));
        listCollection = (ListView) findViewById(R.id.listSearch);
        adapter = new VideoSearchAdapter(SearchVideoActivity.this);
        listCollection.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                String title = tvTitle.getText().toString();
                // With an empty search box a refresh does nothing; otherwise it reloads from page
                // 1, which starts a new list in getVideo.
                if(title == null || title.length() == 0){
                    return;
                }
                page = 1;
                getVideo(title);
            }
        });

        listCollection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchVideoActivity.this, ShowVideoActivity.class);
                // Uses the row position as an index into arrayList, the same list handed to the
                // adapter on the last successful load.
                intent.putExtra("videoId", arrayList.get(position).getId());
                startActivity(intent);
            }
        });
        listCollection.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // No paging happens until a first page has loaded and count is non-zero; a count
                // of 0 would also make the modulo below divide by zero.
                if(arrayList == null || arrayList.size() == 0 || count == 0){
                    return;
                }
                // A size that is not a multiple of count means the last response was a short final
                // page, so there is nothing more to load. Example with count 20: 35 results gives
                // 35 % 20 = 15, so scrolling stops here.
                if(arrayList.size() % count > 0){
                    return;
                }

                // load the next page once the last item of a full page is visible
                if(firstVisibleItem + visibleItemCount == arrayList.size()){
                    // size == page * count also blocks repeat requests while one is in flight.
                    // With 20 items on page 1, the first trigger sets page to 2, and later scroll
                    // events see 20 != 40 until the next page arrives.
                    if(arrayList.size() == page * count){
                        String title = tvTitle.getText().toString();
                        if(title == null || title.length() == 0){
                            return;
                        }
                        page ++;
                        getVideo(title);
                    }
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The search button ignores an empty box; otherwise it starts a fresh search from page 1.
        if (v == llRight) {
            String title = tvTitle.getText().toString();
            if (title == null || title.length() == 0) {
                return;
            }
            page = 1;
            getVideo(title);
        } else if (v == llBack) {
            finish();
        }

    }

    /**
     * Interface callback with an empty body; nothing on this screen reacts to it.
     */
    @Override
    public void call(int what, Object... obj) {

    }

    public void getVideo(final String title) {
        // Keeps the list that was current before this request, so a failed fresh search can fall
        // back to it.
        final ArrayList<ListVideo2RespData.VideoList> previous = arrayList;
        if(page == 1){
            // A page 1 request points arrayList at a new empty list rather than clearing the old
            // one, which leaves the previous list object intact for the error path.
            arrayList = new ArrayList<>();
        }
        ListVideo2ReqData listVideoReqData = new ListVideo2ReqData();
        listVideoReqData.setPage(page);
        listVideoReqData.setWords(title);
        // Both callbacks close the loading indicator again.
        SearchVideoActivity.this.showLoading();
        ComModel comModel = new ComModel();
        comModel.listVideo2(SearchVideoActivity.this, listVideoReqData, new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object responseData) {
                SearchVideoActivity.this.closeLoading();
                srlRefresh.setRefreshing(false);
                // The response arrives as a JSON string and is parsed into ListVideo2RespData.
                listVideo2RespData = JSONObject.parseObject((String) responseData, ListVideo2RespData.class);
                // Appends the page to whatever arrayList holds: a fresh list for page 1, or the
                // accumulated results for later pages.
                arrayList.addAll(listVideo2RespData.getList());
                adapter.setArrayList(arrayList);
                adapter.setSearch(title);
                adapter.notifyDataSetChanged();
                // count now follows the server's value, which onScroll uses as the page size in
                // its size % count and page * count checks.
                count = listVideo2RespData.getCount();
                // Shows the empty-result text in place of the list when nothing has been found.
                if (arrayList == null || arrayList.size() == 0) {
                    tvNoneDate.setVisibility(View.VISIBLE);
                    srlRefresh.setVisibility(View.GONE);
                } else {
                    srlRefresh.setVisibility(View.VISIBLE);
                    tvNoneDate.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int errorCoder, String msg) {
                SearchVideoActivity.this.closeLoading();
                srlRefresh.setRefreshing(false);
                // Only a failed page 1 request leaves arrayList empty. Restoring previous keeps
                // item clicks indexing the list the adapter was last given, and a failed later
                // page leaves the accumulated list as it is.
                if (arrayList.isEmpty()) {
                    arrayList = previous;
                }
                Toast.makeText(SearchVideoActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Tries each way of getting dark status bar icons in turn and returns which one worked: MIUI,
     * FLYME or ANDROID_M. It returns 0 when none applied, including below API 19.
     */
    public static int setStatusBarLightMode(Activity activity) {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (MIUISetStatusBarLightMode(activity, true)) {
                result = MIUI;
            } else if (FLYMESetStatusBarLightMode(activity.getWindow(), true)) {
                result = FLYME;
            } else if (Build.VERSION.SDK_INT >= 23) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                result = ANDROID_M;
            }
        }

        return result;
    }

    /**
     * Reapplies dark icons using a mode value returned earlier by the one-argument version; any
     * other value, such as 0, does nothing.
     */
    public static void setStatusBarLightMode(Activity activity, int type) {
        if (type == MIUI) {
            MIUISetStatusBarLightMode(activity, true);
        } else if (type == FLYME) {
            FLYMESetStatusBarLightMode(activity.getWindow(), true);
        } else if (type == ANDROID_M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Reverts to light icons for the given mode. For ANDROID_M this clears every system UI
     * visibility flag, LAYOUT_FULLSCREEN included.
     */
    public static void setStatusBarDarkMode(Activity activity, int type) {
        if (type == MIUI) {
            MIUISetStatusBarLightMode(activity, false);
        } else if (type == FLYME) {
            FLYMESetStatusBarLightMode(activity.getWindow(), false);
        } else if (type == ANDROID_M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
    }

    // Flyme exposes the dark status bar icon flag only through hidden LayoutParams fields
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
                // The bit comes from a static field, hence the null receiver; the flags themselves
                // live on this window's own LayoutParams.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    // dark true sets the bit, while false clears only that bit and leaves the
                    // other flags untouched.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed attributes take effect only once they are written back to the
                // window.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * These are the return codes of setStatusBarLightMode and the inputs to the two-argument
     * helpers; 0 means no mode was applied.
     */
    private static final int MIUI = 1;
    private static final int FLYME = 2;
    private static final int ANDROID_M = 3;

    // MIUI sets the dark status bar mode through a hidden Window.setExtraFlags method
    private static boolean MIUISetStatusBarLightMode(Activity activity, boolean darkmode) {
        boolean result = false;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Throws when the class is absent, which makes this method return false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The field is static, so the object argument passed to getInt is not used.
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagsMethod = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    // setExtraFlags takes a value and a mask: (flag, flag) sets the bit, while (0,
                    // flag) clears just that bit.
                    extraFlagsMethod.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagsMethod.invoke(window, 0, darkModeFlag);
                }
                result = true;

                // On API 23 and later the standard flag is applied as well, following darkmode.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (darkmode) {
                        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    } else {
                        activity.getWindow().getDecorView().setSystemUiVisibility(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
