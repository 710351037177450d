/*
 * Lists the signed-in user's video favourites. On create it builds the adapter with callbacks that
 * delete an entry or open it in ShowVideoActivity, then fetches the list through
 * ComModel.listHeart and parses the JSON text into CollectionBean objects. Deleting calls the
 * videoDel endpoint and, when errCode is 0, removes the row by position from the shared arrayList
 * that the adapter displays. Both requests return early when no user session is stored.
 */
package com.talvovo.dy.view.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.talvovo.dy.R;
import com.talvovo.dy.bean.req.BaseReq;
import com.talvovo.dy.bean.resp.BaseRespData;
import com.talvovo.dy.bean.vo.CollectionBean;
import com.talvovo.dy.http.ComModel;
import com.talvovo.dy.http.HTTPAccessUtils;
import com.talvovo.dy.http.inteface.OnLoadComBackListener;
import com.talvovo.dy.model.LogModel;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.PersonPresenter;
import com.talvovo.dy.view.activity.BaseActivity2;
import com.talvovo.dy.view.adapter.videopush.VideoCollectionAdapter;
import com.talvovo.dy.view.inteface.IAppoitnmentOfflineInterface;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity2 implements View.OnClickListener, IAppoitnmentOfflineInterface {


    private ListView listCollection;
    /**
     * Rows currently shown; replaced wholesale after a fetch. The adapter callbacks index into it,
     * so it has to stay in step with the adapter's list.
     */
    private ArrayList<CollectionBean> arrayList = new ArrayList<>();
    private VideoCollectionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        addTitle(this, "我的收藏");
        MobclickAgent.onEvent(this, "u_user_video_coll");
        listCollection = (ListView) this.findViewById(R.id.listCollection);
        adapter = new VideoCollectionAdapter(this, new VideoCollectionAdapter.VideoCollectionOnClick() {
            @Override
            public void delVideo(int i) {
                // The index comes from the adapter row, and the id is converted to text for the
                // request.
                CollectionBean collectionBean = arrayList.get(i);
                delCollection(i, collectionBean.getVideoId() + "");
            }

            @Override
            public void gotoVideo(int i) {
                //去播放界面
                Intent intent = new Intent(CollectionActivity.this, ShowVideoActivity.class);
                CollectionBean collectionBean = arrayList.get(i);
                intent.putExtra("videoId", collectionBean.getVideoId());
                startActivity(intent);
            }
        });
        listCollection.setAdapter(adapter);
        // The list is empty until the fetch returns.
        adapter.notifyDataSetChanged();
        getCollection();
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void call(final int type, Object... args) {

    }

    private void getCollection() {
        // With no session, no request is made and the list stays empty.
        if (TextUtils.isEmpty(UserManager.getUserSession(this))) {
            return;
        }
        showLoading();
        new ComModel().listHeart(this, new BaseReq(), new OnLoadComBackListener() {
            @Override
            public void onSuccess(Object result) {
                closeLoading();
                // The result is expected to be a JSON array string of CollectionBean objects.
                arrayList = (ArrayList<CollectionBean>) JSONArray.parseArray((String)result, CollectionBean.class);
                adapter.setArrayList(arrayList);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorStatus, String errorMessage) {
                closeLoading();
                showToastText(errorMessage);
            }
        });
    }

    /**
     * 删除收藏
     */

    public void delCollection(final int position, String videoId) {
        String session = UserManager.getUserSession(this);
        // Skips the request when there is no session or no id.
        if (TextUtils.isEmpty(session) || TextUtils.isEmpty(videoId)) {
            return;
        }
        HTTPAccessUtils.createInstance().videoDel(session, videoId, new HTTPAccessUtils.iResponseListener() {
            @Override
            public void onResponseSuccess(String result) {
                if (result == null || result.isEmpty()) {
                    return;
                }
                LogModel.getInstance(PersonPresenter.class).f("delete friend:" + result);
                BaseRespData respData = new Gson().fromJson(result, BaseRespData.class);
                // errCode 0 means the delete succeeded; the row at the position captured when
                // delete was tapped is removed and the adapter is refreshed.
                if (respData != null && respData.getErrCode() == 0) {
                    arrayList.remove(position);
                    adapter.setArrayList(arrayList);
                    adapter.notifyDataSetChanged();
                } else if(respData != null && respData.getErrMsg() != null) {
                    Toast.makeText(CollectionActivity.this, respData.getErrMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponseFailed() {

            }
        });
    }
}
