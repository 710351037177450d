/*
 * Lists the service centers the user can pick from and lets them set one as their call center.
 * getCenterList fetches the list on create, on pull-to-refresh and when the detail screen returns
 * RESULT_OK. It puts favourites first, flagged as top, followed by the remaining centers sorted by
 * the pinyin of their names, and hands the merged list to the adapter. arrayList is the shared
 * state: item clicks, the adapter's detail callback, scroll syncing and letter-index jumps all
 * read it by position. The pinyin dictionary is loaded in onCreate before the first fetch, because
 * both sorting and indexing depend on it.
 */
package com.talvovo.dy.view.activity.set;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.req.SetCallCenterReqData;
import com.talvovo.dy.bean.resp.CenterListRespData;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.util.PinYinUtils;
import com.talvovo.dy.value.StaticValues;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.set.CheckKfCenterAdapter;
import com.talvovo.dy.view.ui.words.WordsNavigation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CheckKfCenterActivity extends BaseActivity2 implements WordsNavigation.onWordsChangeListener, AbsListView.OnScrollListener {
    private WordsNavigation word;
    private ListView lvKfCenter;
    private TextView tvWord;
    /**
     * Used only by updateWord, to hide the letter overlay after a delay.
     */
    private Handler handler;
    /**
     * Merged list the adapter shows. It is replaced by a new list on each successful fetch, and
     * every position-based lookup in this class reads from it.
     */
    private ArrayList<CenterListRespData.CenterMsg> arrayList = new ArrayList<CenterListRespData.CenterMsg>();
    private CheckKfCenterAdapter checkKfCenterAdapter;
    private SwipeRefreshLayout srlRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_kf_center);
        addTitle(this, "客服中心");
        findViews();
        addAction();
        //初始化拼音字典
        PinYinUtils.initPinyin(this, "duoyinzi_dic.txt");
        handler = new Handler();
        // First fetch. It runs after the dictionary load above, which the pinyin sort needs.
        getCenterList();
    }
    private void findViews() {
        lvKfCenter = (ListView) findViewById(R.id.lvKfCenter);
        tvWord = (TextView) findViewById(R.id.tvWord);
        srlRefresh = (SwipeRefreshLayout)findViewById(R.id.srlRefresh);
        word = (WordsNavigation) findViewById(R.id.words);
        // Field initializers run before onCreate, so checkKfCenterOnClick is already assigned when
        // the adapter receives it here.
        checkKfCenterAdapter = new CheckKfCenterAdapter(this, checkKfCenterOnClick);
        lvKfCenter.setAdapter(checkKfCenterAdapter);
    }
    private void addAction() {
        word.setOnWordsChangeListener(this);
        lvKfCenter.setOnScrollListener(this);
        srlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCenterList();
            }
        });
        lvKfCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A plain row tap sets that center as the user's center straight away. The detail
                // screen is opened only through the adapter callback.
                setCallCenter(arrayList.get(position).getId());
            }
        });
    }
    /**
     * Fetches the center list and rebuilds arrayList as favourites followed by the pinyin-sorted
     * whole list. Both callbacks stop the swipe spinner and close the loading dialog, whichever
     * path started the fetch.
     */
    private void getCenterList(){
        showLoading();
        new ComModel().getCenterList(this, new BaseReq(), new OnLoadComBackListener() {
            @Override
            public void onError(int errorCode, String msg) {
                srlRefresh.setRefreshing(false);
                closeLoading();
                showToastText(msg);
            }

            @Override
            public void onSuccess(Object o) {
                srlRefresh.setRefreshing(false);
                closeLoading();
                String jsonResult = (String) o;
                CenterListRespData centerListRespData = JSONObject.parseObject(jsonResult, CenterListRespData.class);
                ArrayList<CenterListRespData.CenterMsg> favList = centerListRespData.getFav();
                ArrayList<CenterListRespData.CenterMsg> wholeList = centerListRespData.getWhole();
                // A fresh list object rather than a cleared one. The adapter is pointed at it
                // below, so the two stay in step.
                arrayList = new ArrayList<CenterListRespData.CenterMsg>();
                if(favList != null && favList.size()>0){
                    for (int i=0; i<favList.size(); i++){
                        // Favourites are flagged as top so that onScroll leaves the letter bar
                        // alone while one of them is the first visible row.
                        favList.get(i).setIsTop(true);
                    }
                    arrayList.addAll(favList);
                }
                if(wholeList != null && wholeList.size() > 0){
                    // Only the whole list is sorted; favourites keep the order the server sent.
                    // Names compare by their full pinyin string, so "bei..." sorts before
                    // "shang...".
                    Collections.sort(wholeList, new Comparator<CenterListRespData.CenterMsg>() {
                        @Override
                        public int compare(CenterListRespData.CenterMsg o1, CenterListRespData.CenterMsg o2) {
                            return PinYinUtils.getPinyin(o1.getCenter_name()).compareTo(PinYinUtils.getPinyin(o2.getCenter_name()));
                        }
                    });
                    arrayList.addAll(wholeList);
                }
                checkKfCenterAdapter.setArrayList(arrayList);
                checkKfCenterAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Posts the chosen center id. On success it saves the id locally, shows a toast and closes
     * this screen; on error it only shows the message.
     */
    private void setCallCenter(final String callId){
        showLoading();
        SetCallCenterReqData setCallCenterReqData = new SetCallCenterReqData();
        setCallCenterReqData.setCenter(callId);
        new ComModel().setCallCenter(this, setCallCenterReqData, new OnLoadComBackListener() {
            @Override
            public void onError(int errorCode, String msg) {
                closeLoading();
                showToastText(msg);
            }

            @Override
            public void onSuccess(Object o) {
                closeLoading();
                // Keeps the locally stored center id equal to the one just accepted by the server.
                UserManager.setUserCenterId(CheckKfCenterActivity.this, callId);
                getCenterList();
                Toast.makeText(CheckKfCenterActivity.this,"设置完成",Toast.LENGTH_LONG).show();
                finish();
            }
        });
    }
    /**
     * Keeps the letter bar in step with the list by highlighting the pinyin initial of the first
     * visible row.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Nothing is highlighted while the list sits at its very top.
        if(firstVisibleItem == 0)
            return;
        if(arrayList.get(firstVisibleItem).getIsTop()){
            return;
        }
        String pingyin = PinYinUtils.getPinyin(arrayList.get(firstVisibleItem).getCenter_name());
        if(pingyin == null)
            return;
        // Highlights the first pinyin character, for example "z" for a name whose pinyin is
        // "zhongxin".
        word.setTouchIndex(pingyin.substring(0, 1));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void call(int what, Object... obj) {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Adapter callback that opens the detail screen for a row, passing that row's CenterMsg as an
     * extra. The request code is matched in onActivityResult so the list reloads after changes.
     */
    CheckKfCenterAdapter.CheckKfCenterOnClick checkKfCenterOnClick = new CheckKfCenterAdapter.CheckKfCenterOnClick() {
        @Override
        public void gotoKfCenterMsg(int position) {
            Intent intent = new Intent(CheckKfCenterActivity.this, KfCenterMsgActivity.class);
            intent.putExtra("centerMsg",arrayList.get(position));
            startActivityForResult(intent, StaticValues.GOTO_KF_CENTER_MSG);
        }
    };
    /**
     * Letter-bar callback: shows the chosen letter in the overlay, then jumps the list to it.
     */
    @Override
    public void wordsChange(String letter) {
        updateWord(letter);
        updateListView(letter);
    }

    /**
     * Linear scan that selects the first row whose pinyin initial equals the letter. When neither
     * the row's initial nor the letter passes PinYinUtils.isPinYin, that row is selected instead.
     * If no row matches, the list stays where it is.
     */
    private void updateListView(String letter) {
        for (int i = 0; i < arrayList.size(); i++) {
            String s = PinYinUtils.getPinyin(arrayList.get(i).getCenter_name()).substring(0, 1);
            if (!PinYinUtils.isPinYin(s) && !PinYinUtils.isPinYin(letter)) {
                lvKfCenter.setSelection(i);
                break;
            } else if (letter.equals(s)) {
                lvKfCenter.setSelection(i);
                break;
            }
        }
    }
    /**
     * Shows the letter overlay and hides it 500 ms after the most recent change.
     */
    private void updateWord(String word) {
        tvWord.setText(word);
        tvWord.setVisibility(View.VISIBLE);
        // Cancels any hide that is still pending, so a quick run of letter changes keeps the
        // overlay visible until the last one times out.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvWord.setVisibility(View.GONE);
            }
        },500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads only when the detail screen signals a change with RESULT_OK.
        if(requestCode == StaticValues.GOTO_KF_CENTER_MSG && resultCode == RESULT_OK){
            getCenterList();
        }
    }
}
