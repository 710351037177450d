/*
 * Shows the user's profile tab. onCreateView inflates the layout, binds the views and routes their
 * clicks to one onClick. For several rows, a user without a session is sent to LoginActivity
 * instead of the row's screen. initData fills the name, avatar, sign, VIP badge and card-auth
 * label from values stored in UserManager, then asks ComModel for call statistics and VIP status
 * and updates the views when the replies arrive. It runs on view creation and on every resume. The
 * card-auth label can be set from three places: the stored status in initData, a fresh bindStatus
 * request on click, and sticky EventChangeCardAuth events. All three map the codes -1, 0, 1 and 2
 * to the same four labels.
 */
package com.talvovo.dy.view.fragment.maintab;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.resp.BindStatusRespData;
import com.talvovo.dy.bean.resp.UserStatisRespData;
import com.talvovo.dy.bean.resp.UserVipRespData;
import com.talvovo.dy.bean.vo.EventChangeCardAuth;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.AppointmentOfflineActivity;
import com.talvovo.dy.view.LoginActivity;
import com.talvovo.dy.view.PersonActivity;
import com.talvovo.dy.view.SettingActivity;
import com.talvovo.dy.view.activity.call.CallingServiceHistoryActivity;
import com.talvovo.dy.view.activity.set.AnQuanActivity;
import com.talvovo.dy.view.activity.set.CheckKfCenterActivity;
import com.talvovo.dy.view.activity.set.VipMsgActivity;
import com.talvovo.dy.view.activity.set.cjrz.CardAuthActivity;
import com.talvovo.dy.view.activity.set.cjrz.CardAuthErrorActivity;
import com.talvovo.dy.view.activity.set.cjrz.CardAuthIngActivity;
import com.talvovo.dy.view.activity.set.cjrz.CardAuthSuccessActivity;
import com.talvovo.dy.view.activity.set.order.OrderListActivity;
import com.talvovo.dy.view.activity.tswy.TswyHistoryListActivity;
import com.talvovo.dy.view.activity.video.CollectionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfFragment extends BaseFragment2 implements View.OnClickListener{
    /**
     * Root view from onCreateView. initData and onResume test it for null so they skip work before
     * the layout exists.
     */
    private View view;
    private LayoutInflater inflater;
    private View llXxfy;//线下翻译

    private ImageView ivVipBg;//VIP背景
    private ImageView ivVipMsg;//个人等级

    private View llWdsc;//我的收藏
    private View llLtjl;
    private View llCallMsg;
    private View llRePass;
    private View llThjl;//通话记录
    private View llXtsz;
    private View llOrderList;
    private View llSelf;
    private View llKfzx;
    private View llCjrz;

    /**
     * Card-auth label. Codes map as -1 not yet verified (red), 0 in progress (grey), 1 success
     * (grey) and 2 failed (red). Any other code leaves the previous text and colour unchanged.
     */
    private TextView tvCjrzState;//状态
    private ImageView ivCjrzRed;

    private TextView tvCallNo;//通话次数
    private TextView tvCallTime;//通话时长

    private TextView tvCallSuccNo;//通话成功次数

    private SimpleDraweeView sdvHead;//头像
    private TextView tvName;//名称
    private TextView tvSign;//个性签名
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        view = inflater.inflate(R.layout.fragment_self, container, false);


        initViews(view);
        // Registration comes before initData so a sticky EventChangeCardAuth is delivered once the
        // views are bound; onDestroy unregisters, so a view made again finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        initData();



        return view;
    }

    /**
     * The clicked view is matched by identity against the fields bound in initViews. "No session"
     * means UserManager.getUserSession returns null or an empty string, and in that case the
     * LoginActivity redirect replaces the target screen.
     */
    @Override
    public void onClick(View v) {
        if (v == llXxfy) {//线下翻译
            if(TextUtils.isEmpty(UserManager.getUserSession(getActivity()))){
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }else{
                startActivity(new Intent(getActivity(), AppointmentOfflineActivity.class));
            }
        } else if (v == llKfzx) {//客服中心
            if(TextUtils.isEmpty(UserManager.getUserSession(getActivity()))){
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }else{
                startActivity(new Intent(getActivity(), CheckKfCenterActivity.class));
            }
        } else if (v == llWdsc) {//我的收藏
            if(TextUtils.isEmpty(UserManager.getUserSession(getActivity()))){
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }else{
                startActivity(new Intent(getActivity(), CollectionActivity.class));
            }
        } else if(v== llCjrz){
            if(TextUtils.isEmpty(UserManager.getUserSession(getActivity()))){
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }else{

                // The loading dialog stays up for the whole request. Both callbacks close it
                // before the isAdded check, so it is dismissed even when the fragment has gone.
                showBaseLoading();
                new ComModel().bindStatus(getActivity(), new BaseReq(), new OnLoadComBackListener() {
                    @Override
                    public void onSuccess(Object data) {
                        closeBaseLoading();
                        // The screen may have been left before the reply came.
                        if (!isAdded()) return;

                        BindStatusRespData bindStatusData = JSONObject.parseObject((String) data, BindStatusRespData.class);
                        // The fresh status is stored first, so the next initData shows it after
                        // returning. The status then picks both the label and the screen to open.
                        // Example: status 0 gives the grey "认证中" label and opens
                        // CardAuthIngActivity with the parsed response under the extra key
                        // bindStatusData. Status -1 opens CardAuthActivity with no extra. A code
                        // outside -1..2 only stores the value.
                        UserManager.setCardAuth(getActivity(),bindStatusData.getStatus());
                        if(bindStatusData.getStatus() == -1 ){
                            tvCjrzState.setText("尚未认证");
                            tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_red));
                            startActivity(new Intent(getActivity(), CardAuthActivity.class));
                        }else if(bindStatusData.getStatus() == 0 ){
                            tvCjrzState.setText("认证中");
                            tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_9));
                            Intent intent = new Intent(getActivity(), CardAuthIngActivity.class);
                            intent.putExtra("bindStatusData",bindStatusData);
                            startActivity(intent);
                        }else if(bindStatusData.getStatus() == 1 ){
                            tvCjrzState.setText("认证成功");
                            tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_9));
                            Intent intent2 = new Intent(getActivity(), CardAuthSuccessActivity.class);
                            intent2.putExtra("bindStatusData",bindStatusData);
                            startActivity(intent2);
                        }else if(bindStatusData.getStatus() == 2 ){
                            tvCjrzState.setText("认证失败");
                            tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_red));
                            Intent intent3 = new Intent(getActivity(), CardAuthErrorActivity.class);
                            intent3.putExtra("bindStatusData",bindStatusData);
                            startActivity(intent3);
                        }


                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        closeBaseLoading();
                        if (!isAdded()) return;
                        // Shows the server's errorMsg as a long toast. The stored card-auth status
                        // and the label stay as they were.
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_LONG).show();
                    }
                });


            }

        } else if (v == llThjl) {//通话记录
            if(TextUtils.isEmpty(UserManager.getUserSession(getActivity()))){
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }else{
                startActivity(new Intent(getActivity(), CallingServiceHistoryActivity.class));
            }
        }else if (v == llLtjl){
            // Opens without any session check, unlike most rows.
            startActivity(new Intent(getActivity(), TswyHistoryListActivity.class));
        } else if (v == llXtsz) {//系统设置
            // Started for a result with CLOSE_LOGOUT, as is the security-centre row.
            // onActivityResult resets the header when either returns RESULT_OK.
            startActivityForResult(new Intent(getActivity(), SettingActivity.class), StaticValues.CLOSE_LOGOUT);

        } else if (v == llSelf) {//编辑个人资料
            if(TextUtils.isEmpty(UserManager.getUserSession(getActivity()))){
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }else {
                startActivity(new Intent(getActivity(), PersonActivity.class));
            }
        }else if(v == ivVipMsg){//查看VIP个人资料
            // The VIP image is only visible when the stored VIP flag is "1", so this row is
            // reachable only then.
            startActivity(new Intent(getActivity(), VipMsgActivity.class));

        } else if (v == llRePass) {//安全中心
            startActivityForResult(new Intent(getActivity(), AnQuanActivity.class), StaticValues.CLOSE_LOGOUT);
        } else if (v == llOrderList) {//订单列表
            if(TextUtils.isEmpty(UserManager.getUserSession(getActivity()))){
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }else{
                startActivity(new Intent(getActivity(), OrderListActivity.class));
            }
        }



    }

    /**
     * Must run before initData and onEvent, which write into these fields. Each clickable row is
     * given this fragment as its listener.
     */
    private void initViews(View view){
        llXxfy= view.findViewById(R.id.llXxfy);
        ivVipBg = (ImageView) view.findViewById(R.id.ivVipBg);
        llWdsc= view.findViewById(R.id.llWdsc);
        llLtjl= view.findViewById(R.id.llLtjl);
        llCallMsg= view.findViewById(R.id.llCallMsg);
        llRePass= view.findViewById(R.id.llRePass);
        llThjl= view.findViewById(R.id.llThjl);
        llXtsz= view.findViewById(R.id.llXtsz);
        llOrderList = view.findViewById(R.id.llOrderList);
        llSelf= view.findViewById(R.id.llSelf);
        llKfzx= view.findViewById(R.id.llKfzx);
        llCjrz= view.findViewById(R.id.llCjrz);
        tvCallNo = (TextView) view.findViewById(R.id.tvCallNo);
        tvCallTime= (TextView) view.findViewById(R.id.tvCallTime);
        tvCallSuccNo = (TextView) view.findViewById(R.id.tvCallSuccNo);
        tvName = (TextView) view.findViewById(R.id.tvName);
        tvCjrzState = (TextView) view.findViewById(R.id.tvCjrzState);
        tvSign = (TextView) view.findViewById(R.id.tvSign);

        ivVipMsg = (ImageView) view.findViewById(R.id.ivVipMsg);
        ivCjrzRed =(ImageView)view.findViewById(R.id.ivCjrzRed);
        sdvHead= (SimpleDraweeView) view.findViewById(R.id.sdvHead);

        llXxfy.setOnClickListener(this);
        llWdsc.setOnClickListener(this);
        llLtjl.setOnClickListener(this);
        llThjl.setOnClickListener(this);
        llXtsz.setOnClickListener(this);
        llSelf.setOnClickListener(this);
        llKfzx.setOnClickListener(this);
        ivVipMsg.setOnClickListener(this);
        llCjrz.setOnClickListener(this);
        llRePass.setOnClickListener(this);
        llCallMsg.setOnClickListener(this);
        llOrderList.setOnClickListener(this);
    }

    /**
     * Returns early without a view or an activity, because every later step reads UserManager
     * through getActivity(). onResume calls this repeatedly, so each resume redraws from stored
     * values and sends the two requests again.
     */
    public void initData(){
        if(view==null||getActivity()==null)
            return;

        sdvHead.setImageURI(UserManager.getHeaderImg(getActivity()));
        // Each of the three blocks below repeats the logged-out test (a null or empty session).
        if(TextUtils.isEmpty(UserManager.getUserSession(getActivity()))){
            tvName.setText("未登录");
        }else{
            tvName.setText(UserManager.getNickName(getActivity()));
        }

        if(TextUtils.isEmpty(UserManager.getUserSession(getActivity()))){
            tvCjrzState.setVisibility(View.GONE);
            ivCjrzRed.setVisibility(View.GONE);
        }else{
            tvCjrzState.setVisibility(View.VISIBLE);
            ivCjrzRed.setVisibility(View.VISIBLE);
            // This is the last status stored by setCardAuth, for example by the click handler's
            // bindStatus reply.
            int cardAuth = UserManager.getCardAuth(getActivity());
            if(cardAuth==-1){
                tvCjrzState.setText("尚未认证");
                tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_red));
            }else if(cardAuth ==0){
                tvCjrzState.setText("认证中");
                tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_9));
            }else if(cardAuth ==1){
                tvCjrzState.setText("认证成功");
                tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_9));
            }else if(cardAuth ==2){
                tvCjrzState.setText("认证失败");
                tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_red));
            }
        }

        // When logged out, the VIP badge and background are hidden and all three call counters
        // show "0".
        if(TextUtils.isEmpty(UserManager.getUserSession(getActivity()))){
            tvSign.setText("点击登录您的账号");
            ivVipMsg.setVisibility(View.GONE);
            tvSign.setVisibility(View.VISIBLE);
            ivVipBg.setVisibility(View.GONE);
            tvCallNo.setText("0");
            tvCallTime.setText("0");
            tvCallSuccNo.setText("0");
        }else{
            // VIP means the stored string equals "1". Any other value, including null, shows the
            // sign line instead of the badge and background.
            if(UserManager.getIsVip(getActivity()) !=null&&UserManager.getIsVip(getActivity()).equals("1")){
                ivVipMsg.setVisibility(View.VISIBLE);
                tvSign.setVisibility(View.GONE);
                ivVipBg.setVisibility(View.VISIBLE);
            }else{
                ivVipMsg.setVisibility(View.GONE);
                tvSign.setVisibility(View.VISIBLE);
                ivVipBg.setVisibility(View.GONE);
                String sign = UserManager.getPersonSign(getActivity());
                // A null or empty personal sign falls back to a fixed slogan.
                if(sign==null||sign.equals("")){
                    tvSign.setText("沟通无碍，滴语有情");
                }else {
                    tvSign.setText(UserManager.getPersonSign(getActivity()));
                }
            }

            //统计
            new ComModel().userStatis(getActivity(), new BaseReq(), new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object data) {
                    UserStatisRespData userStatisRespData = JSONObject.parseObject((String) data, UserStatisRespData.class);
                    tvCallNo.setText(userStatisRespData.getStatis().getCallCount());
                    tvCallTime.setText(userStatisRespData.getStatis().getCallLong());
                    tvCallSuccNo.setText(userStatisRespData.getStatis().getThoughtCount());





                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });

            //查看VIP状态
            new ComModel().getUserVip(getActivity(), new BaseReq(), new OnLoadComBackListener() {
                @Override
                public void onSuccess(Object data) {
                    UserVipRespData userVipRespData = JSONObject.parseObject((String)data,UserVipRespData.class);


                    // The server flag overwrites the stored one and is then read back. The views
                    // therefore follow the same rule as the synchronous branch above, and later
                    // initData calls start from the fresh value.
                    UserManager.setIsVip(getActivity(),userVipRespData.getIsVip());
                    if(UserManager.getIsVip(getActivity()) !=null&&UserManager.getIsVip(getActivity()).equals("1")){
                        ivVipMsg.setVisibility(View.VISIBLE);
                        tvSign.setVisibility(View.GONE);
                        ivVipBg.setVisibility(View.VISIBLE);
                    }else{
                        ivVipMsg.setVisibility(View.GONE);
                        tvSign.setVisibility(View.VISIBLE);
                        ivVipBg.setVisibility(View.GONE);
                        String sign = UserManager.getPersonSign(getActivity());
                        if(sign==null||sign.equals("")){
                            tvSign.setText("沟通无碍，滴语有情");
                        }else {
                            tvSign.setText(UserManager.getPersonSign(getActivity()));
                        }
                    }

                }

                @Override
                public void onError(int errorCode, String errorMsg) {

                }
            });







        }

    }

    @Override
    public void onResume() {
        // Redraws on each return to this tab, so a login, logout or profile edit made in another
        // screen shows up without recreating the view.
        super.onResume();

        if(view!=null){
            initData();
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the CLOSE_LOGOUT request with RESULT_OK resets the header to its logged-out look.
        // onActivityResult is delivered before onResume, so the initData that follows redraws
        // everything else from UserManager.
        if(requestCode== StaticValues.CLOSE_LOGOUT&&resultCode==getActivity().RESULT_OK){
            sdvHead.setBackgroundResource(R.mipmap.icon_user_mr);
            tvName.setText("未登录");
            tvSign.setText("点击登录您的账号");
         }


    }


    /**
     * Sticky delivery on the main thread: the latest posted EventChangeCardAuth arrives as soon as
     * the fragment registers, and later posts update the label while it stays registered. Codes
     * map as in the click handler, and other codes change nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EventChangeCardAuth eventData) {
        if(eventData.getStatus() == -1 ){
            tvCjrzState.setText("尚未认证");
            tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_red));
        }else if(eventData.getStatus() == 0 ){
            tvCjrzState.setText("认证中");
            tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_9));
         }else if(eventData.getStatus() == 1 ){
            tvCjrzState.setText("认证成功");
            tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_9));

        }else if(eventData.getStatus() == 2 ){
            tvCjrzState.setText("认证失败");
            tvCjrzState.setTextColor(getResources().getColor(R.color.text_color_red));

        }
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all sticky events from the default bus, of every type, and then unregisters.
        // This pairs with the register call in onCreateView.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
