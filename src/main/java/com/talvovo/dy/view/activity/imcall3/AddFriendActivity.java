/*
 * Shows a list that switches between incoming friend requests and user search results, and opens a
 * follow-up screen when a row's add or delete action is tapped. onCreate wires the adapter and
 * search box, then fetches pending requests through getNotices, tags them type 2 and keeps them in
 * userListAdd. Each edit to a non-empty search box calls searchUser and replaces the rows with
 * results tagged type 1. Clearing the box restores userListAdd without a new request. The adapter
 * callback reads the type set here to choose which screen to start.
 */
package com.talvovo.dy.view.activity.imcall3;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.resp.PeopleApplyRespData;
import com.talvovo.dy.bean.resp.SearchUserRespData;
import com.talvovo.dy.bean.vo.UserMsg;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.adapter.imcall3.AddFriendAdapter;
import com.talvovo.dy.view.base.BaseActivity;

import java.util.ArrayList;

public class AddFriendActivity extends BaseActivity {

    private HTTPAccessUtils httpAccessUtils = HTTPAccessUtils.createInstance();
    private EditText etSearchFriend;
    private ListView listAddFriend;

    /**
     * Latest search results, all tagged type 1; each successful search builds a fresh list and
     * assigns it here.
     */
    private ArrayList<UserMsg> userList = new ArrayList<>();
    /**
     * Pending incoming requests, all tagged type 2. They are kept apart from userList so that an
     * empty search box can show them again. Until getNotices succeeds this is the empty list made
     * at construction.
     */
    private ArrayList<UserMsg> userListAdd = new ArrayList<>();

    private AddFriendAdapter addFriendAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);
        ButterKnife.bind(this);

        loadActionBarLayout();
        mActionBarTitleView.setText("添加好友");
        // findViews must run before getAddMsg, because the getNotices response handler calls
        // addFriendAdapter.
        findViews();
        getAddMsg();
    }

    private void findViews(){
        etSearchFriend = (EditText)findViewById(R.id.etSearchFriend);
        listAddFriend = (ListView)findViewById(R.id.listAddFriend);
        // Both callbacks pass the tapped UserMsg to the next screen as the Serializable extra
        // "userMsg". Both target screens read that extra and dereference it in onCreate.
        addFriendAdapter = new AddFriendAdapter(this, new AddFriendAdapter.AddFriendOnClick() {
            @Override
            public void add(int postion, TextView tvAddStatus, UserMsg userMsg) {
                // type 1: search result, send a request; type 2: incoming request, accept it
                if (userMsg.getType() == 1) {
                    Intent intent = new Intent(AddFriendActivity.this, AddFriendSendActivity.class);
                    intent.putExtra("userMsg", userMsg);
                    startActivity(intent);
                } else if (userMsg.getType() == 2) {
                    Intent intent = new Intent(AddFriendActivity.this, AddFriendAgreeOrDelActivity.class);
                    intent.putExtra("userMsg", userMsg);
                    // isAgree true makes AddFriendAgreeOrDelActivity answer the request with code
                    // 0.
                    intent.putExtra("isAgree", true);
                    startActivity(intent);
                }
            }

            @Override
            public void del(int postion, TextView tvAddDel, UserMsg userMsg) {
                // Delete opens the same screen for any row type, with isAgree false, so that
                // screen sends code 1.
                Intent intent = new Intent(AddFriendActivity.this, AddFriendAgreeOrDelActivity.class);
                intent.putExtra("userMsg", userMsg);
                intent.putExtra("isAgree", false);
                startActivity(intent);
            }
        });
        listAddFriend.setAdapter(addFriendAdapter);

        etSearchFriend.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty search shows the pending requests again
                if (s.length() == 0) {
                    addFriendAdapter.setArrayList(userListAdd);
                    addFriendAdapter.notifyDataSetChanged();
                } else {
                    // Each non-empty edit sends its own request. Typing "ab" one character at a
                    // time sends a search for "a" and then one for "ab".
                    getSearchMsg(s.toString());
                }
            }
        });
    }

    /**
     * Searches with the session and the text. On errCode 0 it tags every user in the accetate and
     * blur lists type 1 and shows accetate first, then blur. A non-zero errCode or a failed
     * request leaves the current rows unchanged.
     */
    public void getSearchMsg(String search) {
        httpAccessUtils.searchUser(UserManager.getUserSession(this), search, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                SearchUserRespData data = JSONObject.parseObject(response, SearchUserRespData.class);
                if (data.getErrCode() != 0) {
                    return;
                }
                for (int i = 0; i < data.getData().getAccetate().size(); i++) {
                    data.getData().getAccetate().get(i).setType(1);
                }

                for (int i = 0; i < data.getData().getBlur().size(); i++) {
                    data.getData().getBlur().get(i).setType(1);
                }

                // Example: 2 accetate users and 3 blur users give 5 rows, with the accetate users
                // in rows 0 and 1. userListAdd is not touched.
                userList = new ArrayList<>();
                userList.addAll(data.getData().getAccetate());
                userList.addAll(data.getData().getBlur());

                addFriendAdapter.setArrayList(userList);
                addFriendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed() {

            }
        });
    }

    /**
     * Loads pending requests and tags each entry type 2. Unlike getSearchMsg there is no errCode
     * check. Null or empty data still replaces the rows, with an empty list. A failed request
     * leaves the rows as they were.
     */
    public void getAddMsg() {
        httpAccessUtils.getNotices(UserManager.getUserSession(this), new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String response) {
                PeopleApplyRespData data = JSONObject.parseObject(response, PeopleApplyRespData.class);
                userListAdd = new ArrayList<>();
                if (data.getData() != null && data.getData().size() > 0) {
                    for (int i = 0; i < data.getData().size(); i++) {
                        data.getData().get(i).setType(2);
                    }
                    userListAdd.addAll(data.getData());
                }
                addFriendAdapter.setArrayList(userListAdd);
                addFriendAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResponseFailed() {

            }
        });
    }


}
