/*
 * Lists saved chat history from the local tswy_chat_history_list table with one row per team, and
 * lets the user open, delete or search it. getHistoryListData reads every row and keeps those
 * whose phone is empty or, when the user has a NIM id, equal to that id. It puts every kept
 * message in arrayListAll and the first message of each team in arrayList. The search box filters
 * arrayListAll by text and swaps the adapter's list, and clearing the box swaps arrayList back.
 * Open and delete act on the team id of the adapter's current row, and delete reloads everything
 * from the database.
 */
package com.talvovo.dy.view.activity.tswy;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.TswyMsgBean;
import com.talvovo.dy.db.TswyHistorySQLite;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.tswy.TswyHistoryListAdapter;
import com.talvovo.dy.view.inteface.IAppoitnmentOfflineInterface;

import java.util.ArrayList;

public class TswyHistoryListActivity extends BaseActivity2 implements View.OnClickListener, IAppoitnmentOfflineInterface {

    @BindView(R.id.listHistory)
    ListView listView;
    @BindView(R.id.tvSearch)
    EditText tvSearch;


    private SQLiteDatabase db;
    private TswyHistorySQLite dbHelper;
    private TswyHistoryListAdapter adapter;
    /**
     * Holds the kept messages, one entry per team; it is rebuilt as a new list on every reload.
     */
    private ArrayList<TswyMsgBean> arrayList = new ArrayList<>();
    /**
     * Holds every kept message, including several from one team; search reads from this list.
     */
    private ArrayList<TswyMsgBean> arrayListAll = new ArrayList<>();
    /**
     * Reused buffer for search hits, cleared before each search.
     */
    private ArrayList<TswyMsgBean> arrayListSearch = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tswy_history);
        MobclickAgent.onEvent(this, "u_user_tswy_coll");
        ButterKnife.bind(this);
        addTitle(this, "聊天记录");

        initData();

        getHistoryListData();
    }


    private void initData() {
        dbHelper = new TswyHistorySQLite(this);
        db = dbHelper.getWritableDatabase();

        adapter = new TswyHistoryListAdapter(this, new TswyHistoryListAdapter.TswyHisOnClick() {
            @Override
            public void hisGoto(int index) {

                Intent intent = new Intent(TswyHistoryListActivity.this, TswyHistoryMsgActivity.class);
                // The index refers to the list the adapter shows: the per-team rows or the search hits.
                intent.putExtra("teamid", adapter.getArrayList().get(index).getTeamId());
                startActivity(intent);

            }

            @Override
            public void delHis(int index) {
                // Deletes every stored message of that team, not only the shown row, then reloads
                // so that both the list and the search source drop it.
                db.delete("tswy_chat_history_list", "teamid=?", new String[]{adapter.getArrayList().get(index).getTeamId()});
                getHistoryListData();
            }
        });

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        tvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box shows the per-team list again with no highlight string.
                if (tvSearch.getText() == null || tvSearch.getText().toString().length() == 0) {
                    adapter.setSearchStr("");
                    adapter.setArrayList(arrayList);
                    adapter.notifyDataSetChanged();
                } else {
                    arrayListSearch.clear();
                    String str = tvSearch.getText().toString();
                    // String.contains is an exact, case-sensitive substring test, so searching hi
                    // matches this but not Hi, and several hits can come from one team.
                    for (int i = 0; i < arrayListAll.size(); i++) {
                        if (arrayListAll.get(i).getContext().contains(str)) {
                            arrayListSearch.add(arrayListAll.get(i));
                        }
                    }
                    adapter.setSearchStr(str);
                    adapter.setArrayList(arrayListSearch);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void getHistoryListData() {
        // A fresh list is built while the adapter still holds the old one, and the adapter only
        // switches to it at the end; arrayListAll is cleared in place instead.
        arrayList = new ArrayList<>();
        arrayListAll.clear();
        Cursor cursor = db.query("tswy_chat_history_list", null, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String teamid = cursor.getString(cursor.getColumnIndex("teamid"));
                String msg = cursor.getString(cursor.getColumnIndex("msg"));
                String phone = cursor.getString(cursor.getColumnIndex("phone"));
                String msgTime = cursor.getString(cursor.getColumnIndex("msgtime"));

                TswyMsgBean msgBean = new TswyMsgBean();
                msgBean.setTeamId(teamid);
                msgBean.setContext(msg);
                msgBean.setMsgtime(msgTime);
                msgBean.setPhone(phone);

                // The id is read once per row. An empty or absent NIM id means only rows with no
                // phone are kept.
                String userNimid = UserManager.getNimId(this);
                //用户ID为空
                if (userNimid == null || userNimid.length() == 0) {
                    //这种情况显示所有没有绑定手机的临时消息
                    if (msgBean.getPhone() == null || msgBean.getPhone().length() == 0) {
                        arrayList.add(msgBean);
                        arrayListAll.add(msgBean);
                        // A row is dropped when its team already has an earlier row, so each team
                        // appears once. Teams A, A, B, A give two rows.
                        if (arrayList.size() >= 2 && teamListedBefore(arrayList.get(arrayList.size() - 1).getTeamId(), arrayList.size() - 1)) {
                            arrayList.remove(arrayList.size() - 1);
                        }
                    }
                } else {
                    // With a NIM id, rows with no phone and rows whose phone equals that id are
                    // kept, and all other rows are skipped.
                    if (msgBean.getPhone() == null || msgBean.getPhone().length() == 0 || msgBean.getPhone().equals(userNimid)) {
                        arrayList.add(msgBean);
                        arrayListAll.add(msgBean);
                        if (arrayList.size() >= 2 && teamListedBefore(arrayList.get(arrayList.size() - 1).getTeamId(), arrayList.size() - 1)) {
                            arrayList.remove(arrayList.size() - 1);
                        }
                    }
                }

            } while (cursor.moveToNext());
        }
        cursor.close();
        // The toast only reports an empty result; the adapter is still updated below, so any
        // earlier list is replaced.
        if (arrayList.size() == 0) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
        }
        // Resetting the highlight string and the list means a reload after a delete leaves search
        // mode, even if the box still holds text.
        adapter.setSearchStr("");
        adapter.setArrayList(arrayList);
        adapter.notifyDataSetChanged();
    }


    /**
     * Returns whether teamId occurs among arrayList entries 0 to end-1. With entries A, B and end
     * 2, A gives true and C gives false.
     */
    private boolean teamListedBefore(String teamId, int end) {
        for (int i = 0; i < end; i++) {
            if (arrayList.get(i).getTeamId().equals(teamId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void call(int flag, Object... params) {

    }

    @Override
    public void onClick(View v) {

    }

}
