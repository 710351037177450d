/*
 * Confirms and submits one appointment. It reads a time slot ("orderTime"), a day string
 * ("orderDay") and an optional "appoId" from the intent. initData splits the slot into three equal
 * parts, lists them as choices and preselects the first. The user picks a part from
 * CheckOrderTimePopWindow, which sets checkTime to that part's start. Tapping tvNext then sends
 * the day, the start time and the typed reason, through modifyAppo when an appoId was given and
 * through addAppo otherwise.
 */
package com.talvovo.dy.view.activity.set.order;

import android.os.Bundle;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.AddAppoReqData;
import com.talvovo.dy.bean.resp.UserCanAppoListRespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.ui.dialog.CheckOrderTimePopWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/*
*确认并提交预约信息
* */
public class OrderSubActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Held only while the chooser is open; the item callback dismisses it and clears the field.
     */
    private CheckOrderTimePopWindow timePopWindow = null;
    /**
     * Start of the chosen part as HH:mm; initData sets it to the first part, so submitting without
     * opening the chooser books the earliest one.
     */
    private String checkTime = null;
    /**
     * The three HH:mm-HH:mm labels built in initData, in the same order as date1, date2 and date3.
     */
    private ArrayList<String> arrayListTime = new ArrayList<String>();
    private EditText etMsg;
    private TextView tvTime;
    private TextView tvNext;
    private ImageView ivShow;

    private UserCanAppoListRespData.Appo appo;
    private String day;
    SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private String appoId;
    private Date date1;
    private Date date2;
    private Date date3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_sub);
        appo = (UserCanAppoListRespData.Appo) getIntent().getSerializableExtra("orderTime");
        day = getIntent().getStringExtra("orderDay");
        appoId = getIntent().getStringExtra("appoId");
        addTitle(this, "确认信息");
        findViews();
        initData();
    }

    private void findViews() {
        etMsg = (EditText) findViewById(R.id.etMsg);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvNext = (TextView) findViewById(R.id.tvNext);
        ivShow = (ImageView) findViewById(R.id.ivShow);

        tvNext.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        ivShow.setOnClickListener(this);

    }

    @Override
    public void call(int tag, Object... values) {

    }

    @Override
    public void onClick(View v) {
        if (v == tvNext) {
            // A reason is required; an empty field stops submission before any request is made.
            if (etMsg.getText() == null || etMsg.getText().toString() == null||etMsg.getText().toString().equals("")) {
                showToastText("请填写预约原因");
            } else {
                // A non-null appoId means an existing appointment is being changed, so the id is
                // sent along and modifyAppo is used.
                if (appoId != null) {
                    showLoading();
                    AddAppoReqData reqData = new AddAppoReqData();
                    // Builds a full timestamp from the day and the chosen start; for example, a
                    // start of 10:00 gives the day string followed by " 10:00:00".
                    reqData.setAppoTime(day + " " + checkTime + ":00");
                    reqData.setAppoDesc(etMsg.getText().toString());
                    reqData.setAppoId(appoId);
                    new ComModel().modifyAppo(OrderSubActivity.this, reqData, new OnLoadComBackListener() {
                        @Override
                        public void onSuccess(Object bean) {
                            closeLoading();
                            showToastText("预约成功");
                            finish();
                        }

                        @Override
                        public void onError(int error, String tips) {
                            closeLoading();
                            showToastText(tips);
                        }
                    });
                } else {
                    // Without an id a new appointment is created; the request is otherwise the
                    // same.
                    showLoading();
                    AddAppoReqData reqData = new AddAppoReqData();
                    reqData.setAppoTime(day + " " + checkTime + ":00");
                    reqData.setAppoDesc(etMsg.getText().toString());
                    new ComModel().addAppo(OrderSubActivity.this, reqData, new OnLoadComBackListener() {
                        @Override
                        public void onSuccess(Object bean) {
                            closeLoading();
                            showToastText("预约成功");
                            finish();
                        }

                        @Override
                        public void onError(int error, String tips) {
                            closeLoading();
                            showToastText(tips);
                        }
                    });
                }
            }
        } else if (v == tvTime || v == ivShow) {
            timePopWindow = new CheckOrderTimePopWindow(OrderSubActivity.this, new CheckOrderTimePopWindow.CheckPhoneForNameOnClick() {
                @Override
                public void item(String string) {
                    tvTime.setText(string);
                    // The picked label is matched back to its index to find which start time to
                    // use; index 0, 1 and 2 map to date1, date2 and date3.
                    for (int i = 0; i < arrayListTime.size(); i++) {
                        if (string.equals(arrayListTime.get(i))) {
                            if (i == 0) {
                                checkTime = format.format(date1);
                            } else if (i == 1) {
                                checkTime = format.format(date2);
                            } else if (i == 2) {
                                checkTime = format.format(date3);
                            }
                        }
                    }

                    timePopWindow.dismiss();
                    timePopWindow = null;
                }
            }, arrayListTime);
            PopupWindowCompat.showAsDropDown(timePopWindow, tvTime, 0, 0, Gravity.START);
            timePopWindow.showAsDropDown(tvTime);
        }
    }


    private void initData() {

        SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // time is the slot length in ms, and time1 is a third of it, with integer division
            // dropping any remainder. For example, a start of 09:00:00 and an end of 12:00:00 give
            // 10,800,000 ms, so time1 = 3,600,000 and the parts start at 09:00, 10:00 and 11:00.
            long time = formats.parse(appo.getEndTimeslot()).getTime() - formats.parse(appo.getStartTimeslot()).getTime();
            long time1 = time / 3;
            date1 = new Date(formats.parse(appo.getStartTimeslot()).getTime());
            date2 = new Date(formats.parse(appo.getStartTimeslot()).getTime() + time1);
            date3 = new Date(formats.parse(appo.getStartTimeslot()).getTime() + time1 * 2);
            checkTime = format.format(date1);
            arrayListTime.add(format.format(date1) + "-" + format.format(date2));
            arrayListTime.add(format.format(date2) + "-" + format.format(date3));
            // The last part ends at the slot's real end time rather than at date3 + time1, so any
            // remainder dropped by the division stays in the last part.
            arrayListTime.add(format.format(date3) + "-" + format.format(new Date(formats.parse(appo.getEndTimeslot()).getTime())));
            // Reached only when both timeslot strings parse; on a ParseException nothing is added,
            // the list stays empty and checkTime stays null.
            tvTime.setText(arrayListTime.get(0));
        } catch (ParseException e) {

        }

    }
}
