/*
 * Shows one call record, passed in as the serializable extra "recordMsg", as read-only text and
 * star ratings. onCreate reads the record, binds each view by id, and fills the time, duration,
 * scene and location lines. The dial flag decides whether the dialled contact rows appear. The
 * comment flag and each star value decide which rating rows, dividers and comment text appear. The
 * score widgets are locked so they only display values, and the onClick and call overrides do
 * nothing.
 */
package com.talvovo.dy.view.activity.call;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.RecordListRespData;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.inteface.IAppoitnmentOfflineInterface;
import com.talvovo.dy.view.ui.ScoreLinearLayout;

public class CallingServiceHistoryMsgActivity extends BaseActivity2 implements View.OnClickListener, IAppoitnmentOfflineInterface {

    private TextView tvKfName;//客服名称
    private TextView tvStartTime;//拨打时间
    private TextView tvLongTime;//拨打时长
    private TextView tvCallType;//呼叫类型
    private TextView tvCallName;//姓名
    private TextView tvCallNo;//电话
    private TextView tvSceneType;//场景
    private TextView tvAddress;//位置
    private TextView tvConext;//评论内容
    private View vLine1;//分界线1
    private View vLine2;//分界线2
    private View llP1;//评分布局1
    private View llP2;//评分布局2
    private View llP3;//评分布局3
    private ScoreLinearLayout sllAll;//服务总体
    private ScoreLinearLayout sllSY;//服务手语
    private ScoreLinearLayout sllFW;//服务评分
    private RecordListRespData.RecordMsg recordMsg=null;//返回字段数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling_service_history_msg);
        ButterKnife.bind(this);
        addTitle(this,"通话记录");
        // The cast record is the single source for every text and visibility decision below.
        recordMsg= (RecordListRespData.RecordMsg) getIntent().getSerializableExtra("recordMsg");
        tvKfName= (TextView) this.findViewById(R.id.tvKfName);
        tvStartTime= (TextView) this.findViewById(R.id.tvStartTime);
        tvLongTime= (TextView) this.findViewById(R.id.tvLongTime);
        tvCallType= (TextView) this.findViewById(R.id.tvCallType);
        tvCallName= (TextView) this.findViewById(R.id.tvCallName);
        tvCallNo= (TextView) this.findViewById(R.id.tvCallNo);
        tvSceneType= (TextView) this.findViewById(R.id.tvSceneType);
        tvAddress= (TextView) this.findViewById(R.id.tvAddress);
        tvConext= (TextView) this.findViewById(R.id.tvConext);
        vLine1=  this.findViewById(R.id.vLine1);
        vLine2=  this.findViewById(R.id.vLine2);
        llP1= this.findViewById(R.id.llP1);
        llP2= this.findViewById(R.id.llP2);
        llP3= this.findViewById(R.id.llP3);
        sllAll= (ScoreLinearLayout) this.findViewById(R.id.sllAll);
        sllSY= (ScoreLinearLayout) this.findViewById(R.id.sllSY);
        sllFW= (ScoreLinearLayout) this.findViewById(R.id.sllFW);
        // Turning off changes makes the three score layouts display-only, so the stored ratings
        // cannot be edited from this screen.
        sllAll.setChangeable(false);
        sllSY.setChangeable(false);
        sllFW.setChangeable(false);
        tvKfName.setText(recordMsg.getService());
        // getStart is a string holding a millisecond timestamp; it is parsed to long and formatted
        // by ComUtils.
        tvStartTime.setText("通话时间："+ComUtils.getDateTimeFromMillisecond2(Long.valueOf(recordMsg.getStart())));
        // getLast is a duration in milliseconds held as a string.
        Integer last=Integer.valueOf(recordMsg.getLast());
        // Integer division truncates to whole minutes, e.g. 150000 ms gives 2, and any call under
        // 60000 ms shows 0 minutes.
        tvLongTime.setText("通话时长："+(last/(60*1000))+"分钟");
        // Dial "0" is shown as a call to customer service with no contact rows; any other value is
        // shown as a proxy call with the dialled name and number.
        if(recordMsg.getDial().equals("0")){
            tvCallType.setText("呼叫类型：呼叫客服");
            tvCallName.setVisibility(View.GONE);
            tvCallNo.setVisibility(View.GONE);
        }else{
            tvCallType.setText("呼叫类型：代拨电话");
            tvCallName.setVisibility(View.VISIBLE);
            tvCallNo.setVisibility(View.VISIBLE);
            tvCallName.setText("呼叫姓名："+recordMsg.getDialNick());
            tvCallNo.setText("呼叫电话："+recordMsg.getDialphone());
        }
        tvSceneType.setText("场景类型："+recordMsg.getScene());
        tvAddress.setText("地理位置："+recordMsg.getArea());
        // Only a comment flag of "1" lets ratings or comment text appear; every other value takes
        // the else branch, which hides the whole rating section.
        if(recordMsg.getComment().equals("1")){
            // A star string that is null or "0" hides its row; otherwise it is parsed to int, e.g.
            // "4" passes 4 to the score layout.
            if(recordMsg.getWholestar()!=null&&!recordMsg.getWholestar().equals("0")){
                llP1.setVisibility(View.VISIBLE);
                sllAll.setScoreNumber(Integer.valueOf(recordMsg.getWholestar()));
            }else{
                llP1.setVisibility(View.GONE);
            }
            if(recordMsg.getFingerstar()!=null&&!recordMsg.getFingerstar().equals("0")){
                llP2.setVisibility(View.VISIBLE);
                sllSY.setScoreNumber(Integer.valueOf(recordMsg.getFingerstar()));
            }else{
                llP2.setVisibility(View.GONE);
            }
            if(recordMsg.getServicestar()!=null&&!recordMsg.getServicestar().equals("0")){
                llP3.setVisibility(View.VISIBLE);
                sllFW.setScoreNumber(Integer.valueOf(recordMsg.getServicestar()));
            }else{
                llP3.setVisibility(View.GONE);
            }
            // Repeats the three row conditions so the first divider shows exactly when at least
            // one rating row is visible.
            if((recordMsg.getWholestar()!=null&&!recordMsg.getWholestar().equals("0"))||(recordMsg.getFingerstar()!=null&&!recordMsg.getFingerstar().equals("0"))||(recordMsg.getServicestar()!=null&&!recordMsg.getServicestar().equals("0"))){
                vLine1.setVisibility(View.VISIBLE);
            }else{
                vLine1.setVisibility(View.GONE);
            }
            // The comment text and its divider appear together, and only for non-empty content.
            if(recordMsg.getContent()!=null&&!recordMsg.getContent().equals("")){
                tvConext.setVisibility(View.VISIBLE);
                vLine2.setVisibility(View.VISIBLE);
                tvConext.setText(recordMsg.getContent());
            }else{
                tvConext.setVisibility(View.GONE);
                vLine2.setVisibility(View.GONE);
            }
        }else{
            // With no comment flag, every rating row, both dividers and the comment text are
            // hidden.
            vLine1.setVisibility(View.GONE);
            vLine2.setVisibility(View.GONE);
            llP1.setVisibility(View.GONE);
            llP2.setVisibility(View.GONE);
            llP3.setVisibility(View.GONE);
            tvConext.setVisibility(View.GONE);
        }
    }
    /**
     * No click listener is registered in this activity, so this method never runs from the shown
     * views.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The interface callback is left empty.
     */
    @Override
    public void call(int req_id, Object... args) {
    }
}
