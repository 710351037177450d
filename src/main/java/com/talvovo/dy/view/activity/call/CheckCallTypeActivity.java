/*
 * Lets the user pick a call scene from a server-loaded list and hands the choice back to the
 * launching screen as the activity result. onCreate reads the isCallPhone flag, wires the list and
 * its click handler in initData, then starts the fetch in getTypeList. The click handler reads
 * arrayList, which the fetch replaces wholesale. When isCallPhone is true, an extra entry with
 * scene "-1" is appended and choosing it first needs confirmation in a warning dialog. The result
 * carries callType, callTypeImg and isCallPhone.
 */
package com.talvovo.dy.view.activity.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.resp.CheckCallTypeRespData;
import com.talvovo.dy.bean.vo.CheckCallType;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.call.CheckCallTypeAdapter;
import com.talvovo.dy.view.ui.dialog.VersionAlertDialog;

import java.util.ArrayList;

public class CheckCallTypeActivity extends BaseActivity2{
    @BindView(R.id.list)
    ListView list;
    private CheckCallTypeAdapter adapter;
    /**
     * The fetch replaces this list. Clicks index into it, so it must stay in step with the list
     * given to the adapter.
     */
    private ArrayList<CheckCallType> arrayList= new ArrayList<>();
    /**
     * Decides whether the extra "-1" scene entry is appended after loading.
     */
    private boolean isCallPhone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_call_type);
        ButterKnife.bind(this);
        isCallPhone = getIntent().getBooleanExtra("isCallPhone",false);
        initData();
        getTypeList();
        MobclickAgent.onEvent(this, "u_call_choose_scene");
    }

    public void initData(){
        addTitle(this, "场景选择");
        adapter = new CheckCallTypeAdapter(this);
        list.setAdapter(adapter);
        // The adapter has no data yet, so the list stays empty until getTypeList succeeds.
        adapter.notifyDataSetChanged();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scene "-1" marks the appended emergency entry. Its selection is returned only
                // after the user confirms in the dialog, while every other scene returns at once.
                if (arrayList.get(position).getScene().equals("-1")){
                    VersionAlertDialog.Builder versionAlertDialog = new VersionAlertDialog.Builder(CheckCallTypeActivity.this);
                    versionAlertDialog.setContext("您现在正在使用紧急呼叫功能，若您无故呼叫，将被限制使用，是否选择继续呼叫？");
                    versionAlertDialog.show();
                    versionAlertDialog.setCancelListener("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            versionAlertDialog.dismiss();
                        }
                    });
                    versionAlertDialog.setConfirmListener("呼叫", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            versionAlertDialog.dismiss();
                            // The launching intent is reused as the result, so its original extras
                            // travel back along with the new ones.
                            Intent intent = getIntent();
                            intent.putExtra("callType",arrayList.get(position).getScene());
                            intent.putExtra("callTypeImg",arrayList.get(position).getSceneImg());
                            // The flag is read again from the intent rather than from the field;
                            // both hold the same value.
                            intent.putExtra("isCallPhone",getIntent().getBooleanExtra("isCallPhone",false));
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }
                    });
                }else{
                    Intent intent = getIntent();
                    intent.putExtra("callType",arrayList.get(position).getScene());
                    intent.putExtra("callTypeImg",arrayList.get(position).getSceneImg());
                    intent.putExtra("isCallPhone",getIntent().getBooleanExtra("isCallPhone",false));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        });
    }

    /**
     * Shows a loading indicator and requests the scene list with an empty BaseReq. Both callbacks
     * close the indicator.
     */
    private void getTypeList() {
        showLoading();
        new ComModel().systemScene(this, new BaseReq(), new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object result) {
                closeLoading();
                String model = (String) result;
                // The result is a JSON string; its scenes list replaces arrayList.
                CheckCallTypeRespData.Data data = JSONObject.parseObject(model, CheckCallTypeRespData.Data.class);
                arrayList = data.getScenes();
                // The synthetic entry uses "-1" for description, scene and image and type 1, and
                // is added after the server scenes so it shows last.
                if (isCallPhone){
                    CheckCallType checkCallType = new CheckCallType();
                    checkCallType.setType(1);
                    checkCallType.setDesc("-1");
                    checkCallType.setScene("-1");
                    checkCallType.setSceneImg("-1");
                    arrayList.add(checkCallType);
                }
                // The adapter gets the same list object the click handler reads, so positions
                // match.
                adapter.setArrayList(arrayList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errCode, String message) {
                // On failure the server message is shown as a toast and the list keeps its
                // previous contents.
                closeLoading();
                showToastText(message);
            }
        });
    }

    /**
     * The callback is unused here.
     */
    @Override
    public void call(int req_id, Object... args) {

    }

    @Override
    public void onClick(View v) {

    }

}
