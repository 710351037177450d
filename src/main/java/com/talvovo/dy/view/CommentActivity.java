/*
 * Shows a rating screen for one record: it fills in the user's nickname, a province-city line and
 * a header image, lets the user pick a score and, for low scores, tick reason chips or type a
 * free-text reason, then hands the record id, score and reason texts to an ICommentPresenter. The
 * score listener switches between a compact layout with the three reason rows visible (score 3 or
 * lower) and a spaced layout with them hidden. The presenter is created in onCreate and ended in
 * onDestroy. It answers through reportSubmitSuccess or reportSubmitFailed, and both close the
 * progress dialog and the screen.
 */
package com.talvovo.dy.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvovo.dy.R;
import com.talvovo.dy.model.LocationManager;
import com.talvovo.dy.model.ShockManager;
import com.talvovo.dy.model.UserManager;
import com.talvovo.dy.presenter.CommentPresenter;
import com.talvovo.dy.presenter.inteface.ICommentPresenter;
import com.talvovo.dy.view.base.BaseKeyActivity;
import com.talvovo.dy.view.inteface.ICommentActivityInterface;
import com.talvovo.dy.view.ui.ScoreLinearLayout;

import java.util.ArrayList;

/**
 * 评论界面
 *
 * 界面仅作为外观变化,数据由控制来处理
 */

public class CommentActivity extends BaseKeyActivity implements ICommentActivityInterface {
    private static final String TAG = "CommentActivity";

    /**
     * Intent extra key read in onCreate; callers put the record id under it, and a missing extra
     * leaves the id at 0.
     */
    public static final String KEY_RECORD_ID = "record_id";

    /**界面选择器*/
    @BindView(R.id.comment_reason_1)
    LinearLayout mReasonLayout1;

    @BindView(R.id.comment_reason_2)
    LinearLayout mReasonLayout2;

    @BindView(R.id.comment_reason_3)
    LinearLayout mReasonLayout3;

    /**头像*/
    @BindView(R.id.comment_person_header_img)
    SimpleDraweeView mPersonHeaderImageView;

    /**昵称*/
    @BindView(R.id.comment_person_nick)
    TextView mPersonNickTextView;

    /**地址*/
    @BindView(R.id.comment_person_message)
    TextView mPersonMessageTextView;

    /**评分布局*/
    @BindView(R.id.comment_person_score)
    ScoreLinearLayout mPersonScoreLayout;

    /**其它*/
    @BindView(R.id.comment_person_reason_other)
    TextView mPersonReasonOther;

    /**输入其它*/
    @BindView(R.id.comment_person_reason_other_edit)
    EditText mPersonReasonOtherEdit;

    /**提交*/
    @BindView(R.id.comment_person_submit)
    TextView mPersonSubmit;

    /**评价管理*/
    private ICommentPresenter mPresenter = null;

    /**评论索引*/
    private int mRecordId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_comment);
        // Binding must follow setContentView because the bound fields are looked up in the
        // inflated layout; without it the listener set at the end of onCreate would hit a null
        // field.
        ButterKnife.bind(this);
        // 界面标题
        loadActionBarLayout();
        mActionBarTitleView.setText("评价");


        // 加载数据
        mPersonNickTextView.setText(UserManager.getNickName(this));
        // The location line is filled only when the province is non-empty; the city gets no check
        // of its own, so an empty city leaves text ending in a hyphen and a null one is
        // concatenated as the word null.
        if (!TextUtils.isEmpty(LocationManager.mLocationPrivince)){
            mPersonMessageTextView.setText(LocationManager.mLocationPrivince + "-" + LocationManager.mLocationCity);
        }
        Intent intent = getIntent();
        // Kept only for onSubmit, which passes it to the presenter unchanged.
        mRecordId = intent.getIntExtra(KEY_RECORD_ID, 0);
        mPresenter = new CommentPresenter();
        // The presenter receives this activity as its ICommentActivityInterface, which is how
        // reportSubmitSuccess and reportSubmitFailed get called back.
        mPresenter.start(this);
        // 加载用户头像
        String imgUri = UserManager.getHeaderImg(this);
        if (mPersonHeaderImageView != null && !TextUtils.isEmpty(imgUri)) {
            mPersonHeaderImageView.setImageURI(imgUri);
        }
        // 评分控件的回调
        mPersonScoreLayout.setScoreChangeListener(new ScoreLinearLayout.iScoreChangeListener() {
            @Override
            public void onChange(int scoreChecked) {
                // Scores up to 3 count as dissatisfied: a score of 3 shows the reason rows, a
                // score of 4 hides them.
                if (scoreChecked <= 3) {
                    toBedLayout();
                } else {
                    toGoodLayout();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity before the event goes on to the base class, so the screen
        // closes whatever else the base class does with the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the presenter started in onCreate; here it runs after super.onDestroy.
        mPresenter.finish();
    }

    /**
     * 点击了评论原因,切换颜色
     */
    public void onSelectorClick(View view) {
        // The selected flag is the chip's real state, since onSubmit collects the text of every
        // selected child; the background colour only mirrors it.
        if (view.isSelected()) {
            view.setSelected(false);
            view.setBackgroundColor(getResources().getColor(R.color.voh_comment_selector_define));
        } else {
            view.setSelected(true);
            view.setBackgroundColor(getResources().getColor(R.color.voh_comment_selector_active));
        }
    }

    /**
     * 点击原因输入框
     * */
    @OnClick(R.id.comment_person_reason_other)
    public void onOtherClick(){
        // 切换成为输入框
        mPersonReasonOther.setVisibility(View.GONE);
        // The edit box replaces the label, and nothing on this screen hides it again, so from now
        // on onSubmit reads its text.
        mPersonReasonOtherEdit.setVisibility(View.VISIBLE);
        mPersonReasonOtherEdit.requestFocus();
    }


    /**
     * 点击了提交按钮
    */
    @OnClick(R.id.comment_person_submit)
    public void onSubmit() {
        // 等待提交
        showProgress(getResources().getString(R.string.wait_comment_submiting));
        // 搜索提交的字符串
        ArrayList<String> reasonList = new ArrayList<String>();
        // Every child of the three reason rows is cast to TextView, so a non-TextView child
        // would throw here.
        for (int i = 0; i < mReasonLayout1.getChildCount(); i++) {
            // The three loops gather selected reason texts in row order, row 1 then 2 then 3;
            // visibility is not checked, so chips selected while the rows were shown are still
            // sent after the score is raised above 3.
            TextView v = (TextView) mReasonLayout1.getChildAt(i);
            if (v.isSelected()) {
                reasonList.add(v.getText().toString());
            }
        }
        for (int i = 0; i < mReasonLayout2.getChildCount(); i++) {
            TextView v = (TextView) mReasonLayout2.getChildAt(i);
            if (v.isSelected()) {
                reasonList.add(v.getText().toString());
            }
        }
        for (int i = 0; i < mReasonLayout3.getChildCount(); i++) {
            TextView v = (TextView) mReasonLayout3.getChildAt(i);
            if (v.isSelected()) {
                reasonList.add(v.getText().toString());
            }
        }
        // Free text counts only when the edit box has been opened and holds at least one
        // character, so the list sent can be empty.
        if (mPersonReasonOtherEdit.getVisibility() == View.VISIBLE){
            if (mPersonReasonOtherEdit.getText().length() != 0) {
                reasonList.add(mPersonReasonOtherEdit.getText().toString());
            }
        }
        // The score is read from ScoreLinearLayout at submit time, not taken from the last
        // onChange value.
        int score = mPersonScoreLayout.getScoreChecked();
        // The progress shown at the start of this method is cancelled only in the presenter's two
        // callbacks.
        mPresenter.submit(mRecordId, score, reasonList);
    }

    /**
     * 界面变化为不满意的情况
     */
    private void toBedLayout() {
        // Each margin change is written back through setLayoutParams so the view lays out again;
        // the cast requires these views to sit inside a LinearLayout.
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mPersonNickTextView.getLayoutParams();
        lp1.setMargins(0, (int) getResources().getDimension(R.dimen.voh_comment_element_size_small), 0, 0);
        mPersonNickTextView.setLayoutParams(lp1);

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mPersonMessageTextView.getLayoutParams();
        lp2.setMargins(0, (int) getResources().getDimension(R.dimen.voh_comment_element_size_small), 0, 0);
        mPersonMessageTextView.setLayoutParams(lp2);

        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) mPersonScoreLayout.getLayoutParams();
        lp3.setMargins(0, (int) getResources().getDimension(R.dimen.voh_comment_element_size_small), 0, 0);
        mPersonScoreLayout.setLayoutParams(lp3);

        mReasonLayout1.setVisibility(View.VISIBLE);
        mReasonLayout2.setVisibility(View.VISIBLE);
        mReasonLayout3.setVisibility(View.VISIBLE);
    }


    /**
     * 界面变现为满意的情况
     */
    private void toGoodLayout() {
        // Same three margins as toBedLayout but with the larger dimension, so switching back and
        // forth restores the spacing.
        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) mPersonNickTextView.getLayoutParams();
        lp1.setMargins(0, (int) getResources().getDimension(R.dimen.voh_comment_element_size), 0, 0);
        mPersonNickTextView.setLayoutParams(lp1);

        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) mPersonMessageTextView.getLayoutParams();
        lp2.setMargins(0, (int) getResources().getDimension(R.dimen.voh_comment_element_size), 0, 0);
        mPersonMessageTextView.setLayoutParams(lp2);

        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) mPersonScoreLayout.getLayoutParams();
        lp3.setMargins(0, (int) getResources().getDimension(R.dimen.voh_comment_element_size), 0, 0);
        mPersonScoreLayout.setLayoutParams(lp3);

        // GONE rather than INVISIBLE, so the hidden rows take no space.
        mReasonLayout1.setVisibility(View.GONE);
        mReasonLayout2.setVisibility(View.GONE);
        mReasonLayout3.setVisibility(View.GONE);
    }


    @Override
    public void reportSubmitSuccess() {
        cancalProgress();
        ShockManager.shockOnce(this);
        finish();
    }

    /**
     * Failure takes the same path as success, and errorCode is not read.
     */
    @Override
    public void reportSubmitFailed(int errorCode) {
        cancalProgress();
        ShockManager.shockOnce(this);
        finish();
    }

}
