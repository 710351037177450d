/*
 * Screen for booking offline translation: on creation it binds the form fields and the appointment
 * list, then loads the list through AppointListPresenter. The submit click checks name and
 * contact, parses the time text, sends the booking through AppointmentOfflinePresenter and reloads
 * the list when the presenter reports a non-null result. Both presenters answer through callbacks
 * that update the adapter or show toasts.
 */
package com.talvovo.dy.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talvovo.dy.R;
import com.talvovo.dy.http.POJO.AppointListPojo;
import com.talvovo.dy.presenter.AppointListPresenter;
import com.talvovo.dy.presenter.AppointmentOfflinePresenter;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.AppointmentListAdapter;
import com.talvovo.dy.view.inteface.IAppointListInterface;
import com.talvovo.dy.view.inteface.IAppoitnmentOfflineInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 线下翻译：填写预约信息提交，下方列出已有的预约
 */
public class AppointmentOfflineActivity extends BaseActivity2 implements IAppoitnmentOfflineInterface, IAppointListInterface {

    private EditText etName, etContact, etTime, etAddr, etPresent, etService;
    private TextView tvSubmit;
    private AppointmentListAdapter adapter;
    private AppointmentOfflinePresenter offlinePresenter;
    private AppointListPresenter listPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_offline);
        addTitle(this, "线下翻译");
        etName = (EditText) findViewById(R.id.etName);
        etContact = (EditText) findViewById(R.id.etContact);
        etTime = (EditText) findViewById(R.id.etTime);
        etAddr = (EditText) findViewById(R.id.etAddr);
        etPresent = (EditText) findViewById(R.id.etPresent);
        etService = (EditText) findViewById(R.id.etService);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        // Clicks go to this activity's onClick, which reacts only to the submit view.
        tvSubmit.setOnClickListener(this);

        adapter = new AppointmentListAdapter(this);
        ((ListView) findViewById(R.id.listAppoint)).setAdapter(adapter);
        offlinePresenter = new AppointmentOfflinePresenter(this);
        listPresenter = new AppointListPresenter(this);
        // The list is filled once here and again after each successful booking.
        loadAppointList();
    }

    private void loadAppointList() {
        listPresenter.getAppointListData(this, 0, 20, new AppointListPresenter.IAppointmentListListener() {
            @Override
            public void reportResult(AppointListPojo result) {
                // A null result leaves the list as it was; otherwise the adapter's data is
                // replaced and redrawn.
                if (result != null) {
                    adapter.setResponseArray(result);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tvSubmit) {
            // Only name and contact are required, and input of spaces alone counts as empty; the
            // other four fields may be left empty, though the time must still parse.
            if (etName.getText().toString().trim().equals("") || etContact.getText().toString().trim().equals("")) {
                showToastText("请填写姓名和联系方式");
                return;
            }
            long appointTime;
            try {
                // The text is read in the device's default time zone into epoch milliseconds.
                // SimpleDateFormat is lenient by default, so month 13 rolls into the next year,
                // and parse(String) ignores text after a valid prefix; only text that does not
                // begin in this pattern reaches the toast.
                appointTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(etTime.getText().toString().trim()).getTime();
            } catch (ParseException e) {
                showToastText("请按 2020-01-01 09:00 的格式填写预约时间");
                return;
            }
            // Values are sent as typed; the trimming above serves only the empty check.
            offlinePresenter.uploadAppointmentOfflineInfo(this, etName.getText().toString(), etContact.getText().toString(),
                    appointTime, etAddr.getText().toString(), etPresent.getText().toString(), etService.getText().toString(),
                    new AppointmentOfflinePresenter.IAppointmentOfflineListener() {
                        @Override
                        public void reportResult(String result) {
                            // A null result means failure; any non-null string counts as success
                            // and refreshes the list.
                            if (result != null) {
                                showToastText("预约成功");
                                loadAppointList();
                            } else {
                                showToastText("预约失败");
                            }
                        }
                    });
        }
    }

    @Override
    public void call(int functionId, Object... params) {

    }
}
