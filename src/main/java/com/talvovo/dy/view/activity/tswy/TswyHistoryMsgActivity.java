/*
 * Shows every stored message of one team, whose id comes in the teamid extra, and copies the text
 * of a tapped message to the clipboard. onCreate reads the extra and binds the views. initData
 * then opens the database and attaches the adapter, and getHistoryListData fills arrayList from a
 * query filtered on that team. The same arrayList is given to the adapter, so positions in the
 * click handler line up with it. The title shows the time of the first row.
 */
package com.talvovo.dy.view.activity.tswy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talvovo.dy.R;
import com.talvovo.dy.bean.vo.TswyMsgBean;
import com.talvovo.dy.db.TswyHistorySQLite;
import com.talvovo.dy.util.ComUtils;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.tswy.TswyHistoryMsgAdapter;
import com.talvovo.dy.view.inteface.IAppoitnmentOfflineInterface;

import java.util.ArrayList;

public class TswyHistoryMsgActivity extends BaseActivity2 implements View.OnClickListener, IAppoitnmentOfflineInterface {

    @BindView(R.id.listMsg)
    ListView listView;


    private SQLiteDatabase db;
    private TswyHistorySQLite dbHelper;
    private TswyHistoryMsgAdapter adapter;
    private ArrayList<TswyMsgBean> arrayList = new ArrayList<>();
    private String teamid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tswy_msg);

        // The extra must be read before getHistoryListData runs. If it is missing, teamid is null,
        // and String.valueOf turns it into the text null for the query.
        teamid = getIntent().getStringExtra("teamid");

        ButterKnife.bind(this);
        addTitle(this, "聊天记录");

        initData();

        getHistoryListData();
    }


    private void initData() {
        dbHelper = new TswyHistorySQLite(this);
        db = dbHelper.getWritableDatabase();

        adapter = new TswyHistoryMsgAdapter(this);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", arrayList.get(position).getContext());
                cmb.setPrimaryClip(mClipData);
                Toast.makeText(TswyHistoryMsgActivity.this, "已复制", Toast.LENGTH_SHORT).show();
            }
        });


    }

    private void getHistoryListData() {
        Cursor cursor = db.query("tswy_chat_history_list", null, "teamid=?", new String[]{String.valueOf(teamid)}, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                String teamid = cursor.getString(cursor.getColumnIndex("teamid"));
                String msg = cursor.getString(cursor.getColumnIndex("msg"));
                String nickName = cursor.getString(cursor.getColumnIndex("name"));
                String headUrl = cursor.getString(cursor.getColumnIndex("head"));
                String msgTime = cursor.getString(cursor.getColumnIndex("msgtime"));
                // msgisself is stored as an int and reaches the adapter through setType.
                int msgIsSelf = cursor.getInt(cursor.getColumnIndex("msgisself"));

                TswyMsgBean msgBean = new TswyMsgBean();
                msgBean.setTeamId(teamid);
                msgBean.setContext(msg);
                msgBean.setNickName(nickName);
                msgBean.setHeadUrl(headUrl);
                msgBean.setMsgtime(msgTime);
                msgBean.setType(msgIsSelf);
                // arrayList is appended to and never cleared here, so each call adds the query's
                // rows again.
                arrayList.add(msgBean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        if (arrayList.size() == 0) {
            Toast.makeText(this, "暂无数据", Toast.LENGTH_LONG).show();
        } else {
            // No ORDER BY is given, so the first row is whichever one SQLite returns first. Its
            // msgtime text is parsed as a long and formatted by
            // ComUtils.getDateTimeFromMillisecond for the title.
            addWebViewTitle(ComUtils.getDateTimeFromMillisecond(Long.valueOf(arrayList.get(0).getMsgtime())));
        }
        adapter.setArrayList(arrayList);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void call(int flag, Object... params) {

    }

    @Override
    public void onClick(View v) {

    }

}
