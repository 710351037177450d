/*
 * Shows the details of one center, passed in the "centerMsg" extra, and lets the user make it the
 * default center or toggle it as a favourite. onCreate reads the extra before initData, which
 * fills the views from it and sizes the title, the service grid and the staff list to their
 * content. centerMsg is the shared state: after each successful server call, the default and
 * favourite handlers update its flags and redraw the icon and button from them. Each successful
 * change also sets RESULT_OK, so the list screen that opened this one reloads.
 */
package com.talvovo.dy.view.activity.set;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.SetCallCenterReqData;
import com.talvovo.dy.bean.resp.CenterListRespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.set.KfCenterServiceAdapter;
import com.talvovo.dy.view.adapter.set.KfCenterUsersAdapter;

import java.util.ArrayList;
import java.util.List;

public class KfCenterMsgActivity extends BaseActivity2 {
    private WebView wvKfCenterInfo, wvKfCenterPrice, wvKfCenterTime;
    private GridView gvKfCenterService;
    private ListView lvKfCenterUsers;
    private TextView tvTitle, tvOffLine, tvKfCenterPhone, tvKfCenterAddress, tvMr;
    private ImageView ivUserShow, ivIcon;
    private View rlTitle;
    private KfCenterServiceAdapter kfCenterServiceAdapter;
    private KfCenterUsersAdapter kfCenterUsersAdapter;
    /**
     * The center's service keys shown in the grid; rebuilt in initData.
     */
    private ArrayList<String> kfCenerServiceList = new ArrayList<String>();
    /**
     * The center's staff entries shown in the list; rebuilt in initData.
     */
    private ArrayList<CenterListRespData.CenterMsg.ServiceList> kfCenerUsersList = new ArrayList<CenterListRespData.CenterMsg.ServiceList>();
    private CenterListRespData.CenterMsg centerMsg;
    private View llBack, llRight;
    private SimpleDraweeView sdvLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kf_center_msg);
        findViews();
        // The caller must supply this extra, because initData and the click handlers dereference
        // it directly.
        centerMsg = (CenterListRespData.CenterMsg) getIntent().getSerializableExtra("centerMsg");
        initData();
    }

    @Override
    public void call(int what, Object... obj) {

    }

    private void findViews() {
        wvKfCenterInfo = (WebView) findViewById(R.id.wvKfCenterInfo);
        wvKfCenterPrice = (WebView) findViewById(R.id.wvKfCenterPrice);
        wvKfCenterTime = (WebView) findViewById(R.id.wvKfCenterTime);
        gvKfCenterService = (GridView) findViewById(R.id.gvKfCenterService);
        lvKfCenterUsers = (ListView) findViewById(R.id.lvKfCenterUsers);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvOffLine = (TextView) findViewById(R.id.tvOffLine);
        tvKfCenterPhone = (TextView) findViewById(R.id.tvKfCenterPhone);
        tvKfCenterAddress = (TextView) findViewById(R.id.tvKfCenterAddress);
        tvMr = (TextView) findViewById(R.id.tvMr);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        ivUserShow = (ImageView) findViewById(R.id.ivUserShow);
        rlTitle = findViewById(R.id.rlTitle);
        llBack = findViewById(R.id.llBack);
        llRight = findViewById(R.id.llRight);
        sdvLogo = (SimpleDraweeView) findViewById(R.id.sdvLogo);
        kfCenterServiceAdapter = new KfCenterServiceAdapter(this);
        gvKfCenterService.setAdapter(kfCenterServiceAdapter);
        kfCenterUsersAdapter = new KfCenterUsersAdapter(this);
        lvKfCenterUsers.setAdapter(kfCenterUsersAdapter);
        // This activity is the click listener for all four views, and onClick dispatches on view
        // identity.
        llBack.setOnClickListener(this);
        ivUserShow.setOnClickListener(this);
        tvMr.setOnClickListener(this);
        llRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == llBack) {
            finish();
        } else if (v == ivUserShow) {
            // Toggles the staff list between visible and gone, and swaps the arrow image to match
            // the new state.
            if (lvKfCenterUsers.getVisibility() == View.VISIBLE) {
                lvKfCenterUsers.setVisibility(View.GONE);
                ivUserShow.setBackgroundResource(R.mipmap.xiangshang);
            } else {
                lvKfCenterUsers.setVisibility(View.VISIBLE);
                ivUserShow.setBackgroundResource(R.mipmap.gengduo);
            }
        } else if (v == tvMr) {
            // Makes this center the default. On success it updates the local flags and button,
            // stores the id locally and reports RESULT_OK.
            showLoading();
            SetCallCenterReqData reqData = new SetCallCenterReqData();
            reqData.setCenter(centerMsg.getId());
            new ComModel().setCallCenter(this, reqData, new OnLoadComBackListener() {
                @Override
                public void onError(int errorCode, String msg) {
                    closeLoading();
                    showToastText(msg);
                }

                @Override
                public void onSuccess(Object o) {
                    closeLoading();
                    centerMsg.setIsDefine(true);
                    // The center is also marked as a favourite locally, which fills the star icon.
                    // From then on the default check below blocks un-favouriting it.
                    centerMsg.setIsFav(true);
                    ivIcon.setBackgroundResource(R.mipmap.icon_shoucang_white_pressed);
                    tvMr.setText("已设置为默认客服中心");
                    tvMr.setTextColor(getResources().getColor(R.color.white_color));
                    tvMr.setBackgroundResource(R.mipmap.dibuanjian_press);
                    UserManager.setUserCenterId(KfCenterMsgActivity.this, centerMsg.getId());
                    setResult(RESULT_OK);
                }
            });
        } else if (v == llRight) {
            // A default center cannot be un-favourited: a toast is shown and no request is sent.
            if(centerMsg.getIsDefine()){
                showToastText("当前为默认客服中心，无法取消收藏");
                return;
            }
            final SetCallCenterReqData reqData = new SetCallCenterReqData();
            reqData.setCenter(centerMsg.getId());
            showLoading();
            // Sends the opposite of the current favourite state. Both requests share the listener
            // below, which flips the flag only after success.
            if(centerMsg.getIsFav()){
                new ComModel().cancelFavCenter(this, reqData, setFavOnLoadCaomBackListener);
            }else{
                new ComModel().addFavCenter(this, reqData, setFavOnLoadCaomBackListener);
            }
        }
    }
    /**
     * Shared result handler for adding and cancelling a favourite. On success the flag is
     * inverted, because the request was always the opposite of its current value, and the star
     * icon is redrawn from it. On error the flag is left unchanged.
     */
    OnLoadComBackListener setFavOnLoadCaomBackListener = new OnLoadComBackListener() {
        @Override
        public void onError(int errorCode, String msg) {
            closeLoading();
            showToastText(msg);
        }

        @Override
        public void onSuccess(Object o) {
            closeLoading();
            if(centerMsg.getIsFav()){
                centerMsg.setIsFav(false);
            }else{
                centerMsg.setIsFav(true);
            }
            if(centerMsg.getIsFav()){
                ivIcon.setBackgroundResource(R.mipmap.icon_shoucang_white_pressed);
            }else{
                ivIcon.setBackgroundResource(R.mipmap.icon_shoucang_white_normal);
            }
            setResult(RESULT_OK);
        }
    };
    /**
     * Fills every view from centerMsg and sizes the title, grid and list. It runs once, from
     * onCreate.
     */
    private void initData(){
        WindowManager wm=(WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics=new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Screen width in pixels, used below to cap the title width.
        int screenWidth=outMetrics.widthPixels;

        tvTitle.setText(centerMsg.getCenter_name());

        if(centerMsg.getIsFav()){
            ivIcon.setBackgroundResource(R.mipmap.icon_shoucang_white_pressed);
        }else{
            ivIcon.setBackgroundResource(R.mipmap.icon_shoucang_white_normal);
        }

        if(centerMsg.getIsDefine()){
            tvMr.setText("已设置为默认客服中心");
            tvMr.setTextColor(getResources().getColor(R.color.white_color));
            tvMr.setBackgroundResource(R.mipmap.dibuanjian_press);
        }else{
            tvMr.setText("设置为默认客服中心");
            tvMr.setTextColor(getResources().getColor(R.color.text_color_blue_2));
            tvMr.setBackgroundResource(R.mipmap.dibuanjian);
        }
        // The offline label is hidden only when online equals "online". A null or any other value
        // shows it.
        if(centerMsg.getOnline()!=null && centerMsg.getOnline().equals("online")){
            tvOffLine.setVisibility(View.INVISIBLE);
        }else{
            tvOffLine.setVisibility(View.VISIBLE);
        }
        sdvLogo.setImageURI(centerMsg.getCenter_headerimg());
        tvKfCenterPhone.setText(centerMsg.getCenter_phone());
        tvKfCenterAddress.setText(centerMsg.getCenter_address());
        //限制标题宽度
        TextPaint textPaint1 = tvOffLine.getPaint();
        TextPaint textPaint2 = tvTitle.getPaint();
        // Pixel width of the offline label's text, reserved twice in the title budget below.
        float tvOffLineWidth = textPaint1.measureText(tvOffLine.getText().toString());
        // Title budget is the screen width, minus twice the label width, minus dip2Px(80). For
        // example, a 1080 px screen with a 120 px label and dip2Px returning 240 gives 1080 − 240
        // − 240 = 600 px.
        int tvTitleWidth = (int) (screenWidth - tvOffLineWidth * 2 - ComUtils.dip2Px(this, 80));
        float w = textPaint2.measureText(tvTitle.getText().toString());
        // A title that fits wraps its content; a longer one is fixed at the budget width.
        if (w <= tvTitleWidth) {
            LinearLayout.LayoutParams tvTitleLp = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            tvTitleLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            tvTitleLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            LinearLayout.LayoutParams tvTitleLp = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
            tvTitleLp.width = tvTitleWidth;
            tvTitleLp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        LinearLayout.LayoutParams rlTitleLp = (LinearLayout.LayoutParams) rlTitle.getLayoutParams();
        // Header height is the status bar height plus 44 dp converted by dip2Px.
        rlTitleLp.height = ((int)(getStatusBarHeight() + ComUtils.dip2Px(this, 44)));

        // The description fields are HTML strings, loaded as inline data with no base URL.
        wvKfCenterInfo.loadDataWithBaseURL(null, centerMsg.getCenter_des(), "text/html", "UTF-8", null);
        wvKfCenterPrice.loadDataWithBaseURL(null, centerMsg.getCenter_price_des(), "text/html", "UTF-8", null);
        wvKfCenterTime.loadDataWithBaseURL(null, centerMsg.getCenter_wordtime_des(), "text/html", "UTF-8", null);

        // center_keys holds a JSON array of strings, parsed with fastjson and copied into the
        // adapter's list.
        List<String> serviceList = (List<String>) JSONArray.parse(centerMsg.getCenter_keys());
        kfCenerServiceList = new ArrayList<String>();
        kfCenerServiceList.addAll(serviceList);
        LinearLayout.LayoutParams gvKfCenterServiceLp=(LinearLayout.LayoutParams)gvKfCenterService.getLayoutParams();
        // Grid height assumes two items per row, rounded up: 5 keys give 5/2 + 5%2 = 3 rows of 34
        // dp each.
        gvKfCenterServiceLp.height=(int)((kfCenerServiceList.size()/2+kfCenerServiceList.size()%2)*ComUtils.dip2Px(this,34));
        gvKfCenterServiceLp.width=LinearLayout.LayoutParams.MATCH_PARENT;
        gvKfCenterService.setLayoutParams(gvKfCenterServiceLp);
        kfCenterServiceAdapter.setArrayList(kfCenerServiceList);
        kfCenterServiceAdapter.notifyDataSetChanged();

        kfCenerUsersList = new ArrayList<CenterListRespData.CenterMsg.ServiceList>();
        kfCenerUsersList.addAll(centerMsg.getServicelist());
        LinearLayout.LayoutParams lvKfCenterUsersLp=(LinearLayout.LayoutParams)lvKfCenterUsers.getLayoutParams();
        // List height is 56 dp per staff entry, sized to fit every row. For example, 3 entries
        // give 168 dp.
        lvKfCenterUsersLp.height=(int)(kfCenerUsersList.size()*ComUtils.dip2Px(this,56));
        lvKfCenterUsersLp.width=LinearLayout.LayoutParams.MATCH_PARENT;
        lvKfCenterUsers.setLayoutParams(lvKfCenterUsersLp);
        kfCenterUsersAdapter.setArrayList(kfCenerUsersList);
        kfCenterUsersAdapter.notifyDataSetChanged();
    }
}
